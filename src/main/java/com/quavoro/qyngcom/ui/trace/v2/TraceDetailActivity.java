/*
 * Shows the trace page for a scanned barcode in a JsBridgeWebView. The URL is built from the
 * barcode string. A long press on an image offers to save it. Saving asks for write-storage
 * permission, downloads the image to a cache file, copies it into the picture gallery and reports
 * the outcome in a toast. The single toolbar menu item opens LogisticsActivity with a code taken
 * from the same scan result.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.BitMapUtils;
import com.quavoro.qyngcom.LogisticsActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.AlbumHelper;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraceDetailActivity extends BridgeBaseActivity {

	/**
	 * Despite its name, this key carries a serialized BarCodeCheckResult, not a URL string.
	 */
	public static final String INTENT_URL_KEY = "intent_url_key";

	BarCodeCheckResult barCodeCheckResult;

	private JsBridgeWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_detail);
		// Must be read before initData, which builds the page URL from it, and before any menu
		// click.
		barCodeCheckResult = (BarCodeCheckResult) getIntent().getSerializableExtra(INTENT_URL_KEY);
		initView();
		initData();
		setTitle(getString(R.string.activity_trace_log_title));
	}

	private void initView() {

		webView = (JsBridgeWebView) findViewById(R.id.jsbridgewebview);
		webView.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final WebView.HitTestResult hitTestResult = webView.getWebView().getHitTestResult();
				// Only image or image-link hits open the dialog. For other hits, returning false
				// leaves the WebView's default long-press behaviour in place.
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
						hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

					new AlertDialog.Builder(TraceDetailActivity.this)
							.setTitle(R.string.alert_dialog_title)
							.setMessage("保存图片到本地")
							.setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
									param.openSetting = true;
									param.onResumeCheck = false;
									param.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
									checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
										@Override
										public void onRequestResult(String permission, boolean isAllow) {
											if (isAllow) {
												// For these two hit types, WebView's
												// HitTestResult.getExtra returns the image's URL,
												// which is then downloaded.
												String saveUrl = hitTestResult.getExtra();
												savePicture(saveUrl);
											}
										}
									});

								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
					return true;
				}
				return false;
			}
		});
	}

	private void initData() {
		HashMap<String, String> stringStringHashMap = new HashMap<>();

		// The extra-parameter map is empty, so the URL depends only on the barcode string.
		String url = HttpManagerS.getUrl(barCodeCheckResult.getBarCodeString(), stringStringHashMap);

		webView.loadUrl(url);

		// The refresh indicator is shown as soon as the page load starts.
		setRefreshing(true);
		MenuModle menuModle = new MenuModle();
		menuModle.setText("防伪查询");
		menuModle.setControl(true);
		menuModle.setShowIcon(true);
		menuModle.setShow(true);
		// Id 1 is the value onMenuItemClick checks for.
		menuModle.setId(1);
		menuModle.setIconId(String.valueOf(R.drawable.trace_nav_logistics_selector));

		List<MenuModle> menuModleList = new ArrayList<>();
		menuModleList.add(menuModle);
		setMenu(menuModleList);
	}

	private void savePicture(String saveUrl) {
		setRefreshing(true);
		// The download path is fixed, so each save overwrites the file from the previous one.
		String savePath = AppConfig.getCachePath() + "/qyng_log.png";

		HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
		httpManagerS.download(saveUrl, savePath, null, new RequestCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// The decoded image is written again as PNG at quality 100, with an empty string
				// as the name argument.
				boolean result = BitMapUtils.saveBitmapToPicture(TraceDetailActivity.this, bitmap, "",
						100, Bitmap.CompressFormat.PNG);
				if (result) {
					// Runs a media scan on the downloaded file after a successful save.
					AlbumHelper.fileScan(file.getPath());
					ToastUtil.showShort("图片已保存到相册中");
				} else {
					ToastUtil.showShort("图片保存失败");
				}
			}

			@Override
			public void onFailure(Exception e, String strMsg) {
				super.onFailure(e, strMsg);
				ToastUtil.showShort("图片保存失败");
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Clears the indicator that savePicture turned on, whether the download succeeded
				// or failed.
				TraceDetailActivity.this.setRefreshing(false);
			}
		});
	}

	private void setRefreshing(boolean refresh) {
		webView.setRefreshing(refresh);
	}

	@Override
	public void onback() {
		super.onback();
		if (webView.goBack()) {
			finish();
		}
	}

	@Override
	public void onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent(this, LogisticsActivity.class);
			String code = barCodeCheckResult.getStandCode();
			// When the scan result has no standard code, both bottle prefixes are stripped from
			// the raw barcode string and the rest is passed on. A non-empty standard code is
			// passed unchanged.
			intent.putExtra("CODE",
					TextUtils.isEmpty(code)
							? barCodeCheckResult.getBarCodeString()
							.replace(ConstantData.BOTTLEBEGIN, "")
							.replace(ConstantData.BOTTLEBEGIN_VERSION2, "") : code);
			startActivity(intent);
		}
	}
}
