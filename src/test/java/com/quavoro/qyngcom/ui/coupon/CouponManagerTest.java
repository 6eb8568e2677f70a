/*
 * Builds a shop model by hand and starts the shop's coupon screen with it. The test checks the
 * title, the count request, the tab labels with their counts, and the per-state list requests
 * recorded by the stub server. It then selects a tab and reaches that page's fragment through the
 * pager adapter to click a coupon. Finally it uses the options menu to check what the bind scan is
 * given.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponManagerModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.ConsumerCouponManagerActivity;
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;

import org.junit.Test;

import java.util.TreeSet;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shop's coupons by state (tabs with counts), a coupon's detail, and the scan to bind more.
 */
public class CouponManagerTest extends CouponTestBase {

    @Test
    public void shopCouponsByStateTab() {
        CouponManagerModel shop = new CouponManagerModel();
        shop.setLss_Id(502);
        shop.setLss_Name("示例零售店");
        shop.setLss_Mobile("13900000002");
        shop.setLss_Address("吉林省长春市南关区示例街2号");
        ConsumerCouponManagerActivity a = start(intent(ConsumerCouponManagerActivity.class)
                .putExtra(ConsumerCouponManagerActivity.INTENT_COUPON_DATA, shop));
        assertEquals("示例零售店", a.getTitle().toString());
        // The shop's Lss_Id is sent as DataId when the per-state counts are asked for.
        assertEquals("502", sent("/Ticket/GetLssTicketStateNum").get("DataId").getAsString());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        assertEquals("全部(3)|已绑定(1)|已激活(1)|已失效(1)|", titles.toString());
        // every tab (all kept alive) asks for its state
        TreeSet<String> states = new TreeSet<>();
        // A TreeSet makes the check independent of the order in which the tabs' fragments sent
        // their requests; identical payloads would collapse into one entry.
        for (Recorded r : server.requests()) {
            if (r.path.endsWith("/GetLssTicketListByState")) states.add(r.param("data"));
        }
        // One payload per tab, with State 0, 2, 3 and 4, each for DataId 502 and an empty
        // LastTime.
        assertEquals("[{\"State\":0,\"DataId\":502,\"LastTime\":\"\"}, {\"State\":2,\"DataId\":502,\"LastTime\":\"\"}, "
                + "{\"State\":3,\"DataId\":502,\"LastTime\":\"\"}, {\"State\":4,\"DataId\":502,\"LastTime\":\"\"}]", states.toString());

        tabs.getTabAt(2).select();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // The page's view is read from what getItem(2) returns, so that must be the fragment the
        // pager is showing.
        ListView active = (ListView) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(2).getView().findViewById(R.id.listView);
        // The list holds one row more than its coupons, so this asserts exactly one coupon on the
        // third tab.
        assertEquals(1, active.getAdapter().getCount() - 1);
        active.performItemClick(null, 0, 0);
        CouponModel coupon = (CouponModel) awaitStarted(a).getSerializableExtra(OperationActivity.INTENT_COUPON_DATA);
        assertEquals("20元杀虫剂优惠券", coupon.getName());

        // Menu item 1 opens the bind scan. The shop's id, name and phone must arrive in an
        // LssUserInfoModel as CircleId, Name and Phone.
        shadowOf(a).clickMenuItem(1);
        Intent scan = awaitStarted(a);
        assertEquals(QRCouponActivity.CouponScanTypeEnum.绑定, scan.getSerializableExtra("intent_type_data"));
        LssUserInfoModel user = (LssUserInfoModel) scan.getSerializableExtra("intent_user_data");
        assertEquals("502|示例零售店|13900000002", user.getCircleId() + "|" + user.getName() + "|" + user.getPhone());
    }
}
