/*
 * Runs the quiz pages in the WebView from RootWebActivity. The TEXT and TEST types need a login
 * token and build their addresses on the app's server; any other type loads the URL extra
 * unchanged. Page messages reach onJs as JSON whose code field can close the screen, show or hide
 * the submit item, or open another quiz screen or the test list. The submit item calls the page's
 * handPaper(), and while it is shown the back key asks before leaving. Script alert() and
 * confirm() calls appear as native dialogs.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.js.JJP;
import com.quavoro.qyngcom.test.TestListActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

/**
 * 显示web的vistiy
 */
public class WebGameActivity extends RootWebActivity {

    /**
     * type selects how onCreate builds the address; unlike WebActivity, it doesn't decide whether
     * the menu item exists.
     */
    String type;
    /**
     * While true, both back paths show the exit dialog; handler message 2 sets it and message 3
     * clears it.
     */
    boolean hide_back = false;
    /**
     * Created in onCreateOptionsMenu and hidden until the page sends CODE_TOP_RIGHT_SHOW.
     */
    MenuItem menuRight;
    WebGameActivity me;
    /**
     * The start address that onRefreshData reloads; in-page navigation doesn't change it.
     */
    String URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        type = getIntent().getStringExtra("TYPE");
        URL = getIntent().getStringExtra("URL");

        // TEXT always opens the exam index with the token. TEST treats the URL extra as a path and
        // puts the server address in front of it.
        if ("TEXT".equals(type)) {
            setTitle("疯狂答题");
            //如果TOKEN没有，就跳到登录界面
            if (MTextUtils.isEmpty(token)) {
                Intent i = new Intent(me, LoginActivity.class);
                me.startActivity(i);
                me.finish();
                return;
            }
            URL = API.getIP() + "/Service/ExamTest/ExamTestIndex?token=" + token;
        } else if ("TEST".equals(type)) {
            setTitle("疯狂答题");
            //如果TOKEN没有，就跳到登录界面
            if (MTextUtils.isEmpty(token)) {
                Intent i = new Intent(me, LoginActivity.class);
                me.startActivity(i);
                me.finish();
                return;
            }
            URL = API.getIP() + getIntent().getExtras().getString("URL");
        }

        // The clients are installed before loading, so the first page's events and dialogs go
        // through them.
        initData();

        setRefreshing(true);
        web.loadUrl(URL);
        // loadUrl returns before the page has loaded, so this reads the WebView's current title;
        // handler messages 2 and 3 set it again from the page.
        setTitle(web.getTitle());
    }

    private void initData() {
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a link off the app's server opens in the browser, away from this page's jj
                if (!url.startsWith(API.getIP() + "/")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the WebView follow links on the same server itself. URL
                // isn't updated, so a refresh goes back to the start address.
                return false;
            }

            @Override
            public void onReceivedError(WebView web, int errorCode, String description, String failingUrl) {
                // The indicator is stopped here as well, the title is cleared and the error view
                // is shown; onRefreshData reloads URL and hides it.
                setRefreshing(false);
                setTitle("");
                showEmptyView(EmptyLayout.TYPE_NETWORK_ERROR);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .show().setCanceledOnTouchOutside(false);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The buttons map to confirm() and cancel(), so the page's confirm() returns true
                // or false to match.
                new AlertDialog.Builder(view.getContext())
                        .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                        .setCancelable(false)
                        .show().setCanceledOnTouchOutside(false);
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts keep the WebView's default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

    }


    @Override
    public void onRefreshData() {
        super.onRefreshData();
        if (MTextUtils.notEmpty(URL)) {
            web.loadUrl(URL);
        }
        showEmptyView(EmptyLayout.TYPE_HIDE);
    }

    @Override
    public void onJs(String json) {
        super.onJs(json);
        if (json != null) {
            //从Json串中解析出Java实体类对象
            JJP item = (JJP) GsonUtils.parseJson(json, new TypeToken<JJP>() {
            }.getType());
            // A message without a code is logged and dropped; unknown codes do nothing.
            String jjp_code = item.getCode();
            if (jjp_code == null) {
                Out.e(getLocalClassName(), "there is no code in the js interface, pls contact the web programers!");
                return;
            }
            if (jjp_code.equals("CODE_BACK")) {
                finish();
            } else if (jjp_code.equals("CODE_TOP_RIGHT_HIDE")) {
                //隐藏
                handler.sendEmptyMessage(3);
            } else if (jjp_code.equals("CODE_TOP_RIGHT_SHOW")) {
                handler.sendEmptyMessage(2);
                //显示
            } else if (jjp_code.equals("CODE_START_ACTIVITY")) {
                // indexOf returns -1 when the path isn't in info. Such an address opens another
                // WebGameActivity of type TEST, whose onCreate puts the server address in front of
                // it. The training-paper list opens the native TestListActivity instead.
                if(item.getInfo().indexOf("/Service/ExamTest/TrainPaperList") == -1) {
                    Intent i = new Intent(me, WebGameActivity.class);
                    i.putExtra("TYPE", "TEST");
                    i.putExtra("URL", item.getInfo());
                    startActivity(i);
                } else {
                    Intent intent = new Intent(me, TestListActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Messages 2 and 3 also refresh the title from the loaded page. Every message ends with
     * showBar().
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showBar();
                    break;
                case 1:
                    hideBar();
                    break;
                case 2:
                    hide_back = true;
                    setTitle(web.getTitle());
                    menuRight.setVisible(true);
                    break;
                case 3:
                    hide_back = false;
                    setTitle(web.getTitle());
                    menuRight.setVisible(false);
                    break;
            }
            showBar();
            super.handleMessage(msg);
        }
    };


    /**
     * Only the negative button finishes the screen. The dialog can't be cancelled, so one of the
     * two buttons must be chosen.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("现在退出,答题将会结束,是否确定退出?")
                .setCancelable(false)
                .setPositiveButton("继续答题",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("结束答题",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                WebGameActivity.this.finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Id 0 matches the check in onOptionsItemSelected. The item starts hidden until the page
        // asks for it.
        menuRight = menu.add(0, 0, 0, "提交");
        menuRight.setIcon(R.drawable.nav_icon_done_normal);
        menuRight.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuRight.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 0) {
            web.loadUrl("javascript:handPaper();");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Uses the same check as onKeyDown: while hide_back is true the exit dialog is shown,
        // otherwise the default back handling runs.
        if (hide_back) {
            dialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hide_back) {
                dialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
