/*
 * Base class for the order-screen tests. Before each test it puts a user and token into
 * MApplication's static state, so every screen starts signed in. Screens are resolved by name at
 * run time, so the test classes compile without them. start builds the intent and runs the
 * activity through setup. click and answer finish through waitUntil, strJson parses the posted
 * JSON, and confirm and assertToast read Robolectric's latest dialog and toast.
 */
package com.quavoro.qyngcom.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import backend.Recorded;

/**
 * The order screens' tests: user 1002 (抗联专家) is signed in by token; screens are named, since
 * they join the build only with OrderType's apply screens and CircleProcessActivity (web area).
 */
public abstract class OrderTestBase extends AppTestBase {

    @Before
    public void signIn() {
        UserModel user = new UserModel();
        user.setId("1002");
        user.setLoginName("13800000002");
        MApplication.setUsermodel(user);
        MApplication.setToken("t1002");
    }

    /** The screen class com.quavoro.qyngcom.&lt;name&gt;. */
    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> screen(String name) {
        try {
            // Class.forName turns a screen missing from the build into an AssertionError with a
            // hint when the test runs, instead of a compile error.
            return (Class<? extends Activity>) Class.forName("com.quavoro.qyngcom." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build (it needs OrderType and CircleProcessActivity)", e);
        }
    }

    /** Starts the screen as its starter does, with these extras (key, value, key, value …). */
    protected static Activity start(String name, Object... extras) {
        // The extras alternate between a String key and a value. An odd count fails at extras[i +
        // 1], and a key that is not a String fails its cast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen(name));
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Boolean and String use their own overloads, so getBooleanExtra and getStringExtra
            // read them back. Any other value must be Serializable, or the cast throws.
            if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else intent.putExtra((String) extras[i], (Serializable) v);
        }
        // setup() drives the activity through create, start and resume, so its load request has
        // already gone out when start returns.
        return Robolectric.buildActivity(screen(name), intent).setup().get();
    }

    protected static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Every text shown in the view's tree, joined by "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden text
        // never reaches the string.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their text is included, and an empty text
        // adds a lone "|". For example, visible texts "10箱" and "x" under one group give "10箱|x|".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    protected static void click(View v) {
        v.performClick();
        // The condition holds at once, so this returns on waitUntil's first check; whatever
        // waitUntil does before checking is what lets the click's follow-up work run.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
    }

    /** The JSON the screen posted in strJson. */
    protected static JsonElement strJson(Recorded r) {
        return new JsonParser().parse(r.param("strJson"));
    }

    protected static JsonObject strJsonObject(Recorded r) {
        return strJson(r).getAsJsonObject();
    }

    /** Presses the positive button of the dialog on top. */
    protected static void confirm() {
        // The latest dialog must be a support AlertDialog; any other kind fails the cast, and no
        // dialog at all fails with a null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static void assertToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the expected text does not
        // count.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Hands a picker's answer back to the screen that started it. */
    protected static void answer(Activity a, Intent started, Serializable result) {
        // The answer is put under "result_data_key", the key that the SelectStoreActivity result
        // in OrderReviewTest also uses, and it is delivered as RESULT_OK for the intent the screen
        // had started.
        Intent data = new Intent().putExtra("result_data_key", result);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return true;
            }
        });
    }
}
