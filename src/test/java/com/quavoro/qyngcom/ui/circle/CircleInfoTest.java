package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleNCZSaleInfo;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;

import org.junit.Test;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circle details: the distributor page, a year's sale records, a farm's sale record and its place
 * on the map, and the circle QR card.
 */
public class CircleInfoTest extends CircleTestBase {

    /** As the partner list's 详情 opens a distributor: header, three tabs, the QR entry. */
    @Test
    public void distributorDetail() {
        loginMember();
        JXSInfoActivity activity = open(JXSInfoActivity.class, intent(JXSInfoActivity.class).putExtra("circleId", "501"));
        assertEquals("501", request("/Circle/GetBaseInfo").param("id"));
        waitText(activity, "南京北街1号");
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
        activity.findViewById(R.id.tv_user_qr).performClick();

        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserBarCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("501", qr.getStringExtra("intent_key_circleid"));
        assertEquals("示例经销商", qr.getStringExtra("intent_key_organizationname"));
    }

    /** As the sales tab opens a year of the history. */
    @Test
    public void saleRecordsOfYear() {
        loginMember();
        SaleInfoActivity activity = open(SaleInfoActivity.class,
                intent(SaleInfoActivity.class).putExtra("id", "601").putExtra("year", "2024"));
        Recorded sent = request("/Circle/SaleInfoListByYear");
        assertEquals("601", sent.param("circleId"));
        assertEquals("2024", sent.param("year"));
        waitText(activity, "乙草胺");
        waitText(activity, "录入：李四");
        waitText(activity, "40瓶");
    }

    /** A farm's filed sale record: plot rows and this season's products. */
    @Test
    public void farmSaleRecord() {
        loginMember();
        CircleNCZSaleInfo info = new CircleNCZSaleInfo();
        info.setFormContent("[{\"地块面积\":\"30亩\"},{\"种植作物\":\"玉米\"},{\"本季用药\":\"[{\\\"使用药剂\\\":\\\"乙草胺\\\"}]\"}]");
        LCZSaleInfoActivity activity = open(LCZSaleInfoActivity.class, intent(LCZSaleInfoActivity.class).putExtra("MODLE", info));
        waitText(activity, "30亩");
        waitText(activity, "玉米");
        waitText(activity, "乙草胺");
    }

    /** A farm sale's place, as the host opens it: the map on the point, the address over it; a tap hides it. */
    @Test
    public void farmSalePlaceOnMap() {
        LCZSaleInfoMapActivity activity = open(LCZSaleInfoMapActivity.class, intent(LCZSaleInfoMapActivity.class)
                .putExtra("位置", "销售位置").putExtra("lat", 41.8).putExtra("lon", 123.4).putExtra("address", "沈阳市皇姑区"));
        TextView pop = waitText(activity, "沈阳市皇姑区");
        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
        assertEquals(41.8, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("销售位置", activity.getTitle().toString());
        ((View) pop.getParent()).performClick();
        assertNull(find(root(activity), "沈阳市皇姑区"));
    }

    /** My circle's QR card: the name and a code that reads back as the scan prefix plus the id. */
    @Test
    public void circleQrCode() throws Exception {
        loginMember();
        final UserBarCodeActivity activity = open(UserBarCodeActivity.class, intent(UserBarCodeActivity.class)
                .putExtra("intent_key_circleid", "501").putExtra("intent_key_organizationname", "示例经销商")
                .putExtra("intent_key_isme", true));
        waitText(activity, "示例经销商");
        final ImageView image = (ImageView) activity.findViewById(R.id.image_barcode);
        waitUntil("the code", new Condition() {
            @Override
            public boolean holds() {
                return image.getDrawable() != null;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id="));
        assertEquals("我的二维码", activity.getTitle().toString());
    }
}
