/*
 * Hosts a JsBridgeWebView for trying out calls between page JavaScript and native code. The page
 * URL comes from the "url" extra, and a JsBridgeManager wires the view to BridgeHelper's default
 * handlers. The back key goes through onback and the web view history. Results flagged with
 * BridgeReceiver.RELOAD reload the page, and goClick exercises the local database through DbUtils.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.quavoro.jsbridge.JsBridgeManager;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.jsbridge.BridgeHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * JS 调用本地的测试activity
 */
public class JSTestActivity extends BridgeBaseActivity {

    public static final String URL_KEY = "url";
    /**
     * Set to this in onCreate.
     */
    JSTestActivity me;
    CommonMsgModel model;
    String url;
    private EditText etUrl;
    public static final String TITLE_KEY = "title_key";

    JsBridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_test);
        me = this;
        webView = (JsBridgeWebView) findViewById(R.id.jsbridgewebview);
        WebSettings settings = webView.getWebView().getSettings();
        settings.setSupportZoom(true);//是否可以缩放
        settings.setDisplayZoomControls(true);//是否显示缩放控件
        etUrl = (EditText) findViewById(R.id.et_url);
        etUrl.setText("http://203.0.113.10:61393/Service/Approve/AddView?id=1004&token=YOUR_TOKEN&isAndroid=1");
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // url stays null when the activity is started without an Intent or without the extra;
            // it is passed to the builder as is.
            url = intent.getStringExtra(URL_KEY);
        }

        JsBridgeManager build = new JsBridgeManager.Builder()
                .setContext(this)
                .setWebView(webView)
                .setBridgeHandlers(BridgeHelper.getDefaultHandler(this))
                .setUrl(url).build();
        // The page loads only through this call, after the manager has its context, view, handlers
        // and URL.
        build.initBidgeView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void onback() {
        super.onback();
        // The activity finishes only when webView.goBack() returns true; otherwise it stays open.
        if (webView.goBack()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here and routed through onback.
            onback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result flagged for reload refreshes the page and shows the refresh indicator. Such
        // results are not passed to the base class; all others are.
        if (data != null && data.getBooleanExtra(BridgeReceiver.RELOAD, false)) {
            webView.reload();
            webView.setRefreshing(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 测试数据库读写
     */
    public void goClick(View view) {


        // Reads all CircleCommonModel rows, saves or updates one with dataId 23424, then reads
        // them again. The query results are discarded, and a DbException is only printed.
        BaseDaoImpl baseDao = new BaseDaoImpl();
        DbUtils dbUtils = baseDao.getDbUtils();
        CircleCommonModel circleCommonModel = new CircleCommonModel();
        circleCommonModel.setDataId(23424);
        try {
            dbUtils.findAll(CircleCommonModel.class);
            dbUtils.saveOrUpdate(circleCommonModel);
            dbUtils.findAll(CircleCommonModel.class);
            System.out.printf("");

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void refreshClick(View view) {
        // Reloads the current page on a button click.
        webView.reload();
    }

}
