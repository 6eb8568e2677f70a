/*
 * Walks through the app's start the way a user would and writes a numbered PNG of each screen into
 * a folder per package name. When a screen class is named by a system property, it opens only that
 * screen, with extras parsed from another property. Every save first settles the main looper with
 * real sleeps so server replies can land. It then draws the window's decor view into a bitmap,
 * laying the view out at display size if it was never measured. The count field numbers files in
 * capture order, so the file names sort in the order the run saw the screens.
 */
package com.quavoro.qyngcom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would and saves a PNG of each screen it passes under
 * target/start/&lt;application id&gt;/: the splash, the consent, the main screen, the login with the
 * user named by -Dstart.user / -Dstart.password, and each tab. With -Dstart.activity=&lt;class&gt;
 * (and -Dstart.extras=key=value,key:int=1,key:boolean=true) it opens that screen instead, after
 * logging in when a user is named. Not a test: surefire runs it only when named (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner extends AppTestBase {

    private File dir;
    /**
     * Shared by both save overloads and pre-incremented, so the first file is numbered 01.
     */
    private int count;

    @Test
    public void start() throws Exception {
        dir = new File("target/start/" + RuntimeEnvironment.getApplication().getPackageName());
        dir.mkdirs();
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        String screen = System.getProperty("start.activity", "");
        // A named screen replaces the whole walk-through; neither the splash nor the tabs are
        // captured in that case.
        if (!screen.isEmpty()) {
            open(screen, System.getProperty("start.extras", ""), user, password);
            return;
        }

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        save("splash", splash.get());
        // The consent is expected to be the latest dialog right after the splash is set up.
        Dialog consent = ShadowDialog.getLatestDialog();
        save("consent", consent);
        consent.findViewById(R.id.btn_agree).performClick();
        settle();
        // AppDataIniter's shortest start-up time
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // Main is built from the intent the splash started, so it gets the same extras the real
        // launch would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                next(splash.get(), MainActivity.class)).setup();
        save("main", main.get());

        if (!user.isEmpty()) {
            // the login button of the "me" tab
            main.get().findViewById(R.id.rbt_me).performClick();
            save("me-logged-out", main.get());
            main.get().findViewById(R.id.btn_login).performClick();
            // Main is paused while login is in front and resumed once login has gone through
            // pause, stop and destroy.
            main.pause();
            final ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                    next(main.get(), LoginActivity.class)).setup();
            ((EditText) login.get().findViewById(R.id.et_login_name)).setText(user);
            ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
            save("login", login.get());
            login.get().findViewById(R.id.btn_login).performClick();
            waitUntil("login", new Condition() {
                @Override
                public boolean holds() {
                    return login.get().isFinishing();
                }
            });
            login.pause().stop().destroy();
            main.resume();
        }
        // Parallel arrays: tabs[i] is saved under names[i], so both must keep the same length and
        // order.
        int[] tabs = {R.id.rbt_msg, R.id.rbt_app, R.id.rbt_friends, R.id.rbt_me};
        String[] names = {"tab-messages", "tab-home", "tab-third", "tab-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.get().findViewById(tabs[i]).performClick();
            save(names[i], main.get());
        }
    }

    private void open(String className, String extras, String user, String password) throws Exception {
        if (!user.isEmpty()) {
            login(user, password);
        }
        Intent intent = new Intent();
        // Pairs are separated by commas; a pair without "=" is skipped. An empty property splits
        // into one empty pair, which is skipped the same way.
        for (String pair : extras.split(",")) {
            // Only the first "=" splits the pair, so a value may itself contain "=".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // A key suffix picks the putExtra type and is cut off by its length: 4 for ":int", 5
            // for ":long", 8 for ":boolean". For example, "count:int=3" becomes the int extra
            // count = 3. A value that does not parse throws and ends the run.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        save(cls.getSimpleName(), activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog the screen shows during setup is captured as well; a dialog that was already
        // dismissed fails isShowing and is skipped.
        if (dialog != null && dialog.isShowing()) {
            save(cls.getSimpleName() + "-dialog", dialog);
        }
    }

    /**
     * Polls the started-activity queue of from until an intent for to appears, popping and
     * dropping intents for other classes along the way.
     */
    private Intent next(final Activity from, final Class<?> to) {
        final Intent[] found = new Intent[1];
        waitUntil(to.getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                Intent i = shadowOf(from).getNextStartedActivity();
                if (i != null && to.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Lets the requests a screen sent come back (a second of real time). */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and a 50 ms sleep, about a second. The sleeps give background
        // request threads real time, and each idle runs whatever they posted back to the main
        // thread.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void save(String name, Activity activity) throws Exception {
        settle();
        draw(name, activity.getWindow().getDecorView());
    }

    private void save(String name, Dialog dialog) throws Exception {
        settle();
        draw(name, dialog.getWindow().getDecorView());
    }

    private void draw(String name, View view) throws Exception {
        // A decor view may not be laid out yet. It is then measured at the full display width,
        // with height up to the display height: 720 by at most 1280 pixels for w360dp-h640dp at
        // xhdpi.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Numbers are zero-padded to two digits; the walk-through's third capture, main, becomes
        // 03-main.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + file);
    }
}
