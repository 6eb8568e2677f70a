package com.quavoro.qyngcom.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.utils.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Recorded;

import static org.robolectric.Shadows.shadowOf;

/**
 * Circle tests: the seeded member of the running flavour signed in, screens started with the
 * starter's intent, and lookups of what a screen shows and what the stand-in received.
 */
public abstract class CircleTestBase extends AppTestBase {

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static boolean basic() {
        return AppUtil.isBasicApp(app());
    }

    /**
     * Signs in 会员甲 (1001, circle 501) in the basic app, 专家乙 (1002, circles 501 and 502) in the
     * full app, as the stand-in's login answers: token t&lt;Id&gt; and the seeded user.
     */
    protected UserModel loginMember() {
        String id = basic() ? "1001" : "1002";
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) {
                MApplication.setToken("t" + id);
                MApplication.setUsermodel(new Gson().fromJson(u, UserModel.class));
            }
        }
        return MApplication.getUsermodel();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup().get();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(app(), cls);
    }

    /** The latest request whose path ends with pathEnd, waiting for it. */
    protected Recorded request(final String pathEnd) {
        waitUntil(pathEnd, new Condition() {
            @Override
            public boolean holds() {
                return server.last(pathEnd) != null;
            }
        });
        return server.last(pathEnd);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the ancestor of view with that id (a row's clickable part). */
    protected static void clickUp(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the list row that shows view, as a user does. */
    protected static void clickRow(View view) {
        View child = view;
        while (!(child.getParent() instanceof ListView)) {
            child = (View) child.getParent();
        }
        ListView list = (ListView) child.getParent();
        shadowOf(list).performItemClick(list.getPositionForView(child));
    }

    /** Taps the toolbar menu item with that id, as a user does. */
    protected static void menu(Activity activity, int itemId) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the activity shows text, and answers the TextView. */
    protected static TextView waitText(final Activity activity, final String text) {
        waitUntil("\"" + text + "\" shown", new Condition() {
            @Override
            public boolean holds() {
                return find(root(activity), text) != null;
            }
        });
        return find(root(activity), text);
    }

    /** The text of the latest toast, plain or with its own view (MToast). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView tv = find(toast.getView(), "");
            return tv == null ? null : tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
