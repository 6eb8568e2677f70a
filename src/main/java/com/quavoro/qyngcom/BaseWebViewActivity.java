/*
 * Generic screen that shows one web page, taking its address and optional title from the launching
 * intent's "URL" and "TITEL" extras. The activity registers itself as the MyWebView loading
 * listener, so load start, finish and error callbacks drive the refresh indicator and the title,
 * and overridden links load in the same view. Page alert and confirm calls are shown as native
 * dialogs. The back key always closes the screen instead of walking page history, and pause and
 * resume are forwarded to the WebView.
 */
package com.quavoro.qyngcom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.interfaces.WebViewLoadingListener;
import com.quavoro.qyngcom.ui.MyWebView;
import com.quavoro.qyngcom.ui.WebViewErro;
import com.quavoro.uihelper.window.Alert;

import org.json.JSONObject;

public class BaseWebViewActivity extends RootActivity implements
		WebViewLoadingListener, View.OnClickListener {

	private MyWebView webView = null;

	private String url;
	private String titel;

	String TAG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comom_webview);
		initView();
		// getIntentData runs after initView because openByUrl needs webView to exist.
		TAG = getCurrentAtyName(this);
		getIntentData();

	}

	private void initView() {
		webView = (MyWebView) findViewById(R.id.webview);
		webView.setWebViewLoadingListener(this);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				// The dialog is only informational: result.confirm() below runs at once, so the
				// page continues without waiting for the user to press OK.
				Alert.MakeSureInfo(BaseWebViewActivity.this, message, "提示",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
									   final JsResult result) {

				// Here the page's confirm() waits for the user: the positive button resolves it as
				// true via confirm(), the negative as false via cancel(), and returning true tells
				// the WebView that the app handles the dialog.
				Alert.SelectInfo(BaseWebViewActivity.this, message, "提示",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								result.confirm();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								result.cancel();
							}
						});

				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
									  String defaultValue, JsPromptResult result) {

				// Prompts are left to the WebView's default handling.
				return super.onJsPrompt(view, url, message, defaultValue,
						result);

			}

		});
	}

	private void getIntentData() {

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getExtras().getString("URL");
			titel = intent.getExtras().getString("TITEL");

			// An empty title is skipped here; LoadingFinished later sets the page's own title
			// anyway.
			if (MTextUtils.notEmpty(titel)) {
				setTitle(titel);
			}

			openByUrl(url);

		}

	}

	private void openByUrl(String url) {

		webView.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void JavaScript(String tag, MyWebView.Jsmodel jsmodel, JSONObject result) {

	}

	@Override
	public void LoadingStarted() {
		setRefreshing(true);
	}

	@Override
	public void LoadingFinished() {

		// When a load finishes, the page title replaces any title passed in the intent.
		setTitle(webView.getTitle());
		setRefreshing(false);
	}

	@Override
	public void OverrideUrlLoading(String url) {

		// Overridden links reload inside this same WebView instead of leaving the screen.
		webView.loadUrl(url);
	}

	@Override
	public void LoadingError(int errorCode, String description, String failingUrl) {

		setRefreshing(false);
		setTitle("");
		// On error the title is cleared and an error view is added as a child of the WebView, over
		// the page.
		WebViewErro erro = new WebViewErro(this);

		webView.addView(erro);
	}

	/**
	 * 点击返回退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key never goes back through WebView history: the page is blanked with empty
			// HTML and the activity closes.
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

}
