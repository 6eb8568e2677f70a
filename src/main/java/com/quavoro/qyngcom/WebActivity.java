/*
 * Shows one server page in a WebView, picking its address and title from the TYPE, URL, ID and
 * name extras of the launching Intent, and loads it at the end of onCreate. The page calls back
 * through an object registered as jj, whose JsCB receives a JSON message. The message's code field
 * picks an action: show an answer dialog, move to the next question, open another screen, share,
 * close, or show or hide the top-right menu item. Replies to the page go through goJsMethod as
 * javascript: URLs. The isshow, hide_back, overloadurl and menuItemRight fields carry state
 * between page messages, the menu and the back key.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.WeedPptModel;
import com.quavoro.qyngcom.dialog.ShareDialog;
import com.quavoro.qyngcom.js.JJP;
import com.quavoro.qyngcom.js.JSConfirmDialog;
import com.quavoro.qyngcom.js.JSInterface;
import com.quavoro.qyngcom.js.JSRADialog;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.MyWebChromeClient;
import com.google.gson.reflect.TypeToken;

/**
 * 显示web的vistiy
 * 新闻
 */
public class WebActivity extends ToolBarActivity {
    /**
     * Held so the anonymous listeners and the JS callback can start activities from, and finish,
     * this screen.
     */
    private WebActivity me;
    public static final String WEBTYPE_PRODUCT = "PRODUCT"; //产品详细
    public static final String WEBTYPE_NEWS = "NEWS"; //新闻详细
    public static final String WEBTYPE_INFO_CROPS = "CROPS"; //农资信息详细
    public static final String WEBTYPE_INFO_TEXT = "TEXT"; // 杂草答题
    public static final String WEBTYPE_INFO_GRASS = "GRASS"; // 杂草图谱
    public static final String WEBTYPE_INFO_PIC = "PIC";
    public static final String WEBTYPE_INFO_TEST = "TEST"; //杂草测试
    public static final String WEBTYPE_HISTORY_EXPERIMENT = "EXPERIMENT"; //我的试验
    public static final String USERLEVEL = "USERLEVEL"; //等级规则
    public static final String QS = "QS"; //前三排名
    public static final String GAMESRORE = "GAMESRORE"; //积分排行
    /**
     * type is the TYPE extra and decides the address, the title and whether the menu gets an item;
     * id is the ID extra used to build detail addresses.
     */
    String type, id;
    /**
     * The address a refresh reloads; in-app link clicks overwrite it, so after navigating, a
     * refresh shows the page last followed rather than the first one.
     */
    String URL = "";
    ProductModel productModel;
    WeedPptModel weedPptModel;
    /**
     * While true, a right answer first shows a dialog; while false, the page is told to go to the
     * next question at once. The page flips it with CODE_SHOW_OFF and CODE_SHOW_ON.
     */
    boolean isshow = true;
    WebView web;
    /**
     * While true, the back key asks for confirmation instead of leaving; handler message 2 sets it
     * and message 3 clears it.
     */
    boolean hide_back = false;
    /**
     * Only created for the TEXT and TEST types, so it is null for every other type and the handler
     * checks it before use.
     */
    MenuItem menuItemRight;
    RelativeLayout rl_web;
    /**
     * The last in-app link followed, handed to the share dialog; it stays null until a link on the
     * server has been clicked.
     */
    String overloadurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        me = this;
        web = (WebView) findViewById(R.id.web);
        rl_web = (RelativeLayout) findViewById(R.id.rl_web);

