package com.quavoro.qyngcom.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Map screens: the location stand-in reports the place in the JVM properties location.lat/lng
 * (cleared after each test); a rectangle near the default fix, about 111 m north-south and 90 m
 * east-west.
 */
public abstract class MapTestBase extends AppTestBase {

    static final LatLng A = new LatLng(36.080, 120.394);
    static final LatLng B = new LatLng(36.081, 120.394);
    static final LatLng C = new LatLng(36.081, 120.395);
    static final LatLng D = new LatLng(36.080, 120.395);

    @After
    public void clearPlace() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /**
     * Signs the seeded user in through the app's login once LogInUtils is in the build; until
     * then with what that login keeps (the token t&lt;Id&gt; and the user).
     */
    protected void signIn(String loginName) throws Exception {
        try {
            Class.forName("com.quavoro.qyngcom.utils.LogInUtils");
            login(loginName, "123456");
        } catch (ClassNotFoundException e) {
            for (JsonObject u : server.records("app:/Service/User/")) {
                if (loginName.equals(u.get("LoginName").getAsString())) {
                    MApplication.setToken("t" + u.get("Id").getAsString());
                    MApplication.setUsermodel(new Gson().fromJson(u, UserModel.class));
                }
            }
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent, boolean located) {
        if (located) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static BaiduMap map(Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /** The device moves to p; the next fix (one a second) reports it. */
    static void moveDevice(LatLng p) {
        System.setProperty("location.lat", String.valueOf(p.latitude));
        System.setProperty("location.lng", String.valueOf(p.longitude));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the latest dialog (an AppCompat AlertDialog) with its positive or negative button. */
    static void answer(boolean positive) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitShown(final Activity activity, final int id) {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return shown(activity, id);
            }
        });
    }
}
