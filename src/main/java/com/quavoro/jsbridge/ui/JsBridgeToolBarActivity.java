/*
 * Activity base that wraps every content layout under a toolbar: onCreate inflates a root layout
 * holding the toolbar bar, and both setContentView overloads append the content to that root and
 * install the root as the window's view. Because the root is built in onCreate, setContentView
 * works only after super.onCreate has run. It also hides the soft keyboard on finish and logs the
 * class name on each resume.
 */
package com.quavoro.jsbridge.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.quavoro.jsbridge.widget.BridgeToolBar;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.kit.utils.ui.BaseActivity;

/**
 * 包含导航栏的界面<br>
 * <p/>
 * 处理界面与键盘的交互<br>
 *
 */
public class JsBridgeToolBarActivity extends BaseActivity {


    private LinearLayout rootView;//跟布局

    private View contentView;//界面布局


    private LinearLayout barLayout;

    private BridgeToolBar BridgeToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.jsbridge_activity_toolbar, null);
        barLayout = (LinearLayout) rootView.findViewById(R.id.bar_layout);
        BridgeToolBar = (BridgeToolBar) rootView.findViewById(R.id.toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // -1 is MATCH_PARENT for both width and height, so the content fills the space below the
        // bar.
        rootView.addView(contentView, -1, -1);

        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        this.contentView = view;
        rootView.addView(contentView);
        super.setContentView(rootView);
    }

    /**
     * 隐藏导航栏
     */
    public void hideBar() {
        // GONE removes the bar from the layout, so the content grows into its space.
        barLayout.setVisibility(View.GONE);
    }

    /**
     * 显示导航栏
     */
    public void showBar() {
        barLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取导航对象
     *
     * @return
     */
    public BridgeToolBar getBridgeToolBar() {
        return BridgeToolBar;
    }


    /**
     * 隐藏键盘
     */
    public void hidKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard even when it was shown explicitly.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("QYNGAPP", getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        hidKeyBoard();
    }

    public void setBackEnable(boolean isEnable) {
    }
}
