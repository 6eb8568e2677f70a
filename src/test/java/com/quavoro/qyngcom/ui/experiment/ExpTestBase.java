/*
 * Helpers for the trial tests, built on AppTestBase's server and waits. member signs in, grants
 * fine location and stores the form options taken from the first recorded DataConfig reply. The
 * other helpers build a screen and idle the main looper, follow the intent one screen started,
 * hand a result back to a screen that started one for a result, press menu items and views, and
 * wait until a fragment or a request is there.
 */
package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.bean.VersionExtModel;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Recorded;

/**
 * Trials: the member of circle 501 signed in, location granted, the trial form options loaded
 * as the start loads them.
 */
public abstract class ExpTestBase extends AppTestBase {

    protected void member() throws Exception {
        login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first record under the ByVersion path is parsed as a VersionExtModel and saved
        // through FormOptionDBImpl's single instance.
        FormOptionDBImpl.getInstance().saveVersionExtModel(GsonUtils.parseJson(
                server.records("app:/Service/DataConfig/ByVersion").get(0).toString(), VersionExtModel.class));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the activity posted to the main looper during setup, so the caller gets
        // the screen after that work has run.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The next screen a started, checked by class. */
    protected static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the screen a started last, checked by class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity a, Class<T> type) {
        // next asserts the started class before the screen is built from that same intent.
        return open(type, next(a, type));
    }

    /** Hands data back as the result of the screen a started last for a result. */
    protected static void answer(Activity a, Intent data) {
        // Answers, with RESULT_OK, the start-for-result that the shadow hands out next, then idles
        // so the handling of the result runs.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Hands the finished screen b's result to a. */
    protected static void answer(Activity a, Activity b) {
        // Fails if b did not finish with RESULT_OK, so a cancelled screen is never forwarded as an
        // answer.
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        answer(a, shadowOf(b).getResultIntent());
    }

    protected static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        ShadowLooper.idleMainLooper();
    }

    protected static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The screen's fragment of that type, once there (a detail screen adds its tabs on the reply). */
    protected static <F extends Fragment> F fragment(final FragmentActivity a, final Class<F> type) {
        // Holds the match because the anonymous condition cannot assign to a local; holds adds one
        // element and returns at once, so found.get(0) is the first fragment of that type that has
        // a view.
        final List<F> found = new ArrayList<>();
        waitUntil(type.getSimpleName(), new Condition() {
            public boolean holds() {
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found.add(type.cast(f));
                        return true;
                    }
                }
                return false;
            }
        });
        return found.get(0);
    }

    protected Recorded request(final String path) {
        // Waits for at least one record under path, then returns the latest record at that moment.
        waitUntil(path, new Condition() {
            public boolean holds() {
                return server.last(path) != null;
            }
        });
        return server.last(path);
    }
}
