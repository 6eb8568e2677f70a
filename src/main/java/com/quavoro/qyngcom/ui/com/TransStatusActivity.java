/*
 * On API 17 and above, lays the window content out behind the status and navigation bars with
 * stable insets, then sets the decor view to fit system windows.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.quavoro.qyngcom.base.RootActivity;

public class TransStatusActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //使内容不会因为NaviagtionStatus的出现而改变
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //使内容不会因为隐藏StatusBar而改变
            );
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }
}
