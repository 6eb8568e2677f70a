// Replaces xUtils 2's BitmapLoadCallBack; written from the app's calls (passed through to
// BitmapUtils.display).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Given to BitmapUtils.display, it shows the result itself, on the main thread.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config);

    /**
     * {@code failedDrawable}: the config's load-failed drawable (may be null).
     */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
