/*
 * Loads phone-number rows from the contacts provider into MContactInfo objects, each holding the
 * name, the number and, when one exists, the contact photo as a Bitmap. Both read methods run
 * resolver.query synchronously on the calling thread and pass the cursor straight to
 * onQueryComplete. That method rebuilds the shared contacts list before the list is returned.
 */
package com.quavoro.kit.utils.phone.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录管理
 * 
 */
public class MContactsContent {
	private Context context;
	ContentResolver resolver;
	/**
	 * Shared result list that each read clears. A list returned by an earlier call changes on the
	 * next read.
	 */
	List<MContactInfo> contacts = new ArrayList<MContactInfo>();
	/**
	 * The column order here fixes the index constants below, and MContactUtils reads its cursor by
	 * the same positions.
	 */
	public final static String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	public final static int PHONES_DISPLAY_NAME_INDEX = 0;
	public final static int PHONES_NUMBER_INDEX = 1;
	public final static int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	public MContactsContent(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * 按号码模糊查询通讯录
	 */
	public List<MContactInfo> readByPhoneNum(String phoneNum) {
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(resolver);
		// onQueryComplete is called directly rather than through startQuery, so the list is
		// already filled when it is returned. A null cursor yields an empty list.
		asyncQuery.onQueryComplete(0, null, resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, Phone.NUMBER + " LIKE ?", new String[] { "%" + phoneNum + "%" }, null));
		return contacts;
	}

	/**
	 * 查询所有的电话号码
	 */
	public List<MContactInfo> readAll(){
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(resolver);
		asyncQuery.onQueryComplete(0, null, resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null));
		return contacts;
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			resolver = context.getContentResolver();
			contacts.clear();
			// On a fresh cursor, moveToNext moves to the first row, the same as moveToFirst.
			if (cursor != null && cursor.moveToNext()) {
				try {
				do {

					// 得到手机号码
					String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
					// Rows with an empty number are skipped by the continue below. In a do-while
					// loop, continue jumps to the moveToNext test, so iteration goes on.
					MContactInfo c = new MContactInfo();
					// 设置电话号码
					c.setPhoneNum(phoneNumber);
					// 不正规的号码不考虑
					if (MTextUtils.isEmpty(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
					// 设置联系人名称
					c.setContactName(contactName);
					Out.d(contactName);
					// 得到联系人ID
					Long contactid = cursor.getLong(PHONES_CONTACT_ID_INDEX);

					// 得到联系人头像ID
					Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);

					// 得到联系人头像Bitamp
					Bitmap contactPhoto = null;

					// photoid 大于0 表示联系人有头像
					if (photoid > 0) {
						// The photo stream is opened from the contact ID. photoid only decides
						// whether to try. Decoding happens on the calling thread, once for each
						// row that has a photo.
						Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactid);
						InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
						contactPhoto = BitmapFactory.decodeStream(input);
					}
					c.setContactPhoto(contactPhoto);
					contacts.add(c);
				} while (cursor.moveToNext());
				} finally {
					// The finally block closes the cursor even when decoding throws. The exception
					// still propagates to the read method's caller.
					cursor.close();
				}
			} else {
				if (cursor != null)
					cursor.close();
				Out.e("MContactsContent", "cursor is null");
			}
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			super.onInsertComplete(token, cookie, uri);
		}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			super.onUpdateComplete(token, cookie, result);
		}

		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {
			super.onDeleteComplete(token, cookie, result);
		}
	}
}
