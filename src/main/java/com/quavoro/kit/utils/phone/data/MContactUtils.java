/*
 * Turns a contact-picker result into an MContactInfo. Call getMContact from an activity's
 * onActivityResult. When the request code matches and the result is OK, it queries the picked URI
 * asynchronously, fills the single reused mContact and passes it to OnSqlComplete.
 */
package com.quavoro.kit.utils.phone.data;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quavoro.kit.utils.util.Out;

/**
 * 将数据分离成手机通讯录帮助类（从手机通讯录中获得）
 * 
 * <h1>注意:</h1> <li>activity中调用参考 {@link MContactUtils#getMContact(int, int, Intent, int)} 使用</li>
 */
public class MContactUtils {
	Context context = null;
	private OnSqlComplete onSqlComplete = null;
	/**
	 * One instance is reused for every pick, so each result overwrites the previous one's fields,
	 * and earlier references see the change.
	 */
	private MContactInfo mContact = new MContactInfo();
	
	/**
	 * 读取通讯录帮助类
	 * @param context
	 */
	public MContactUtils(Context context){
		this.context = context;
	}

	/**
	 * 回调，得到联系人
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param expectedRequestCode 期望的请求码
	 */
	public void getMContact(int requestCode, int resultCode, Intent data, int expectedRequestCode) {
		// Any other request code, or a result that is not OK, is ignored, so onActivityResult can
		// pass every result through.
		if (requestCode == expectedRequestCode && Activity.RESULT_OK == resultCode) {
			Uri contactData = data.getData();
			Out.d("Uri", "" + contactData);
			AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
				@Override
				protected void onQueryComplete(int token, Object cookie, Cursor cursor){
					if (cursor != null && cursor.moveToFirst()) {
						// Columns are read by their position in PHONES_PROJECTION: index 1 is the
						// number and index 0 is the display name.
						String number = cursor.getString(1);
							mContact.setPhoneNum(number);
						String username = cursor.getString(0);
							mContact.setContactName(username);
							if(onSqlComplete != null)
								onSqlComplete.onQueryContactComplete(mContact);
							cursor.close();
					} else {
						Out.e("SqlHelper", "cursor is null");
						if (cursor != null)
							cursor.close();
					}
					super.onQueryComplete(token, cookie, cursor);
				}
			};
			// The picked URI is queried with the shared phone projection, so the cursor's column
			// order follows PHONES_PROJECTION.
			asyncQueryHandler.startQuery(0, null, contactData, MContactsContent.PHONES_PROJECTION, null, null, null);
		}
	}

	public interface OnSqlComplete{
		public void onQueryContactComplete(MContactInfo mContactInfo);
	}
	
	/*-----------获取/设置--------------*/
	
	public MContactInfo getMContact() {
		return mContact;
	}

	public OnSqlComplete getOnSqlComplete() {
		return onSqlComplete;
	}

	public void setOnSqlComplete(OnSqlComplete onSqlComplete) {
		this.onSqlComplete = onSqlComplete;
	}
	
}
