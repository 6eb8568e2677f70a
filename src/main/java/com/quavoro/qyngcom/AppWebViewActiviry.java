/*
 * Hosts a WebView whose content is chosen by the "TYPE" intent extra. initdata either loads a
 * "LinkUrl" extra as is, builds a URL from API endpoints, or first fetches a news or weed record
 * and builds the URL from it. News and experiment pages show a collect toggle: onClick calls
 * Collect or deleteCollect according to the string flags NewsCollect and WeedsCollect. The
 * callbacks update those flags and the icon, and for news they also hand the updated model back as
 * the activity result. Page script can call JsCB through the bridge named "zc" to open a product
 * page.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.WeedPptModel;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.js.JJP;
import com.quavoro.qyngcom.js.JSInterface;
import com.quavoro.qyngcom.ui.WebViewErro;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;

public class AppWebViewActiviry extends ToolBarActivity implements View.OnClickListener {

    /**
     * Accepted values of the "TYPE" extra. The string literals "NEWS" and "EXPERIMENT" in Collect
     * and deleteCollect must stay equal to WEBTYPE_NEWS and WEBTYPE_HISTORY_EXPERIMENT.
     */
    public static final String WEBTYPE_HISTORY_EXPERIMENT = "EXPERIMENT";
    public static final String WEBTYPE_PRODUCT = "PRODUCT";
    public static final String WEBTYPE_WEEDPPT = "WEEDPPT";
    public static final String WEBTYPE_PRODUCTPPT = "PRODUCTPPT";
    public static final String WEBTYPE_MAINPPT = "MAINPPT";
    public static final String WEBTYPE_NEWSPPT = "NEWSPPT";
    public static final String WEBTYPE_NEWS = "NEWS";
    public static final String WEBTYPE_INFO_GRASS = "GRASS";
    public static final String WEBTYPE_INFO_TEXT = "TEXT";
    public static final String WEBTYPE_INFO_PIC = "PIC"; // 图片
    public static final String WEBTYPE_INFO_CROPS = "CROPS"; //作物列表
    public static final String PROTOCOL = "PROTOCOL";
    public static final String USERLEVEL = "USERLEVEL"; //等级说明

    String type;
    String id;
    /**
     * Last URL handed to the WebView. It starts empty, so a PRODUCT launch with neither an id nor
     * a url loads "".
     */
    String URL = "";
    WebView web;
    RelativeLayout rl_collect, rl_web;
    WeedStrategyModel weedstrategymodel;
    WeedPptModel weedPptModel;
    ProductModel productModel;
    NewsModel newmodel;
    ImageView imgbtn_colect;
    TextView tv_collect;
    /**
     * Collect state is kept as the strings "true" and "false" and compared with equals.
     * NewsCollect is read only for NEWS pages and WeedsCollect only for EXPERIMENT pages.
     */
    String NewsCollect = "false";
    String WeedsCollect = "false";


    /**
     * Activity reference used inside anonymous callbacks, where this would refer to the callback.
     */
    private AppWebViewActiviry me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appweb);
        me = AppWebViewActiviry.this;
        web = (WebView) findViewById(R.id.web);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        imgbtn_colect = (ImageView) findViewById(R.id.imgbtn_colect);
        // The icon and label are disabled and made unfocusable so taps fall through to rl_collect,
        // the only view registered with onClick.
        imgbtn_colect.setFocusable(false);
        imgbtn_colect.setEnabled(false);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setFocusable(false);
        this.rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        web.getSettings().setJavaScriptEnabled(true); //设置支持js
        web.getSettings().setUseWideViewPort(true);
        // The refresh indicator stays on until onPageFinished or onReceivedError turns it off.
        setRefreshing(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Empty titles and the not-found title become blank, and one exact title is
                // swapped for a fixed label. Anything longer than 8 characters is cut:
                // "ABCDEFGHIJ" becomes "ABCDEFGH...".
                if (TextUtils.isEmpty(title) || title.equals("找不到网页")) {
                    title = "";
                } else if (title.equals("《清原抗联使用条款和隐私声明》")) {
                    title = "用户协议";
                } else {
                    if (title.length() > 8) {
                        title = title.substring(0, 8) + "...";
                    }
                }

                setTitle(title);
                setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view keeps navigation inside the activity instead
                // of handing it to another app.
                view.loadUrl(url);    //使用当前WebView处理跳转
                return true;    //true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                setRefreshing(false);
                // An error view is added inside rl_web on top of the page for each reported load
                // error.
                WebViewErro web = new WebViewErro(me);
                rl_web.addView(web);
            }
        });
        // Exposes JsCB to page script as the global object "zc"; the page passes one JSON string,
        // which is parsed into JJP.
        web.addJavascriptInterface(new JSInterface() {

            @Override
            @JavascriptInterface
            public void JsCB(String json) {
                if (json == null) return;
                Type type = new TypeToken<JJP>() {
                }.getType();
                JJP jp = GsonUtils.parseJson(json, type);
                String code = jp.getCode();

                if (code == null) {
                    Out.e(getLocalClassName(), "there is no code in the js interface, pls contact the web programers!");
                    return;
                }
                Out.i("TKINFO", "code" + code);
                // Only CODE_PRODUCT is acted on, and only when info is non-empty; it opens
                // GrassFangZhilActivity with info as its URL and the PRODUCT type. Any other code
                // is logged and ignored.
                if (code.equals("CODE_PRODUCT")) {
                    String info = jp.getInfo();
                    if (MTextUtils.notEmpty(info)) {
                        Intent intent = new Intent(me, GrassFangZhilActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", info);
                        b.putString("TYPE", AppWebViewActiviry.WEBTYPE_PRODUCT);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }

            }
        }, "zc");
        initdata();
    }

    private void initdata() {
        // Dispatches on TYPE. The five link types (NEWSPPT, WEEDPPT, PRODUCTPPT, MAINPPT,
        // PROTOCOL) load "LinkUrl" unchanged, and a type that matches no branch loads nothing.
        type = getIntent().getStringExtra("TYPE");
        if (WEBTYPE_NEWSPPT.equals(type)) {
            URL = getIntent().getStringExtra("LinkUrl");
            web.loadUrl(URL);
        } else if (WEBTYPE_WEEDPPT.equals(type)) {
            URL = getIntent().getStringExtra("LinkUrl");
            web.loadUrl(URL);
        } else if (WEBTYPE_PRODUCTPPT.equals(type)) {
            URL = getIntent().getStringExtra("LinkUrl");
            web.loadUrl(URL);
        } else if (WEBTYPE_MAINPPT.equals(type)) {
            URL = getIntent().getStringExtra("LinkUrl");
            web.loadUrl(URL);
        } else if (PROTOCOL.equals(type)) {
            URL = getIntent().getStringExtra("LinkUrl");
            web.loadUrl(URL);
        } else if (WEBTYPE_NEWS.equals(type)) {
            // The news model arrives serialized under the key returned by
            // NewsModel.getSerialversionuid(); setData writes the result back under the same key.
            newmodel = (NewsModel) getIntent().getExtras().getSerializable(NewsModel.getSerialversionuid());
            initNews();
        } else if (WEBTYPE_HISTORY_EXPERIMENT.equals(type)) {
            rl_collect.setVisibility(View.GONE);
            String weedName = getIntent().getStringExtra("WEEDNAME");
            id = getIntent().getStringExtra("ID");
            setTitle(weedName);
            String token = MApplication.getToken();
            // With no token the user is sent to LoginActivity and this screen finishes; otherwise
            // the weed record is fetched and loadData runs from the callback.
            if (MTextUtils.isEmpty(token)) {
                Intent it = new Intent(me, LoginActivity.class);
                startActivity(it);
                me.finish();
            } else {
                getGrass(id, token);
            }

        } else if (WEBTYPE_PRODUCT.equals(type)) {
            String name = getIntent().getStringExtra("PRODUCTNAME");
            id = getIntent().getStringExtra("ID");
            String url = getIntent().getStringExtra("URL");
            setTitle(name + "");
            // An explicit "URL" extra takes precedence over the id-built detail URL. For example,
            // id "5" together with a non-empty url loads the url.
            if (MTextUtils.notEmpty(id)) {
                URL = API.ProductsController.mt_Detail() + "?id=" + id;
            }
            if (MTextUtils.notEmpty(url)) {
                URL = url;
            }
            web.loadUrl(URL);
        } else if (USERLEVEL.equals(type)) {
            setTitle("等级规则");
            // The content endpoint is asked for its page by the same title text that is shown in
            // the toolbar.
            URL = API.ContentController.mt_Content() + "?title=等级规则";
            web.loadUrl(URL);
        }
    }

    private void initNews() {
        // A passed-in model is used at once. Otherwise an empty placeholder is set, and the real
        // model is fetched by the "ID" extra and replaced in getNewsModel.
        if (newmodel != null) {
            setUrl();
        } else {
            newmodel = new NewsModel();
            String id = getIntent().getExtras().getString("ID");
            getNewsModel(id);
        }
    }

    private void setUrl() {
        // The news detail URL carries both the news id and the current token.
        URL = API.NewsController.mt_Detail() + "?id=" + newmodel.getId() + "&token=" + MApplication.getToken();
        rl_collect.setVisibility(View.VISIBLE);
        // isCollect is a numeric string: "1" shows the collected icon and sets NewsCollect to
        // "true", while "0" shows the empty icon.
        if (Integer.parseInt(newmodel.getIsCollect()) > 0) {
            imgbtn_colect.setImageResource(R.drawable.btn_other_collect_default);
            NewsCollect = "true";
        } else {
            imgbtn_colect.setImageResource(R.drawable.btn_other_nocollect_default);
            NewsCollect = "false";
        }
        web.loadUrl(URL);
    }

    /**
     * Runs only for EXPERIMENT pages, after getGrass has stored weedstrategymodel. The toggle is
     * revealed and the detail URL is built only when the model is present.
     */
    private void loadData() {
        if (WEBTYPE_HISTORY_EXPERIMENT.equals(type)) {
            if (weedstrategymodel != null) {
                rl_collect.setVisibility(View.VISIBLE);
                URL = API.WeedController.mt_Detail() + "?id=" + weedstrategymodel.getId();
            }
            web.loadUrl(URL);

            // Concatenating with "" turns a missing model or a null isCollect into the text
            // "null", which leaves the icon and WeedsCollect untouched. Otherwise "2" counts as
            // collected and "0" as not.
            String isCollect = "" + (weedstrategymodel != null ? weedstrategymodel.getIsCollect() : null);
            if (!isCollect.equals("null")) {
                if (Integer.parseInt(isCollect) > 0) {
                    imgbtn_colect.setImageResource(R.drawable.btn_other_collect_default);
                    WeedsCollect = "true";
                } else {
                    imgbtn_colect.setImageResource(R.drawable.btn_other_nocollect_default);
                    WeedsCollect = "false";
                }
            }
        }
    }

    /**
     * Fetches the news record by id. Usable data goes through setUrl; a successful reply with no
     * data means the item is gone, and a refused request shows the server's info text.
     */
    private void getNewsModel(String id) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        String uri = API.NewsController.GETBYID();
        new HttpManagerS.Builder().setContext(this)
                .build()
                .send(uri,
                        params,
                        new RequestCallBack<NetBean<NewsModel, NewsModel>>() {

                            @Override
                            public void onSuccess(NetBean<NewsModel, NewsModel> bean) {
                                if (bean.isOk()) {
                                    newmodel = bean.getData();
                                    if (newmodel != null) {
                                        setUrl();
                                    } else {
                                        ToastUtil.showShort("该新闻已被删除，请联系管理员");
                                    }
                                } else {
                                    ToastUtil.showShort(bean.getInfo());
                                }
                            }

                            @Override
                            public void onFailure(Exception e,
                                                  String msg) {
                                super.onFailure(e, msg);
                                Alert.ShowInfo(me, msg);
                            }
                        });
    }

    /**
     * NEWS EXPERIMENT 收藏
     *
     * @param type
     * @param id
     */
    protected void Collect(String type, String id) {
        // The indicator is turned off in both callbacks. A type other than NEWS or EXPERIMENT
        // leaves the uri empty and adds no parameter.
        setRefreshing(true);
        RequestParams params = HttpManagerS.params();
        String uri = "";
        if (type.equals("NEWS")) {
            params.addBodyParameter("newsId", id);
            uri = API.CollectController.mt_NewsAdd();
        } else if (type.equals("EXPERIMENT")) {
            params.addBodyParameter("weedId", id);
            uri = API.CollectController.mt_WeedAdd();
        }
        Out.i("params", uri + params.toString());
        new HttpManagerS.Builder().build()
                .send(uri, params,
                        new RequestCallBack<NetBean<PptModel, PptModel>>() {

                            @Override
                            public void onSuccess(
                                    NetBean<PptModel, PptModel> bean) {

                                if (bean != null && bean.isOk()) {
                                    // Both flags are set whatever the type, which is harmless
                                    // because onClick reads only the one for the current page.
                                    NewsCollect = "true";
                                    WeedsCollect = "true";
                                    imgbtn_colect.setImageResource(R.drawable.btn_other_collect_default);
                                    // Re-enables the toggle that onClick disabled for experiment
                                    // pages, so a second tap is possible only after the reply
                                    // arrives.
                                    rl_collect.setEnabled(true);
                                    Alert.ShowInfo(me, bean.getInfo());
                                } else {
                                    rl_collect.setEnabled(true);
                                    Alert.ShowInfo(me, bean.getInfo());
                                }
                                // Runs after both accepted and refused replies, so a news caller's
                                // result always mirrors the current NewsCollect flag.
                                setData();
                                setRefreshing(false);
                            }

                            @Override
                            public void onFailure(Exception e,
                                                  String msg) {
                                super.onFailure(e, msg);
                                rl_collect.setEnabled(true);
                                setRefreshing(false);
                                Alert.ShowInfo(me, msg);
                            }
                        });
    }

    /**
     * delete collect
     *
     * @param type
     * @param id
     */
    protected void deleteCollect(String type, String id) {
        // Mirrors Collect, but calls the delete endpoints and clears the flags on success.
        setRefreshing(true);
        RequestParams params = HttpManagerS.params();
        String uri = "";
        if (type.equals("NEWS")) {
            params.addBodyParameter("newsId", id);
            uri = API.CollectController.mt_NewsDelete();
        } else if (type.equals("EXPERIMENT")) {
            params.addBodyParameter("weedId", id);
            uri = API.CollectController.mt_WeedDelete();
        }
        new HttpManagerS.Builder().build().send(uri, params,
                new RequestCallBack<NetBean<PptModel, PptModel>>() {

                    @Override
                    public void onSuccess(
                            NetBean<PptModel, PptModel> bean) {

                        if (bean != null && bean.isOk()) {
                            // Both flags are cleared together, the reverse of the add path.
                            NewsCollect = "false";
                            WeedsCollect = "false";
                            imgbtn_colect.setImageResource(R.drawable.btn_other_nocollect_default);
                            rl_collect.setEnabled(true);
                            Alert.ShowInfo(me, bean.getInfo());
                        } else {
                            rl_collect.setEnabled(true);
                            Alert.ShowInfo(me, bean.getInfo());
                        }
                        setData();
                        setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Exception e,
                                          String msg) {
                        super.onFailure(e, msg);
                        setRefreshing(false);
                        rl_collect.setEnabled(true);
                        Alert.ShowInfo(me, msg);
                    }
                });
    }

    /**
     * Fetches the weed record by id. On success it stores the record and hands it to loadData, and
     * on refusal it shows the server's info text only if that text is non-empty. On failure it
     * only turns off the indicator, leaving the page blank.
     */
    protected void getGrass(String id, String token) {
        setRefreshing(true);
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        String uri = API.WeedController.GetById();
        new HttpManagerS.Builder().build()
                .send(uri,
                        params,
                        new RequestCallBack<NetBean<WeedStrategyModel, WeedStrategyModel>>() {

                            @Override
                            public void onSuccess(
                                    NetBean<WeedStrategyModel, WeedStrategyModel> bean) {
                                if (bean != null && bean.isOk()) {
                                    weedstrategymodel = bean.getData();
                                    loadData();
                                } else {
                                    String info = bean.getInfo();
                                    if (MTextUtils.notEmpty(info)) {
                                        Alert.ShowInfo(me, info);
                                    }

                                }
                                setRefreshing(false);
                            }

                            @Override
                            public void onFailure(Exception e,
                                                  String msg) {
                                super.onFailure(e, msg);
                                setRefreshing(false);
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // The current flag decides between removing and adding a collect. The experiment branch
        // disables the toggle until a callback re-enables it, and the news branch leaves it
        // enabled.
        if (v == rl_collect) {
            if (WEBTYPE_HISTORY_EXPERIMENT.equals(type)) {
                rl_collect.setEnabled(false);
                if (WeedsCollect.equals("true")) {
                    deleteCollect(WEBTYPE_HISTORY_EXPERIMENT, weedstrategymodel.getId());
                } else {
                    Collect(WEBTYPE_HISTORY_EXPERIMENT, weedstrategymodel.getId());
                }
            } else if (WEBTYPE_NEWS.equals(type)) {
                if (NewsCollect.equals("true")) {
                    deleteCollect(WEBTYPE_NEWS, newmodel.getId());
                } else {
                    Collect(WEBTYPE_NEWS, newmodel.getId());
                }
            }
        }
    }

    /**
     * 设置数据。
     */
    private void setData() {
        // Only NEWS pages set a result: RESULT_OK with the model, whose isCollect is rewritten to
        // "1" or "0" from NewsCollect. Other types set no result here.
        if (WEBTYPE_NEWS.equals(type)) {
            Intent intent = new Intent();
            if (NewsCollect.equals("true")) {
                newmodel.setIsCollect("1");
            } else {
                newmodel.setIsCollect("0");
            }
            intent.putExtra(NewsModel.getSerialversionuid(), newmodel);
            setResult(RESULT_OK, intent);
        }

    }
}
