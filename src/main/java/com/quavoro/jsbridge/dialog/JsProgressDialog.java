package com.quavoro.jsbridge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog a page opens (device.notification.showPreloader) and closes
 * (device.notification.hidePreloader): a spinner (when showIcon) above the page's text.
 */
public class JsProgressDialog {

    private static JsProgressDialog instance;

    private final Context context;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView tvText;

    private JsProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog of the given screen; a screen other than the last one gets a new dialog and the
     * old one is closed.
     */
    public static synchronized JsProgressDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
            disappear();
            instance = new JsProgressDialog(context);
        }
        return instance;
    }

    /**
     * Shows the text (and the spinner when showIcon); shown again it only changes them.
     */
    public void show(String text, boolean showIcon) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(Color.parseColor("#CC000000"));
            progressBar = new ProgressBar(context);
            layout.addView(progressBar);
            tvText = new TextView(context);
            tvText.setTextColor(Color.WHITE);
            tvText.setGravity(Gravity.CENTER);
            layout.addView(tvText);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        progressBar.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        tvText.setText(text);
        tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes the loading dialog, if one is open.
     */
    public static synchronized void disappear() {
        if (instance != null && instance.dialog != null && instance.dialog.isShowing()) {
            try {
                instance.dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
