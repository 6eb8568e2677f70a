/*
 * Receives PictureItem clicks: picture taps and delete taps.
 */
package com.quavoro.qyngcom.ui;

import android.view.View;

/**
 * 图片监听器
 */
public interface PictureListener {
	abstract void onPictureClickListener(View view);

	abstract void onPictureDelete(View view);
}
