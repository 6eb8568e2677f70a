/*
 * Reads, inserts, updates and deletes call-log entries through AsyncQueryHandler, so each public
 * method returns before the provider work finishes. Every operation creates a new handler, and
 * that handler reports to the one shared OnCallSqlComplate listener. Queries also rebuild the
 * shared callinfos list that both getCalls methods return, so that list stays empty or stale until
 * onQueryComplete runs. Set the listener before starting an operation if you need its result.
 */
package com.quavoro.kit.utils.phone.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.quavoro.kit.utils.util.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通话记录管理
 *
 */
public class MCallContent {
	public Context context;
	/**
	 * Shared result list. Both getCalls methods return it, and each completed query clears and
	 * refills it in place, so callers holding the reference see it change later.
	 */
	List<MCallInfo> callinfos = new ArrayList<MCallInfo>();
	private OnCallSqlComplate onCallSqlComplate;
	
	public MCallContent(Context context){
		this.context = context;
	}
	
	/**
	 * 获得本机号码（其他手机号码不可获得）
	 * 使用此方法需要设置权限：android.permission.READ_PHONE_STATE 
	 * @param context
	 * @return
	 */
	public static String getLocalNumber(Context context){
		// getLine1Number can return null or an empty string when the SIM does not store the
		// number. It needs the READ_PHONE_STATE permission noted above.
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	
	/**
	 * Receives completions for all four async operations. Each override forwards to the listener,
	 * if one is set, before calling super.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie,
				Cursor cursor) {
			// Clearing first makes each query's rows replace the previous result instead of being
			// appended to it.
			callinfos.clear();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// 号码
					int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
					// 类型
					int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
					
					String number = cursor.getString(numberIndex);
					int type = cursor.getInt(typeIndex);
					
					MCallInfo callInfos = new MCallInfo();
					 /**
			         * INCOMING_TYPE = 1; // 打进的电话
			         * OUTGOING_TYPE = 2;// 拨出去的电话 
			         * MISSED_TYPE = 3; // 未接电话    
			         */
					Out.i("CALL", "typeIndex :"+typeIndex);
					// Maps the provider type to 1 for incoming, 2 for outgoing and 3 for missed.
					// Any other type leaves calltype unset here.
					switch (type) {
						case CallLog.Calls.INCOMING_TYPE :
							callInfos.setCalltype(1);
							break;
						case CallLog.Calls.OUTGOING_TYPE :
							callInfos.setCalltype(2);
							break;
						case CallLog.Calls.MISSED_TYPE :
							callInfos.setCalltype(3);
							break;
	
						default :
							Out.i("CALL", "defalut");
							break;
					}

					callInfos.setPhoneNum(number);
					int nameindex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
					callInfos.setName(cursor.getString(nameindex));
					int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
					// The date is formatted without a year in the device's time zone. For example,
					// a call at 9:30 on 1 March becomes "03-01 09:30".
					callInfos.setDate(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(cursor.getLong(dateIndex))));
					
					callinfos.add(callInfos);
		    	 
				} while (cursor.moveToNext());
			} else {
				Out.e("通话记录", "目前没有通话记录");
			}
			
			// The listener gets the cursor before it is closed below, so it must read it inside
			// the callback and not keep it.
			if(onCallSqlComplate != null)
				onCallSqlComplate.onQueryComplete(token, cookie, cursor, callinfos);
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null)
				cursor.close();
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			if(onCallSqlComplate != null)
				onCallSqlComplate.onInsertComplete(token, cookie, uri);
			super.onInsertComplete(token, cookie, uri);
		}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			if(onCallSqlComplate != null)
				onCallSqlComplate.onUpdateComplete(token, cookie, result);
			super.onUpdateComplete(token, cookie, result);
		}

		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {
			if(onCallSqlComplate != null)
				onCallSqlComplate.onDeleteComplete(token, cookie, result);
			super.onDeleteComplete(token, cookie, result);
		}
	}

	/**
	 * 删除号码
	 * @param selectionArgs 例：new String[] { "5556" }
	 */
	public void deleteCall(String[] selectionArgs) {
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		// Deletes every entry whose number exactly equals selectionArgs[0]. The one placeholder
		// needs exactly one argument. The count of deleted rows arrives through onDeleteComplete.
		asyncQuery.startDelete(1, null, CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER+"=?", selectionArgs);
	}

	/**
	 * 更改号码
	 * @param selectionArgs 例：new String[] { "5556" }
	 */
	public void modifyCall(String number, long date, int n, String[] selectionArgs) {
		ContentValues values = new ContentValues();
		// Every matched row is rewritten as an incoming call with the given number, date and NEW
		// flag, whatever its previous type was.
		values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.NEW, n);
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		asyncQuery.startUpdate(1, null, CallLog.Calls.CONTENT_URI, values, CallLog.Calls.NUMBER+"=?", selectionArgs);
	}

	/**
	 * 添加号码
	 */
	public void addCall(String number, long date, int n) {
		ContentValues values = new ContentValues();
		// Always inserts an incoming-type entry, with n stored in the NEW column. The new row's
		// URI arrives through onInsertComplete.
		values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.NEW, n);
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		asyncQuery.startInsert(1, null, CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * 查询所有的通话记录<br>
	 * 注：查询是异步的，结果在查询完成后填入返回的列表
	 */
	public List<MCallInfo> getCalls() {
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		asyncQuery.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
		// Returned before the query finishes. It holds the previous result, or nothing, until
		// onQueryComplete refills this same list.
		return callinfos;
	}

	/**
	 * 按号码模糊查询通话记录<br>
	 * 注：查询是异步的，结果在查询完成后填入返回的列表
	 */
	public List<MCallInfo> getCalls(String phoneNum) {
		MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		// Wrapping phoneNum in % matches any number that contains it; for example, "555" matches
		// "15556". A null phoneNum becomes the pattern "%null%".
		asyncQuery.startQuery(1, null, CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + " LIKE ?",
				new String[] { "%" + phoneNum + "%" }, CallLog.Calls.DEFAULT_SORT_ORDER);
		return callinfos;
	}

	
	public void setOnCallSqlComplate(OnCallSqlComplate onCallSqlComplate) {
		this.onCallSqlComplate = onCallSqlComplate;
	}

	public void reMoveOnCallSqlComplate(){
		// Pending operations still complete, but they report to no listener.
		this.onCallSqlComplate = null;
	}
	
	/**
	 * 电话记录异步操作回调
	 *
	 */
	public interface OnCallSqlComplate{
		/** 查询 */
		public void onQueryComplete(int token, Object cookie,
				Cursor cursor, List<MCallInfo> callinfos);
		/** 插入 */
		public void onInsertComplete(int token, Object cookie,
				Uri uri);
		/** 修改 */
		public void onUpdateComplete(int token, Object cookie, int result);
		/** 删除 */
		public void onDeleteComplete(int token, Object cookie, int result);
	}

}
