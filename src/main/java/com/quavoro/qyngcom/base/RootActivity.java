/*
 * Base activity that wraps each subclass layout in a shared root layout holding an empty-state
 * view, a progress overlay and a shadow view, and adds loading dialogs, keyboard dismissal and
 * broadcast hooks. onCreate inflates the root and binds its children, so subclasses must call
 * super.onCreate before setContentView, whose overrides place their layout inside the root's
 * content area. A tap outside a focused EditText hides the soft keyboard, and onPause hides it
 * too. A receiver registered in onCreate and unregistered in onDestroy routes two actions to
 * overridable hooks. onResume can show a network-error empty view once that support is switched
 * on, and resources are pinned to a font scale of 1.
 */
package com.quavoro.qyngcom.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.dialog.HyLoadingDialog;
import com.quavoro.qyngcom.dialog.KProgressDialog;
import com.quavoro.qyngcom.dialog.NormalLoadingDialog;
import com.quavoro.qyngcom.dialog.UploadDialog;
import com.quavoro.qyngcom.interfaces.EmptyLayoutContex;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.widget.progressview.ProgressView;

public class RootActivity extends BaseActivity implements
        EmptyLayoutContex {
    /**
     * Replaced by setSupportEmptyView; showEmptyView and setEmptyViewAttr delegate to whichever
     * layout is current.
     */
    protected EmptyLayout emptyLayout;
    private LinearLayout contentParent;
    private View rootView;

    /**
     * loadingdialog, loading and normalLoadingDialog are separate dialogs: this public one is
     * non-cancelable and driven by showLoading, loading backs Loading, and normalLoadingDialog
     * backs NormalLoading; each is created on first use.
     */
    public HyLoadingDialog loadingdialog;
    private HyLoadingDialog loading;
    private KProgressDialog progressDialog;
    private UploadDialog uploaddialog;
    private FrameLayout progressFram;
    protected View shadow;
    private ProgressView progressView;
    private NormalLoadingDialog normalLoadingDialog;
    protected MSPUtils mSPUtils=null;
    public NormalLoadingDialog getNormalLoadingDialog() {
        return normalLoadingDialog;
    }

    /**
     * Read once from MApplication in onCreate, so a token set there later is not seen until the
     * activity is created again.
     */
    protected String token="";
    protected Context Mcontext=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The root is inflated without a parent and only attached in setContentView, so the child
        // lookups below work before any layout is shown.
        rootView = getLayoutInflater().inflate(R.layout.activity_root, null);
        progressView = (ProgressView) rootView.findViewById(R.id.progressView);
        contentParent = (LinearLayout) rootView
                .findViewById(R.id.root_content);
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        progressFram = (FrameLayout) rootView.findViewById(R.id.progress_fram);
        shadow = rootView.findViewById(R.id.shadow);
        // Hidden at start; subclasses can show it through the protected field.
        shadow.setVisibility(View.GONE);
        mSPUtils=new MSPUtils(this);
        token = MApplication.getToken();
        // Registered here and unregistered in onDestroy, tying the receiver's lifetime to the
        // activity's.
        registerBoradcastReceiver();
        // Must follow the emptyLayout lookup, since it attaches the refresh listener to that view.
        initSet();
    }

    private void initSet() {
        // A refresh tap in the empty view calls onRefreshData, an empty hook subclasses override
        // to reload their data.
        emptyLayout.setEmptyViewListener(new EmptyLayout.EmptyViewListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout fills root_content and rootView becomes the window content; a second
        // call appends another child to root_content instead of replacing the first.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentParent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View v) {
        contentParent.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView);
    }


    /**
     * 加载圈
     *
     * @param loadingdialog
     */
    protected void Loading(boolean loadingdialog) {
        // The dialog is built on the first call, even when that call only asks to dismiss it.
        if (loading == null)
            loading = new HyLoadingDialog(this);

        if (loadingdialog)
            loading.show();
        else
            loading.dismiss();

    }

    /**
     * 设置加载进度指标,结束后一定要关闭进度指标
     *
     * @param refresh 是否可视
     */
    public void setRefreshing(boolean refresh) {
        setRefreshing(refresh, true);
    }

    /**
     * When refresh is true and clickable is false, the overlay is made clickable so it absorbs
     * taps and blocks the content below; with clickable true the overlay itself does not consume
     * taps. Hiding ignores clickable because the overlay is GONE.
     */
    public void setRefreshing(boolean refresh, boolean clickable) {
        progressFram.setVisibility(refresh ? View.VISIBLE : View.GONE);
        if (refresh) {
            progressFram.setClickable(!clickable);
        }
        progressView.setRefreshing(refresh);
    }


    private void showProgress(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new KProgressDialog(this);
        }
        // Message and cancel flags are applied on each call, even while the dialog is showing, so
        // a repeat call updates the text without showing it again.
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        // A finishing activity skips show, so no dialog is attached to a window that is going
        // away.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void NormalLoading(boolean loadingdialog){
        if (normalLoadingDialog == null)
            normalLoadingDialog = new NormalLoadingDialog(this);
        if (loadingdialog)
            normalLoadingDialog.show();
        else
            normalLoadingDialog.dismiss();
    }

    public void showLoading(boolean loadingdialog){
        // Unlike Loading, this dialog cannot be closed by back or an outside touch, so callers
        // must pass false to close it.
        if(this.loadingdialog==null){
            this.loadingdialog=new HyLoadingDialog(this);
            this.loadingdialog.setCanceledOnTouchOutside(false);
            this.loadingdialog.setCancelable(false);
        }
        if (loadingdialog)
            this.loadingdialog.show();
        else
            this.loadingdialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the class name of each screen as it resumes.
        Log.i("QYNGAPP", this.getClass().getName());
        // Runs on every resume, so the offline check repeats each time the screen returns.
        checkNetWork();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hidInput();
    }

    /**
     * Returns the result of hideSoftInputFromWindow, true only when the keyboard was actually
     * hidden; if nothing has focus, getCurrentFocus returns null and the caught exception yields
     * false.
     */
    public boolean hidInput() {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }




    /**
     * touch事件的拦截、多数是隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event so no view in the window receives it.
        if (keyBoardEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only ACTION_DOWN is checked. When the tap lands outside the focused EditText and the
     * keyboard really closes, the down event is consumed, so the first tap outside just dismisses
     * the keyboard and does not reach what it touched.
     */
    protected boolean keyBoardEvent(MotionEvent ev) {
        boolean flag = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                boolean hidden = hidInput();
                if (hidden) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * View location and event coordinates are both window-relative, since the event comes through
     * the activity's dispatch. Example: an EditText at left 0, top 200, 1080 wide and 120 high
     * spans y 200 to 320; a tap at y 500 is outside and returns true. Edges count as outside
     * because the comparisons are strict, and a null or non-EditText focus returns false.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Asks the activity manager for one running task and returns the class name of that task's top
     * activity.
     */
    protected String getCurrentAtyName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        return info.topActivity.getClassName();
    }


    /**
     * Filled with both actions in registerBoradcastReceiver; onReceive dispatches on the same two
     * strings.
     */
    private IntentFilter myIntentFilter = new IntentFilter();

    private void registerBoradcastReceiver() {
        myIntentFilter.addAction("JPUSH");
        myIntentFilter.addAction("MiShi");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Actions must match exactly; any other action is ignored.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("JPUSH")) {
                onBroadcastReceive(intent);
            }else if(action.equals("MiShi")){
                onBroadcastMiShi(intent);
            }
        }

    };

    /**
     * Empty hooks that subclasses override to react to the two actions.
     */
    protected void onBroadcastMiShi(Intent intent) {

    }

    protected void onBroadcastReceive(Intent intent) {

    }

    /**
     * Does nothing until a supportNetErrorView variant has been called; then, when offline, shows
     * the network-error empty view with refArea, which stays null if only the no-argument variant
     * was used.
     */
    public void checkNetWork() {
        if (supportNetErrorView) {
            if (!MSysUtils.isNetworkConnected(this)) {
                showEmptyView(EmptyLayout.TYPE_NETWORK_ERROR, refArea);
            }
        }
    }



    /**
     * Lets a subclass supply its own EmptyLayout; initSet binds the refresh listener to the new
     * one.
     */
    protected void setSupportEmptyView(EmptyLayout emptyLayout) {
        this.emptyLayout = emptyLayout;
        initSet();
    }

    private boolean supportNetErrorView = false;
    private View refArea;

    public void supportNetErrorView(
            View refArea) {
        this.refArea = refArea;
        supportNetErrorView = true;
    }

    public void supportNetErrorView() {
        supportNetErrorView = true;
    }

    @Override
    public void showEmptyView(int state, View refArea) {
        emptyLayout.showEmptyView(state, refArea);
    }

    @Override
    public void showEmptyView(int state) {
        emptyLayout.showEmptyView(state);
    }

    @Override
    public void setEmptyViewAttr(int img, int tag, CharSequence content) {
        emptyLayout.setEmptyView(img, tag, content);
    }

    /**
     * Forces fontScale to 1 and scaledDensity to density so sp sizes ignore the system font
     * setting: at density 3.0 and font scale 1.3 scaledDensity would be 3.9, but here 14sp renders
     * as 42 px, the same as 14dp. This runs on each getResources call and updates the resources'
     * configuration in place.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        DisplayMetrics metrics = res.getDisplayMetrics();
        metrics.scaledDensity = metrics.density;
        res.updateConfiguration(config, metrics);
        return res;
    }

}
