/*
 * Static helpers for opening the user detail screen, reading resources, reading the device serial,
 * formatting server time strings and making uppercase hex MD5 digests.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.quavoro.kit.utils.util.MDateUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.UserDetailActivity;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class CommUtils {
	/**
	 * 跳转到用户详情页
	 */
	public static void goUserInfoActivity(Context context, String id) {
		Intent tIntent = new Intent(context, UserDetailActivity.class);
		tIntent.putExtra("ID", id);
		context.startActivity(tIntent);

	}

	public static String getString(Context context, int resID) {
		return context.getResources().getString(resID);
	}

	public static Drawable getDrawable(Context context, int resID) {
		return context.getResources().getDrawable(resID);
	}

	/***
	 * 获取设备序列号
	 */
	public static String getDeviceNum() {
		// Build.SERIAL reports "unknown" when no serial is available, and that case becomes an
		// empty string here.
		String location = Build.SERIAL;
		if (location.equals("unknown"))
			location = "";
		return location;
	}

	/**
	 * Takes a millisecond count wrapped as /Date(...)/ in any letter case; for example
	 * "/Date(123)/" becomes "123" and is then formatted with the pattern des. Returns "" for empty
	 * input. Returns the error text when the remainder is not a plain long, as with
	 * "/Date(123+0800)/".
	 */
	public static String getTime(String time, String des) {
		String tTime = "";
		if (MTextUtils.notEmpty(time)) {
			tTime = "时间值错误";
			time = time.toLowerCase().replace("/date(", "").replace(")/", "");
			try {
				tTime = MDateUtils.formatDate(Long.parseLong(time), des);
				Out.i("CommMethod", "时间: " + tTime);
			} catch (NumberFormatException e) {
				Out.e("CommMethod", "时间值错误");
			}
		}
		return tTime;
	}

	/***
	 * 加密方法
	 * 
	 * @param pwd
	 * @return
	 */
	public static String EncMD5(String pwd) {
		// A fixed suffix is appended before hashing, so the result differs from the MD5 of pwd
		// alone.
		String from = pwd + "YOUR_MD5_SALT";
		byte[] bytesToEncode = null;
		try {
			MessageDigest tDigest = MessageDigest.getInstance("MD5");
			bytesToEncode = tDigest.digest(from.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e1) {
		}
		return byte2hex(bytesToEncode);
	}
	/***
	 * MD5加密过程
	 * @param str
	 * @return
	 */
	public static String MD5(String str) {
		byte[] b = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			b = md.digest(str.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e1) {
		}
		
		return byte2hex(b);
	}
	/**
	 * Masks each byte to 0..255 and pads it to two uppercase hex digits: -1 gives FF and 10 gives
	 * 0A. A 16-byte MD5 digest therefore becomes 32 characters.
	 */
	private static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		String tmp = null;
		for (int i = 0; i < b.length; i++) {
			tmp = Integer.toHexString(b[i] & 0XFF);
			if (tmp.length() == 1) {
				sb.append("0");
			}
			sb.append(tmp.toUpperCase());
		}
		return sb.toString();
	}
}