        // Needed both for the page to call jj and for the javascript: URLs that goJsMethod and the
        // menu item load.
        web.getSettings().setJavaScriptEnabled(true);//打开javascript
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
        web.getSettings().setSupportZoom(false);         // 不支持缩放

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The refresh indicator is on from onPageStarted to here, so it covers each in-app
                // navigation as well as the first load.
                setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setRefreshing(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a link off the app's server opens in the browser, away from this page's jj
                if (!url.startsWith(API.getIP() + "/")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Both fields record the link: overloadurl for sharing and URL for refresh. The
                // view then loads it itself, which is why true is returned.
                overloadurl = url;
                URL = url;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error view replaces the page; onRefreshData reloads URL and hides it again.
                setTitle("");
                showEmptyView(EmptyLayout.TYPE_NETWORK_ERROR);
            }
        });

        web.setWebChromeClient(new MyWebChromeClient());

        // JsCB is the only method the page can reach through jj. Some branches post work to the UI
        // thread through runOnUiThread, the handler or goJsMethod, while others start activities
        // directly.
        web.addJavascriptInterface(new JSInterface() {
            @Override
            @JavascriptInterface
            public void JsCB(String json) {

                Out.i("TKINFO", json);
                // A null message is ignored. A message without a code is logged and dropped, and
                // an unknown code matches no branch and does nothing.
                if (json != null) {

                    //从Json串中解析出Java实体类对象
                    JJP item = GsonUtils.parseJson(json, new TypeToken<JJP>() {
                    }.getType());
                    String jjp_code = item.getCode();
                    if (jjp_code == null) {
                        Out.e(getLocalClassName(), "there is no code in the js interface, pls contact the web programers!");
                        return;
                    }
                    // With isshow false a right answer falls through to the next branch, which
                    // only calls jj_next().
                    if (jjp_code.equals("CODE_RIGHT_ANSWER") && isshow) {
                        // the page calls on the web view's own thread: dialogs are built on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Drawable d = null;
                                // help is a static flag shared with JSConfirmDialog and picks
                                // which drawable the dialog shows. Resetting it here means it
                                // affects only this one right answer.
                                if (JSConfirmDialog.help) {
                                    d = getResources().getDrawable(R.drawable.game_text_10);
                                } else {
                                    d = getResources().getDrawable(R.drawable.game_text_3);
                                }
                                JSConfirmDialog.help = false;
                                JSRADialog jsraDialog = new JSRADialog(Mcontext,
                                        d);
                                jsraDialog.setOnEventListener(new JSRADialog.OnEventListener() {
                                    @Override
                                    public void onInformation(Dialog dialog) {
                                        // The information button asks the page for related
                                        // content; continue and cancel both advance to the next
                                        // question.
                                        goJsMethod("javascript:jj_related();");
                                    }

                                    @Override
                                    public void onContinue(Dialog dialog) {
                                        goJsMethod("javascript:jj_next();");
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        goJsMethod("javascript:jj_next();");
                                    }
                                });
                                jsraDialog.show();
                            }
                        });
                    } else if (jjp_code.equals("CODE_RIGHT_ANSWER")) {
                        goJsMethod("javascript:jj_next();");
                    } else if (jjp_code.equals("CODE_RELATED")) {
                        // info carries an ID that AppWebViewActiviry opens with type EXPERIMENT.
                        String info = item.getInfo();
                        Intent i = new Intent(me, AppWebViewActiviry.class);
                        i.putExtra("TYPE", "EXPERIMENT");
                        i.putExtra("ID", info);
                        me.startActivity(i);

                    } else if (jjp_code.equals("CODE_START_ACTIVITY")) {
                        // info is a path; the TEST branch of onCreate in the new screen puts
                        // API.getIP() in front of it. For example, "/a" becomes API.getIP() +
                        // "/a".
                        Intent i = new Intent(me, WebActivity.class);
                        i.putExtra("TYPE", WebActivity.WEBTYPE_INFO_TEST);
                        i.putExtra("URL", item.getInfo());

                        startActivity(i);
                    } else if (jjp_code.equals("CODE_SHOW_OFF")) {
                        isshow = false;
                    } else if (jjp_code.equals("CODE_SHOW_ON")) {
                        isshow = true;
                    } else if (jjp_code.equals("CODE_USE_HELP")) {
                        // about is a static flag on JSConfirmDialog, set before the help page
                        // opens.
                        JSConfirmDialog.about = true;
                        Intent in = new Intent(WebActivity.this, WebViewActivity.class);
                        in.putExtra("TYPE", "feedBack");
                        in.putExtra("TITEL", "识草帮助");
                        in.putExtra("URL", API.getIP() + "/Service/Content/WebView?title=识草帮助");
                        startActivity(in);
                    } else if (jjp_code.equals("CODE_BACK")) {

                        me.finish();
                    } else if (jjp_code.equals("CODE_TOP_RIGHT_HIDE")) {
                        //隐藏
                        handler.sendEmptyMessage(3);

                    } else if (jjp_code.equals("CODE_TOP_RIGHT_SHOW")) {
                        handler.sendEmptyMessage(2);
                        //显示
                    } else if (jjp_code.equals("CODE_SHARE")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The link shared is overloadurl, the last in-app link followed,
                                // not the address the screen first loaded.
                                ShareDialog shareDialog = new ShareDialog(me, overloadurl, "疯狂识草");
                                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                                shareDialog.getWindow().setWindowAnimations(R.style.dialog); //添加动画
                                shareDialog.show();
                                // The width is set after show(), and the attributes are written
                                // back, so the bottom-aligned dialog fills the screen width.
                                WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                p.width = MViewUtils.GetScreenWidth(WebActivity.this);
                                shareDialog.getWindow().setAttributes(p);  //设置生效
                            }
                        });
                    }
                }
            }
        }, "jj");

        // The URL extra is the default address; the type branches below may replace it.
        type = getIntent().getStringExtra("TYPE");
        URL = getIntent().getStringExtra("URL");

        if ("NEWS".equals(type)) {
            setTitle("新闻详情");
            id = getIntent().getStringExtra("ID");
            if (MTextUtils.notEmpty(id)) {
                URL = API.NewsController.mt_Detail() + "?id=" + id;
            }
        } else if ("CROPS".equals(type)) {
            setTitle("试验记录");
        } else if ("TEXT".equals(type)) {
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
            // Here the URL extra is a path relative to the server; the result replaces the value
            // read above.
            URL = API.getIP() + getIntent().getExtras().getString("URL");
        } else if ("PIC".equals(type)) {
            // PIC uses the URL extra unchanged with the bar hidden. If the extra is empty nothing
            // loads, and the screen stays blank.
            hideBar();
            if (MTextUtils.isEmpty(URL)) {
                Out.e("url is null!");
                return;
            }
        } else if ("GRASS".equals(type)) {
            setTitle("杂草图谱");
            id = getIntent().getStringExtra("ID");
            if (MTextUtils.notEmpty(id)) {
                URL = API.WeedController.mt_Detail() + "?id=" + id;
            }
        } else if ("EXPERIMENT".equals(type)) {
            String name = getIntent().getStringExtra("WEEDNAME");
            id = getIntent().getStringExtra("ID");
            // Appending "" passes setTitle a string even when WEEDNAME is missing; in that case
            // the title reads null.
            setTitle(name + "");
            if (MTextUtils.notEmpty(id)) {
                URL = API.WeedController.mt_Detail() + "?id=" + id;
            }
        } else if ("PRODUCT".equals(type)) {
            String name = getIntent().getStringExtra("PRODUCTNAME");
            id = getIntent().getStringExtra("ID");
            setTitle(name + "");
            if (MTextUtils.notEmpty(id)) {
                URL = API.ProductsController.mt_Detail() + "?id=" + id;
            }
        } else if ("USERLEVEL".equals(type)) {
            setTitle("等级规则");
            URL = API.ContentController.mt_Content() + "?title=等级规则";

        } else if ("QS".equals(type)) {
            if (MTextUtils.isEmpty(token)) {
                Intent i = new Intent(me, LoginActivity.class);
                me.startActivity(i);
                me.finish();
                return;
            }
            setTitle("前三排名");
            URL = API.getIP() + "/Service/WildGrass/Top3ListView?token=" + token;
        } else if ("GAMESRORE".equals(type)) {
            if (MTextUtils.isEmpty(token)) {
                Intent i = new Intent(me, LoginActivity.class);
                me.startActivity(i);
                me.finish();
                return;
            }
            setTitle("积分排行");
            URL = API.getIP() + "/Service/WildGrass/RankListView?token=" + token;
        }

        // For an unknown or missing type the URL extra is loaded as given; an empty address loads
        // nothing.
        if (MTextUtils.notEmpty(URL)) {
            web.loadUrl(URL);
        }
    }

    /**
     * Posting runs the script on the WebView's own thread, because callers include the JS bridge
     * callback. Loading a javascript: URL runs the script in the current page instead of
     * navigating.
     */
    public void goJsMethod(final String js) {
        web.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl(js);
            }
        });
    }


    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Reloads the address last recorded in URL, then hides any error view that onReceivedError
        // showed.
        if (MTextUtils.notEmpty(URL)) {
            web.loadUrl(URL);
        }
        showEmptyView(EmptyLayout.TYPE_HIDE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {

        // Only the quiz types get an item; it has id 0, which onOptionsItemSelected checks for.
        if (WEBTYPE_INFO_TEXT.equals(type) || WEBTYPE_INFO_TEST.equals(type)) {
            menuItemRight = menu.add(0, 0, 0, "搜索");
            menuItemRight.setIcon(R.drawable.nav_icon_done_normal);
            menuItemRight.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Asks the page to submit the current answers by calling its handPaper().
            web.loadUrl("javascript:handPaper();");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the negative button finishes the screen; the positive one just closes the dialog. The
     * dialog can't be dismissed any other way.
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
                                me.finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 0 shows the bar, 1 hides it, 2 shows the menu item and turns on back confirmation, and 3
     * undoes 2. Every message, including 1, then ends with showBar().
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
                    if (menuItemRight != null) {
                        menuItemRight.setVisible(true);
                    }
                    break;
                case 3:
                    hide_back = false;
                    if (menuItemRight != null) {
                        menuItemRight.setVisible(false);
                    }
                    break;
            }
            showBar();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onPause() {
        // The token is read again from MApplication on every pause, so the field follows the
        // application's current value.
        token = MApplication.getToken();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while hide_back is true, and the exit dialog is shown
        // instead; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hide_back) {
                dialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
