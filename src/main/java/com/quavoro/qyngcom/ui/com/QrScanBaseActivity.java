/*
 * Hosts a QR scanner screen. A base layout holding the camera preview and an animated scan line
 * wraps whatever layout a subclass passes to setContentView. onCreate builds that wrapper through
 * initView, so a subclass must call setContentView after super.onCreate, once rootContentView is
 * set. startScanPhoto decodes a QR code from an image file on a background thread and passes the
 * text to handleResult, or restarts the preview when nothing is found.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.scansdk.ui.APTextureView;
import com.com.google.zxing.client.android.BaseQRScanActivity;
import com.com.google.zxing.client.android.DecodeBitmap;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/***
 * 二维码扫描
 */
public class QrScanBaseActivity extends BaseQRScanActivity {
    private ViewGroup rootView;
    private FrameLayout rootContentView;
    private ImageView mQrLineView;
    TranslateAnimation mAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated with no parent, so the explicit MATCH_PARENT params here set its
        // size inside the frame.
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootContentView.addView(content, layoutParams);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        rootContentView.addView(view);
        super.setContentView(rootView);
    }

    private void initView() {
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_qr_scan_base, null);
        rootContentView = (FrameLayout) rootView.findViewById(R.id.root_content_view);
        // textureView is inherited, and it is assigned before initMPScanner runs below.
        textureView = (APTextureView) rootView.findViewById(R.id.capture_preview);
        mQrLineView =  (ImageView) rootView.findViewById(R.id.capture_scan_line);
        // Moves the line vertically from the top of its parent down to 90% of the parent's height,
        // with x fixed.
        mAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        // -1 is Animation.INFINITE. With REVERSE, the line sweeps down and back up, taking 1500 ms
        // each way.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);
        initMPScanner();
    }

    @Override
    public View getScanView() {
        return findViewById(R.id.capture_crop_layout);
    }


    protected void startScanPhoto(final String path) {

        // The live preview is paused while the chosen image is decoded, and restarts only when
        // decoding finds nothing.
        pausePreviewAfterDelay();
        setRefreshing(true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the UI thread. The result comes back through runOnUiThread
                // because views and handleResult are touched there.
                final Result rawResult = DecodeBitmap.decodeFile(QrScanBaseActivity.this, path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                        if (rawResult != null) {
                            String resultStr = ResultParser.parseResult(rawResult).getDisplayResult().trim();
                            handleResult(resultStr);
                        } else {
                            ToastUtil.showShort(R.string.image_qr_scan_hint);
                            restartPreviewAfterDelay(0l);
                        }
                    }
                });
            }
        }).start();
    }
}
