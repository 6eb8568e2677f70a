package com.quavoro.qyngcom.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with its Me tab shown, as a user taps it.
 */
final class MeTab {
    final MainActivity main;
    final View view;

    MeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbt_me)).performClick();
        ShadowLooper.idleMainLooper();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("MeFragment");
        view = me.getView();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own is not what a row opens
        }
    }

    /** Taps the row and answers the screen it started (taken from both of the host's lists). */
    Intent click(int id) {
        view.findViewById(id).performClick();
        shadowOf(main).getNextStartedActivityForResult();
        return shadowOf(main).getNextStartedActivity();
    }
}
