/*
 * Returns a cache directory path ending in a separator, preferring the app's external cache and
 * falling back to the internal cache.
 */
package com.quavoro.jsbridge.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BrigdeFileConfig {

	/**
	 * 获取手机存储器的Path
	 */
	public static String getPhoneRootPath(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
		            !Environment.isExternalStorageRemovable()) {
			File externalCacheDir = context.getExternalCacheDir();
			cachePath = (externalCacheDir != null ? externalCacheDir : context.getCacheDir()).getPath() + File.separator;
		} else {
			cachePath = context.getCacheDir().getPath() + File.separator;
		}
		return cachePath;
	}
}
