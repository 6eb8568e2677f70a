package com.quavoro.qyngcom.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.quavoro.jsbridge.jsbridge.BridgeWebView;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * Web pages run no JavaScript here: a page's bridge call is handed to the web view's client as the
 * message URL the page navigates to, and the handler's answer is the message the bridge evaluates
 * back in the page (the web view's last loaded "javascript:" URL).
 */
public abstract class WebTestBase extends AppTestBase {

    static final String PAGE = "http://app.agri-app.example/Service/Approve/DetailView?id=7001";

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static CircleProcessActivity page(String url) {
        return open(CircleProcessActivity.class, new Intent().putExtra(CircleProcessActivity.URL_KEY, url));
    }

    static BridgeWebView web(Activity a) {
        return ((JsBridgeWebView) a.findViewById(R.id.jsbridgewebview)).getWebView();
    }

    /**
     * The page calls handler name with data (a JSON text) and callback id cb_1.
     */
    static void call(Activity a, String name, String data) throws Exception {
        JSONObject m = new JSONObject().put("handlerName", name).put("callbackId", "cb_1");
        if (data != null) {
            m.put("data", new JSONObject(data));
        }
        navigate(a, BridgeWebView.MESSAGE_URL + URLEncoder.encode(m.toString(), "UTF-8").replace("+", "%20"));
    }

    static boolean navigate(Activity a, String url) {
        WebView w = web(a);
        boolean taken = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        ShadowLooper.idleMainLooper();
        return taken;
    }

    /**
     * The message last evaluated in the page, or null when the last load was no bridge message.
     */
    static JSONObject lastMessage(Activity a) throws Exception {
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web(a)).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        String body = js.substring(prefix.length(), js.length() - "');".length());
        return new JSONObject(body.replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** Waits until a message has been evaluated in the page (what names it in a timeout). */
    static void awaitMessage(final Activity a, String what) {
        waitUntil(what, new Condition() {
            public boolean holds() throws Exception {
                return lastMessage(a) != null;
            }
        });
    }

    /**
     * The answer to cb_1, parsed (the handlers answer JSON).
     */
    static JSONObject reply(Activity a) throws Exception {
        JSONObject m = lastMessage(a);
        if (m == null || !"cb_1".equals(m.optString("responseId"))) {
            throw new AssertionError("no reply to the page, last load: " + shadowOf(web(a)).getLastLoadedUrl());
        }
        return new JSONObject(m.getString("responseData"));
    }

    /** Taps the toolbar menu item with that id. */
    static void menu(Activity a, int itemId) {
        ShadowLooper.idleMainLooper();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The screen a started for a result, with its request code. */
    static ShadowActivity.IntentForResult startedForResult(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("nothing started for a result");
        }
        return started;
    }

    /** The started screen returns data to a. */
    static void returns(Activity a, ShadowActivity.IntentForResult started, Intent data) {
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** The screen the system reports on top (screens that log their name ask for it). */
    static void runningTask(Class<? extends Activity> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
