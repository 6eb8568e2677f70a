package com.quavoro.qyngcom.ui.trace.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.MsgQRAcitivty;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic app's home, the trace centre grid (com.quavoro.qyngbasic.ui.app.AppFragment), as
 * MainActivity shows it to the seeded member 13800000001 (circle 示例经销商, 501): logged in, the
 * product data and code rules fetched by the home's own refresh, the camera allowed. Codes follow
 * the seeded rules (fch/Service/VerifyRule): product code, packaging 2 (box), 7-digit sequence,
 * year, month, day.
 */
public abstract class TraceHomeTestBase extends AppTestBase {
    protected static final String BOX1 = "P000120000001240615";
    protected static final String BOX2 = "P000120000002240615";

    /** MainActivity's frame for the tab, holding AppFragment under its tag. */
    public static class Home extends ToolBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout main = new FrameLayout(this);
            main.setId(R.id.fl_main);
            setContentView(main);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main, new com.quavoro.qyngbasic.ui.app.AppFragment(), "AppFragment").commit();
        }
    }

    /** The seeded user the tests log in. */
    protected String user() {
        return "13800000001";
    }

    @Before
    public void member() throws Exception {
        login(user(), "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // On vibrate the scanner plays no beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /** The home with its product refresh done. */
    protected static Home home() {
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitUntil("the product refresh", new Condition() {
            @Override
            public boolean holds() {
                return text(home, R.id.tv_updata_time).startsWith("数据更新于");
            }
        });
        return home;
    }

    /** The scanner, opened by the main screen's scan button. */
    protected static MsgQRAcitivty scanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.imgbtn_qr);
        return next(main, MsgQRAcitivty.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The screen the given one has started (waiting for it), started in turn. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        Intent started = awaitStarted(from);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return TraceHomeTestBase.<T>controller(started).get();
    }

    /** Shows the open camera the code once it is scanning. */
    protected static void scan(final String code) {
        waitUntil("the camera scanning", new Condition() {
            @Override
            public boolean holds() {
                return MPScanner.deliver(code);
            }
        });
    }

    /** Waits for the toast, then forgets it. */
    protected static void waitToast(final String text) {
        waitUntil("toast " + text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** The showing alert whose message contains the text. */
    protected static AlertDialog waitDialog(final String message) {
        waitUntil("dialog " + message, new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()).contains(message);
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** The value shown in the row titled title of the ProductItemView id. */
    protected static String item(Activity activity, int id, String title) {
        return String.valueOf(((ProductItemView) activity.findViewById(id)).getProductSetViewByTitle(title)
                .getTextViewByEm(ProductSetView.POSTION.CENTER).getText());
    }

    protected static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The list's items, without header and footer views. */
    protected static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Waits for the list to hold n items. */
    protected static ListAdapter waitRows(final ListView list, final int n) {
        waitUntil(n + " rows", new Condition() {
            @Override
            public boolean holds() {
                return items(list) != null && items(list).getCount() == n;
            }
        });
        return items(list);
    }

    /** The texts of the view and its children, depth first, "|" after each. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        List<View> todo = new ArrayList<>();
        todo.add(v);
        while (!todo.isEmpty()) {
            View x = todo.remove(0);
            if (x.getVisibility() != View.VISIBLE) continue;
            if (x instanceof TextView && ((TextView) x).getText().length() > 0) {
                b.append(((TextView) x).getText()).append('|');
            }
            if (x instanceof ViewGroup) {
                for (int i = ((ViewGroup) x).getChildCount() - 1; i >= 0; i--) {
                    todo.add(0, ((ViewGroup) x).getChildAt(i));
                }
            }
        }
        return b.toString();
    }

    /** The first view of the class in the tree, depth first. */
    protected static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts of the list's row at position, as the adapter draws it. */
    protected static String row(ListView list, int position) {
        return texts(items(list).getView(position, null, list));
    }
}
