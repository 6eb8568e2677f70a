/*
 * Opens a single image full screen in ImagePagerActivity by passing its path as a one-item URL
 * list.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;

import com.quavoro.qyngcom.photoutils.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 放大图片
 * **/
public class ZoomPhotoUitl {



    /**
     * 大头像
     */
    public static void imageBrowerHead(Context context, int index, String path) {
        ArrayList<String> urlArrayList = new ArrayList<>();
        urlArrayList.add(path);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urlArrayList);
        // The index is passed through unchanged even though the list holds only one path.
        intent.putExtra("image_index", index);
        // Tells the pager not to show its position indicator.
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);
    }

}
