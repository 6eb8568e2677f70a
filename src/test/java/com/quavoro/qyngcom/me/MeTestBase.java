package com.quavoro.qyngcom.me;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.BaseUiInfoView;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The backend stand-in per test, a seeded user signed in (the token and user the stand-in's login
 * answers with), and waiting for HTTP callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeTestBase {

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.reset();
        ReflectionHelpers.setStaticField(ShareData.class, "sharedPreferences", null);
    }

    /** The seeded user record (live: a change shows in the stand-in's replies). */
    protected JsonObject user(String id) {
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no seeded user " + id);
    }

    /** Signs the seeded user in as a login would: token t&lt;Id&gt; and the user in MApplication. */
    protected UserModel signIn(String id) {
        UserModel model = new Gson().fromJson(user(id), UserModel.class);
        MApplication.setToken("t" + id);
        MApplication.setUsermodel(model);
        return model;
    }

    /** The form row (BaseUiInfoView) with that label under root, or null. */
    protected static BaseUiInfoView row(View root, String tag) {
        if (root instanceof BaseUiInfoView && tag.equals(((BaseUiInfoView) root).getTag())) {
            return (BaseUiInfoView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BaseUiInfoView found = row(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the form row with that label, or null when there is no such row. */
    protected static String text(View root, String tag) {
        BaseUiInfoView row = row(root, tag);
        return row == null ? null : row.getText();
    }

    protected static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }
}
