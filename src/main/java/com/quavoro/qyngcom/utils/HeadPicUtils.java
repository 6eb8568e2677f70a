/*
 * Loads a head picture into an ImageView through LoadImgUtils, showing the app icon both while the
 * image loads and if loading fails.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.quavoro.qyngcom.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class HeadPicUtils {
    public static void getHeadPic(String url, ImageView imageView, Context context) {
        BitmapDisplayConfig config = LoadImgUtils.config(context, R.drawable.icon_app, R.drawable.icon_app);
        LoadImgUtils.loadImg(imageView, url, config);
    }
}
