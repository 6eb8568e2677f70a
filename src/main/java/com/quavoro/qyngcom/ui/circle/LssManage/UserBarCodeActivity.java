/*
 * Shows the QR code for a circle id passed in the Intent and lets the user save the card to the
 * gallery. initData reads the extras, then on a worker thread appends the encrypted circle id to
 * the same link prefix that ScanCircleQrActivity accepts and encodes it. The code carries a logo
 * in the center when the drawable decodes. Image and name are set back on the UI thread. The save
 * button asks for storage permission and, when granted, renders llContent into a JPEG named after
 * the shown name.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.google.zxing.client.android.EncodeBitmap;
import com.quavoro.kit.utils.AES;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.BitMapUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

public class UserBarCodeActivity extends ToolBarActivity {

    /**
     * Replaced in onCreate by 240 dp in pixels; for example, at a density of 3 this becomes 720.
     */
    private int BARCODE_WIDTH = 500;
    private int BARCODE_HEIGHT = 500;

    public static final String INTENT_KEY_CIRCLEID = "intent_key_circleid";
    public static final String INTENT_KEY_ORGANIZATIONNAME = "intent_key_organizationname";
    public static final String INTENT_KEY_ISME = "intent_key_isme";

    String circleId, organizationName;

    private ImageView imageBarcode;
    private TextView tvName, tvSave;
    private LinearLayout llContent;
    boolean isMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bar_code);
        initView();
        BARCODE_WIDTH = DisplayUtil.dip2px(this, 240.0F);
        BARCODE_HEIGHT = DisplayUtil.dip2px(this, 240.0F);
    }

    private void initView() {
        imageBarcode = (ImageView) findViewById(R.id.image_barcode);
        tvName = (TextView) findViewById(R.id.tv_name);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        initData();

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
                easyParam.openSetting = true;
                easyParam.onResumeCheck = false;
                easyParam.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                    @Override
                    public void onRequestResult(String code, boolean allGranted) {
                        // Only a full grant saves; a denial does nothing here.
                        if (allGranted) {
                            saveToAlbum();
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        circleId = getIntent().getStringExtra(INTENT_KEY_CIRCLEID);
        organizationName = getIntent().getStringExtra(INTENT_KEY_ORGANIZATIONNAME);
        isMe = getIntent().getBooleanExtra(INTENT_KEY_ISME, false);

        if (isMe) {
            setTitle("我的二维码");
        } else {
            setTitle("客户二维码");
        }

        // Decoded on the UI thread before the worker starts. A null logo falls back to a plain QR
        // image.
        final Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qrlogo);
        setRefreshing(true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = "https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=" + AES.encrypt("AES_KEY_PLACEHOLDER", circleId);
                final Bitmap bitmap;
                if (logo == null) {
                    bitmap = EncodeBitmap.createQRImage(text, BARCODE_WIDTH, BARCODE_HEIGHT);
                } else {
                    // The logo variant takes only the width, so the code is square at
                    // BARCODE_WIDTH.
                    bitmap = EncodeBitmap.createQRCodeWithLogo(text, BARCODE_WIDTH, logo);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap leaves the image empty, but the name is still shown and
                        // loading is cleared.
                        if (bitmap != null) {
                            imageBarcode.setImageBitmap(bitmap);
                        }
                        tvName.setText(organizationName);
                        setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    private void saveToAlbum() {
        // RGB_565 has no alpha channel, so the canvas is filled white first and areas the layout
        // leaves transparent come out white rather than black.
        Bitmap bitmap = Bitmap.createBitmap(llContent.getWidth(), llContent.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        llContent.draw(canvas);
        try {
            // The file name is the displayed name plus ".JPEG" at quality 100; any exception from
            // saving is reported with the failure toast.
            BitMapUtils.saveBitmapToPicture(this, bitmap, tvName.getText().toString() + ".JPEG", 100, Bitmap.CompressFormat.JPEG);
            ToastUtil.showShort("已保存到系统相册！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort("保存到系统相册失败！");
        }
    }
}
