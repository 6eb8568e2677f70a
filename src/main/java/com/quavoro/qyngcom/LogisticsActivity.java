/*
 * Checks a scanned anti-counterfeit code and shows either a verdict or a logistics trail. onCreate
 * reads the code from the launching intent, binds the views, then initData posts the code to the
 * security-check endpoint. The response callback picks one of three outcomes and passes it to the
 * handler through sendFial, sendSucess or sendLogistics, so every panel change happens in
 * handleMessage. The list field is shared with the adapter: the callback fills it and the handler
 * only notifies.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.LogisticsAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.LogisticsInformation;
import com.quavoro.qyngcom.bean.SecurityCheckMode;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends ToolBarActivity{
	/**
	 * Scanned code from the "CODE" extra; shown in tvScan, sent as LogisticsCode and passed on
	 * when the detail page opens.
	 */
	String code;
	 LogisticsAdapter adapter;
	 /**
	  * The adapter holds this same instance from initView, so it is refilled in place rather than
	  * reassigned; a new list would leave the adapter showing the old one.
	  */
	 List<LogisticsInformation> list = new ArrayList<LogisticsInformation>();
	 TextView tv_intro;
	 ListView list_logistics;
	 LinearLayout ll_zar_result;
	 LinearLayout ll_logistics;
	 TextView tvScan;
	 ImageView iv_result=null;
	 TextView tv_result=null;
	 
	 /**
	  * Values for Message.what; each send helper posts one and handleMessage switches on it.
	  */
	 private final int MSG_CORRET=0;
		private final int MSG_FALSE=1;
		private final int MSG_LOGISTICS=2;
		LogisticsActivity me;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_logistics);
			me=this;
			Intent it = getIntent();
			if(it!=null)
			{
				Bundle extras = it.getExtras();
				code = extras.getString("CODE");
			}
			// initView must run first because initData writes to tvScan.
			initView();
			initData();
		}
		private void initData() {
			tvScan.setText(code);
			getData(API.Vip.SECURITYCHECK(),code);
		}
		
	   private void initView() {
		  tv_intro = (TextView) findViewById(R.id.tv_intro);
		  list_logistics = (ListView) findViewById(R.id.list_logistics);
		  ll_zar_result = (LinearLayout) findViewById(R.id.ll_zar_result);
		  ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics);
		  tv_intro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itweb = new Intent(LogisticsActivity.this,
						WebViewActivity.class);
				// The scanned code itself goes out as the URL extra.
				itweb.putExtra(
						"URL",
						code
						);
				itweb.putExtra(
						"TITEL",
						"产品详情");
				startActivity(itweb);
			}
		});
		  tvScan = (TextView) findViewById(R.id.tv_scan);
		  iv_result = (ImageView) findViewById(R.id.iv_result);
		  tv_result = (TextView) findViewById(R.id.tv_result);
		  adapter = new LogisticsAdapter(this, list);
		  list_logistics.setAdapter(adapter);
		
	}
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there; the
	 * request callbacks reach the views only through it.
	 */
	private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Verified verdict: the result panel is shown and the logistics panel is hidden.
				case MSG_CORRET:
					
					ll_zar_result.setVisibility(View.VISIBLE);
					ll_logistics.setVisibility(View.GONE);
					tv_result.setText("您的防伪码为抗联产品官方出品码");
					iv_result.setImageDrawable(me.getResources().getDrawable(R.drawable.icon_correct));
					break;
				case MSG_FALSE:
					ll_zar_result.setVisibility(View.VISIBLE);
					ll_logistics.setVisibility(View.GONE);
					tv_result.setText("无该产品信息");
					tv_result.setTextColor(me.getResources().getColor(R.color.experiment));
					iv_result.setImageDrawable(me.getResources().getDrawable(R.drawable.icon_wrong));
					break;
				// The list was refilled before this message was sent, so a notify is enough to
				// redraw it.
				case MSG_LOGISTICS:
					ll_zar_result.setVisibility(View.GONE);
					ll_logistics.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				
				}
			}
		};
		 /**
		 * 防伪码查询，按用户类型显示校验结果或物流信息
		 * */
		private void getData(String url, String LogisticsCode) {
			
			final RequestParams params =  HttpManagerS.params();
			try {
				// The request body is one form field, strJson, holding {"LogisticsCode": code}.
				JSONObject object = new JSONObject();
				object.put("LogisticsCode", LogisticsCode);
				params.addBodyParameter("strJson", object.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
				// A JSON error shows the not-found verdict and skips the request.
				sendFial();
				return;
			}
			new HttpManagerS.Builder().setContext(this).build()
					.send(url, params,
							new RequestCallBack<NetBean<SecurityCheckMode,SecurityCheckMode>>() {
						@Override
						public void onFailure(Exception exception, String msg) {
							super.onFailure(exception, msg);
							// A transport failure shows the not-found verdict and also pops up the
							// error message.
							sendFial();
							 Alert.ShowInfo(me, msg);
						}

						@Override
						public void onSuccess(NetBean<SecurityCheckMode,SecurityCheckMode> result) {
							// A response the server marks as not ok only raises an alert, and the
							// panels keep their layout defaults.
							if (!result.isOk()) {
								Alert.ShowInfo(me,result.getInfo());
								return;
							}
							UserTypeEnum userTypeEnum=MApplication.getUserTypeEnum();
							SecurityCheckMode securityCheckMode=result.getData();
							boolean isTure=securityCheckMode.isReal();
							List<LogisticsInformation> listlogisticinfo=securityCheckMode.getListLogisticss();
							// A code reported as not real always gets the failure verdict,
							// whatever the user type.
							if(!isTure)
							{
								sendFial();
								
					
							}else {
							
							// Null or 普通用户 users get only the verified verdict; any other type
							// goes on to the inner check.
							if(userTypeEnum!=null&&userTypeEnum!=UserTypeEnum.普通用户)
							{
								// Only 抗联专家 and 抗联会员 can see logistics; any other non-null type
								// sends no message, so the screen stays unchanged.
								if(userTypeEnum==UserTypeEnum.抗联专家||userTypeEnum==UserTypeEnum.抗联会员)
								{
									if(listlogisticinfo!=null&&listlogisticinfo.size()>0)
									{
										// Reverses the response list in place, so entries [A, B,
										// C] are shown as [C, B, A].
										Collections.reverse(listlogisticinfo);
										list.clear();
										list.addAll(listlogisticinfo);
										sendLogistics();
										
									}else {
										// An eligible user with no logistics entries still gets
										// the verified verdict.
										sendSucess();
									}
								}
							}else {
								sendSucess();
							}
							}
						
						}
					});
		};
		/**
		 * Each helper builds a fresh Message that carries only a what code, which is the only
		 * field the handler reads.
		 */
		private void sendFial()
		{
			android.os.Message msg = new android.os.Message();
			msg.what=MSG_FALSE;
			handler.sendMessage(msg);
		}
		private void sendSucess()
		{
			android.os.Message msg = new android.os.Message();
			msg.what=MSG_CORRET;
			handler.sendMessage(msg);
		}
		private void sendLogistics()
		{
			android.os.Message msg = new android.os.Message();
			msg.what=MSG_LOGISTICS;
			handler.sendMessage(msg);
		}
}
