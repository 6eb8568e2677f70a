// Replaces xUtils 2's ViewUtils; written from the app's calls (ViewUtils.inject(view) in MsgFragment).
package com.lidroid.xutils;

import android.view.View;

/**
 * Field injection by annotations: the app declares no injection annotations (it finds its views
 * with findViewById), so there is nothing to inject.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(View view) {
        // Nothing in the app is annotated for injection.
    }
}
