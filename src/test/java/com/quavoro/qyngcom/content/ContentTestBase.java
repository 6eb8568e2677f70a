/*
 * Shared helpers for the content tests. signIn puts a seeded user into MApplication without any
 * login screen. fromHome and crazyQuiz walk the home menu to the screen a test needs, while
 * waitForText and texts read what a screen shows. fromHome relies on find, a depth-first search of
 * the view tree that returns the matching menu list and position through one-element arrays.
 */
package com.quavoro.qyngcom.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.GamesCenterActivity;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.WebGameActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.main.AppMenuModel;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A seeded user signed in as a login leaves it (token t&lt;Id&gt;, the user in MApplication), and
 * the texts a screen shows.
 */
public abstract class ContentTestBase extends AppTestBase {

    protected UserModel signIn(String id) {
        // Takes the first seeded user record whose Id matches and maps it to UserModel with Gson.
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) {
                UserModel user = new Gson().fromJson(u, UserModel.class);
                // The token is "t" plus the Id; for example, signIn("1002") sets "t1002".
                MApplication.setToken("t" + id);
                MApplication.setUsermodel(user);
                return user;
            }
        }
        // An Id with no seeded user fails the test at once.
        throw new AssertionError("no seeded user " + id);
    }

    /**
     * The program's start in the full app: the main screen's home menu from the stand-in. Taps
     * the entry named first, then each further name in the screen it opened (the "更多" list), and
     * returns the screen started last (null when none).
     */
    protected Intent fromHome(String... names) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element arrays let the anonymous Condition hand back the list and position it found.
        final AdapterView<?>[] menu = new AdapterView<?>[1];
        final int[] at = new int[1];
        // The menu fills asynchronously, so the search is retried; at least one name is needed
        // because names[0] is always read.
        waitUntil("the menu entry " + names[0], new Condition() {
            @Override
            public boolean holds() {
                return find(main.getWindow().getDecorView(), names[0], menu, at);
            }
        });
        menu[0].performItemClick(null, at[0], 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        for (int n = 1; n < names.length; n++) {
            android.app.Activity screen = Robolectric.buildActivity(activityClass(started), started).setup().get();
            // Further names are looked up only in the opened screen's morelv list.
            if (!find(screen.findViewById(R.id.morelv), names[n], menu, at)) {
                throw new AssertionError("no entry " + names[n]);
            }
            menu[0].performItemClick(null, at[0], 0);
            started = shadowOf(screen).getNextStartedActivity();
        }
        // With a single name the loop does not run, and the main screen's started intent is
        // returned.
        return started;
    }

    /** The crazy quiz, as the home menu's 更多 → 游戏中心 opens it (its last game). */
    protected WebGameActivity crazyQuiz() {
        GamesCenterActivity centre = Robolectric.buildActivity(GamesCenterActivity.class, fromHome("更多", "游戏中心")).setup().get();
        ((ListView) centre.findViewById(R.id.lv_games)).performItemClick(null, 4, 0);
        return Robolectric.buildActivity(WebGameActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends android.app.Activity> activityClass(Intent intent) {
        try {
            // The class comes from the intent's component name; an unknown name fails the test as
            // an AssertionError.
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean find(View v, String name, AdapterView<?>[] menu, int[] at) {
        // A list with an adapter is searched by its items only, not its child views; one without
        // an adapter falls through and is searched as an ordinary ViewGroup.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Only AppMenuModel items with an equal name match, and the first match in tree
                // order wins.
                if (item instanceof AppMenuModel && name.equals(((AppMenuModel) item).getName())) {
                    menu[0] = list;
                    at[0] = i;
                    return true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), name, menu, at)) return true;
            }
        }
        return false;
    }

    /** Waits until the activity shows text. */
    protected static void waitForText(final Activity activity, final String text) {
        waitUntil(text, new Condition() {
            @Override
            public boolean holds() {
                // Hidden views count too, so the wait can end on text that is not visible.
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Every non-empty text shown (visible or not) under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Any TextView subclass with non-empty text is collected, including EditText and Button.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Children are visited after their parent, so a parent's text comes before its children's.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
