/*
 * Checks through Robolectric how the bridge screen reads page messages sent to its message address
 * and how it answers them. Each test opens a fresh screen on PAGE and drives it in one of two
 * ways: by navigating to encoded message addresses, or by calling a named handler. It then reads
 * the reply the page would receive or the last address loaded into the WebView. One test sets a
 * system property before opening its screen, and clearPlace removes that property after every
 * test.
 */
package com.quavoro.qyngcom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quavoro.jsbridge.jsbridge.BridgeWebView;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.widget.BridgeToolBar;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * The rules the bridge's jobs rest on: how page messages are read and answered, the fallbacks, and
 * the settings a page's address carries.
 */
public class BridgeRulesTest extends WebTestBase {

    @After
    public void clearPlace() {
        // System properties last for the whole JVM, so location.fail is removed after each test
        // and does not carry into later tests.
        System.clearProperty("location.fail");
    }

    private static String encode(Object message) throws Exception {
        // URLEncoder writes a space as '+', so spaces are swapped for %20 and the payload carries
        // percent escapes only. For example, "b c" goes out as b%20c. A literal '+' is already
        // escaped as %2B, so it is not touched by the replace.
        return BridgeWebView.MESSAGE_URL + URLEncoder.encode(message.toString(), "UTF-8").replace("+", "%20");
    }

    @Test
    public void unknownNamesGetTheDefaultAnswerAndCallsWithoutCallbackNone() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // named by the bridge's API, answered by no handler
        call(a, "biz.util.encrypt", "{\"text\":\"x\"}");
        // No handler answers this name, so the reply carries the default handler's fixed text
        // rather than an error.
        assertEquals("DefaultHandler response data", lastMessage(a).getString("responseData"));

        CircleProcessActivity b = page(PAGE);
        // The message has no callbackId, so nothing should go back to the page. The last loaded
        // address staying PAGE shows that no reply was loaded.
        navigate(b, encode(new JSONObject().put("handlerName", "util.domainStorage.getItem").put("data", "{\"name\":\"k\"}")));
        assertEquals(PAGE, shadowOf(web(b)).getLastLoadedUrl());
    }

    @Test
    public void oneAddressCarriesSeveralMessagesAndTextSurvivesTheRoundTrip() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // Holds a plus, a space, both quote kinds and a percent sign, the characters that URL
        // encoding or JSON quoting could alter.
        String value = "a+b 'c' \"d\" 100%";
        // setItem has no callbackId and only stores the value; getItem with cb_1 reads it back.
        // The reply therefore proves both messages were handled, in order. The first data is a
        // JSON string and the second a JSON object, so both forms are accepted.
        JSONArray messages = new JSONArray()
                .put(new JSONObject().put("handlerName", "util.domainStorage.setItem")
                        .put("data", new JSONObject().put("name", "k").put("value", value).toString()))
                .put(new JSONObject().put("handlerName", "util.domainStorage.getItem").put("callbackId", "cb_1")
                        .put("data", new JSONObject().put("name", "k")));
        // true means the bridge address was intercepted rather than loaded as a page.
        assertTrue(navigate(a, encode(messages)));
        assertEquals(value, reply(a).getJSONObject("result").getString("value"));
    }

    @Test
    public void unreadableMessagesAreDroppedAndOtherLinksLoad() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // %7B decodes to '{', leaving JSON that cannot be parsed. The address is still taken, and
        // nothing new is loaded after PAGE.
        assertTrue(navigate(a, BridgeWebView.MESSAGE_URL + "%7Bnot%20json"));
        assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
        // An ordinary http link is not intercepted, so false leaves the WebView to load it.
        assertFalse(navigate(a, "http://app.agri-app.example/Service/Approve/Index"));
    }

    @Test
    public void nativeSendIsAnsweredByThePage() throws Exception {
        CircleProcessActivity a = page(PAGE);
        final String[] answer = new String[1];
        // A native send goes out with a callbackId, and its callback fires only when a message
        // arrives whose responseId equals that id.
        web(a).send("刷新", new CallBackFunction() {
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        JSONObject sent = lastMessage(a);
        assertEquals("刷新", sent.getString("data"));
        // Echoes the sent callbackId back as responseId, as the page's reply would.
        navigate(a, encode(new JSONObject().put("responseId", sent.getString("callbackId")).put("responseData", "ok")));
        assertEquals("ok", answer[0]);
    }

    @Test
    public void pageAddressSetsToolbarColourAndHidesTheMenu() {
        // The colour parameter is AARRGGBB hex, so FF0E70E2 becomes the opaque int 0xFF0E70E2 on
        // the toolbar background.
        CircleProcessActivity a = page(PAGE + "&dd_nav_bgcolor=FF0E70E2");
        BridgeToolBar toolbar = (BridgeToolBar) a.findViewById(R.id.toolbar);
        assertEquals(0xFF0E70E2, ((ColorDrawable) toolbar.getBackground()).getColor());

        CircleProcessActivity b = page(PAGE + "&showmenu=false");
        assertEquals(View.GONE, ((BridgeToolBar) b.findViewById(R.id.toolbar)).getActionMenuView().getVisibility());
    }

    @Test
    public void backIsAnsweredToAPageThatTookItElseClosesTheScreen() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // control:true asks for the back press to be handed to the page, and the text comes back
        // in the reply when the back button is clicked.
        call(a, "biz.navigation.setLeft", "{\"show\":true,\"control\":true,\"showIcon\":true,\"text\":\"返回\"}");
        BridgeToolBar toolbar = (BridgeToolBar) a.findViewById(R.id.toolbar);
        toolbar.getChildAt(navIndex(toolbar)).performClick();
        assertEquals("返回", reply(a).getJSONObject("result").getString("text"));
        assertFalse(a.isFinishing());

        // This page never called setLeft, so the same back button closes the screen instead.
        CircleProcessActivity b = page(PAGE);
        BridgeToolBar plain = (BridgeToolBar) b.findViewById(R.id.toolbar);
        plain.getChildAt(navIndex(plain)).performClick();
        assertTrue(b.isFinishing());
    }

    /**
     * Returns the index of the toolbar's first ImageButton child, which the test treats as the
     * back arrow. The test fails if there is none.
     */
    private static int navIndex(BridgeToolBar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return i;
            }
        }
        throw new AssertionError("no back arrow");
    }

    @Test
    public void openWithoutParamsStartsNothing() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // open without params starts no screen and loads nothing new into the page.
        call(a, "biz.util.open", "{\"name\":\"sale_order_detail\"}");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void aFixWithoutAddressIsAnsweredAsError() throws Exception {
        System.setProperty("location.fail", "true");
        // Fine location is granted so the geolocation call goes on to ask for a fix rather than
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CircleProcessActivity a = page(PAGE);
        call(a, "device.geolocation.get", "{}");
        // The fix arrives asynchronously, so the test waits for the answer before reading it.
        awaitMessage(a, "the fix");
        JSONObject answer = reply(a);
        // The error answer carries errorCode 1 and no result field at all.
        assertEquals("1", answer.getString("errorCode"));
        assertFalse(answer.has("result"));
    }
}
