package com.quavoro.qyngcom.ui.coupon;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Recorded;

import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon screens' tests: user 1002 (抗联专家) is signed in by token; the seed's coupon records
 * are under stubs/server/seed/coupon. QR codes are the ticket page's URL with ?qyyhq=&lt;LCode&gt;.
 */
public abstract class CouponTestBase extends AppTestBase {

    protected static final String QR = "http://doc.wxticket.agri-app.example/Ticket/Index?qyyhq=";

    @Before
    public void signIn() {
        UserModel user = new UserModel();
        user.setId("1002");
        user.setLoginName("13800000002");
        MApplication.setUsermodel(user);
        MApplication.setToken("t1002");
    }

    /** A seeded coupon of the manager's list (stubs/server/seed/coupon/Sup/_.json), by LCode. */
    protected CouponModel coupon(String lcode) {
        for (JsonObject r : server.records(BackendServer.key("coupon", "/Sup/GetList"))) {
            if (r.get("LCode").getAsString().equals(lcode)) return new Gson().fromJson(r, CouponModel.class);
        }
        throw new AssertionError(lcode);
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Starts the screen an intent names (as the starter's startActivity would). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The JSON the screen posted in "data" to path (ending), once the answer is on screen. */
    protected JsonObject sent(final String path) {
        waitUntil(path, new Condition() {
            @Override
            public boolean holds() {
                return server.last(path) != null;
            }
        });
        settle();
        Recorded r = server.last(path);
        return r.param("data") == null ? new JsonObject() : JsonParser.parseString(r.param("data")).getAsJsonObject();
    }

    /** Lets the requests under way answer and their callbacks reach the main thread. */
    protected static void settle() {
        awaitAnswers();
    }

    /** Every visible text in the view's tree, joined by "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Camera allowed, phone on silent (no beep), as the scan screens run here. */
    protected static void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** A code in front of the camera, once the scan screen is scanning. */
    protected static void scanned(final String code) {
        waitUntil("the camera", new Condition() {
            @Override
            public boolean holds() {
                return MPScanner.deliver(code);
            }
        });
    }

    /** The dialog on top, once one shows (not a request's progress dialog). */
    protected static AlertDialog dialog() {
        waitUntil("a dialog", new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && !(d instanceof ProgressDialog);
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
