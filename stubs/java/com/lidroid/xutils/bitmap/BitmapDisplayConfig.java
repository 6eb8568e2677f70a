// Replaces xUtils 2's BitmapDisplayConfig; written from the app's calls (new BitmapDisplayConfig(),
// setLoadingDrawable, setLoadFailedDrawable).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/**
 * What BitmapUtils.display shows while an image loads and when it can't be loaded.
 */
public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
