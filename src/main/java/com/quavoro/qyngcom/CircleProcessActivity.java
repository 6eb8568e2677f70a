package com.quavoro.qyngcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.quavoro.jsbridge.JsBridgeManager;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.jsbridge.BridgeWebView;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.jsbridge.BridgeHelper;
import com.quavoro.qyngcom.utils.ScreenUtil;
import com.quavoro.qyngcom.utils.StatusBarUtil;
import com.quavoro.qyngcom.widget.KeyBoardListener;

public class CircleProcessActivity extends BridgeBaseActivity {
	
	String url;
	CommonMsgModel model;
	CircleProcessActivity me;
	protected JsBridgeWebView webView;
	/**
	 * Intent extra keys that callers use to pass the page address and an optional window title.
	 */
	public static final String URL_KEY = "url";
	public static final String TITLE_KEY = "title_key";
	private BridgeWebView bridgeWebView;
	/**
	 * Skips the first onResume, which comes right after onCreate. Only later resumes are forwarded
	 * to the page.
	 */
	private boolean isFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hosts one web page in a JS-bridge web view. onCreate sizes the view and starts the
		// keyboard listener, then initData reads the URL and title from the intent. initData also
		// builds the bridge with the default handlers and sets up zoom, caching and storage.
		// Later, resumes call the page's resume() script, the back key goes through onback, a
		// returned intent carrying the bridge reload flag refreshes the page, and the activity
		// reports RESULT_OK to its caller when destroyed.
		StatusBarUtil.MIUISetStatusBarLightMode(this.getWindow(), true);
		setContentView(R.layout.activity_circleprocess);
		me = this;
		webView = (JsBridgeWebView) this.findViewById(R.id.jsbridgewebview);
		// The bottom margin equals the virtual key height, so the page is not drawn under the
		// on-screen navigation keys.
		int navigationBarHeight = ScreenUtil.getScreenUtilInstance(this).getVirtualKeyHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, navigationBarHeight);
		webView.setLayoutParams(layoutParams);
		KeyBoardListener.getInstance(this).init();
		initData();
	}

	private void initData() {


		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(URL_KEY);
			Log.e("url",url);
			String title_key = intent.getStringExtra(TITLE_KEY);
			// The title is set only when a non-empty title extra was supplied; otherwise the
			// default title stays.
			if (!TextUtils.isEmpty(title_key)) {
				this.setTitle(title_key);
			}
		}
		// The bridge is built with the intent's URL. bridgeWebView is taken from webView only
		// after initBidgeView, and every setting below is applied to that inner view.
		JsBridgeManager jsBridgeManager = new JsBridgeManager.Builder()
				.setContext(this)
				.setWebView(webView)
				.setBridgeHandlers(BridgeHelper.getDefaultHandler(this))
				.setUrl(url)
				.build();
		jsBridgeManager.initBidgeView();
		bridgeWebView = webView.getWebView();
		webView.setRefreshEnable(true);
		WebSettings webSetting = bridgeWebView.getSettings();
		//设置适应屏幕
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		//支持缩放，默认为true。
		webSetting.setSupportZoom(true);
		//设置内置的缩放控件。若为false，则该WebView不可缩放
		webSetting.setBuiltInZoomControls(true);
		//隐藏原生的缩放控件
		webSetting.setDisplayZoomControls(false);
		webSetting.setAppCacheEnabled(true);
		// When online, pages load normally. When offline, cached copies are used even if stale,
		// and the network is only tried when nothing is cached.
		if (MSysUtils.isNetworkConnected(this)) {
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		//开启DOM storage API 功能
		webSetting.setDomStorageEnabled(true);
		//开启数据库存储功能
		webSetting.setDatabaseEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs a global JavaScript function named resume in the loaded page. The page must define
		// it for this call to have any effect.
		if (!isFirstResume && bridgeWebView != null) {
			bridgeWebView.loadUrl("javascript:resume()");
		} else {
			isFirstResume = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent returnIntent = new Intent();
		// The caller always receives RESULT_OK with an empty intent, however this screen was left.
		this.setResult(Activity.RESULT_OK, returnIntent);
	}

	@Override
	public void onback() {
		super.onback();
		// onback finishes the activity only when webView.goBack() returns true.
		if (webView.goBack()) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed here, so the default back handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//这里重写返回键
			onback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result whose BridgeReceiver.RELOAD extra is true reloads the page and shows the
		// refresh indicator. Any other result, including a null intent, goes to the base class.
		if (data != null && data.getBooleanExtra(BridgeReceiver.RELOAD, false)) {
			webView.reload();
			webView.setRefreshing(true);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
