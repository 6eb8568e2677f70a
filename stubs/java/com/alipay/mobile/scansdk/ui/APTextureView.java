package com.alipay.mobile.scansdk.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the Alipay scan SDK's camera preview view, written from the app's calls. A
 * TextureView gets its surface only from a hardware-accelerated window, which a test host
 * doesn't have; this one reports its surface available to the app's listener once it is
 * attached and laid out (with a null SurfaceTexture: there is no camera picture to show).
 */
public class APTextureView extends TextureView {

    private SurfaceTextureListener listener;
    private boolean reported;

    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        super.setSurfaceTextureListener(listener);
        this.listener = listener;
        if (listener != null && isAttachedToWindow() && getWidth() > 0) {
            reportAvailable();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null && !reported && getWidth() > 0 && getHeight() > 0) {
            reportAvailable();
        }
    }

    private void reportAvailable() {
        reported = true;
        post(new Runnable() {
            @Override
            public void run() {
                SurfaceTextureListener l = listener;
                if (l != null) {
                    l.onSurfaceTextureAvailable((SurfaceTexture) null, getWidth(), getHeight());
                }
            }
        });
    }
}
