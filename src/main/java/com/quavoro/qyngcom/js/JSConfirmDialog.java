/*
 * Shows a centered, untitled confirm dialog on a transparent background, with a message set by
 * showMessage and two image buttons that report to an OnEventListener. init runs from onCreate, so
 * the views exist only after the first show(). Neither touch nor back key can cancel the dialog:
 * setCancelable(false) and a key listener that consumes every key leave the buttons, or an
 * explicit cancel(), as the only ways to close it.
 */
package com.quavoro.qyngcom.js;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class JSConfirmDialog extends Dialog implements View.OnClickListener {

    public static boolean about;
    public static boolean help;

    TextView tv_info = null;
    ImageView btn_sure;
    ImageView btn_cancel;

    Context context;

    public JSConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.touming);

        init();

    }

    private void init() {
        btn_sure = findViewById(R.id.btn_sure);
        btn_cancel = findViewById(R.id.btn_cancel);
        this.tv_info = findViewById(R.id.tv_info);

        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        DialogInterface.OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != onEventListener) {
                    onEventListener.onCancel(JSConfirmDialog.this);
                }
            }
        };

        setCancelable(false);
        setOnCancelListener(onCancelListener);

        // Returning true consumes every key, including back, so key presses are only logged.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });

    }

    /**
     * Makes sure the dialog is visible and puts message into the info view.
     */
    public void showMessage(String message) {

        // show() must come first: on the first show, onCreate calls init, which assigns tv_info,
        // so setText would otherwise reach a null view.
        if (!isShowing()) {
            show();
        }
        tv_info.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click returns before dismiss(), so the dialog stays open. With
        // one, the matching callback runs and then the dialog closes.
        if (null == onEventListener) return;
        if (v == btn_sure) {
            onEventListener.onSure(this);
        } else if (v == btn_cancel) {
            onEventListener.onCancel(this);
        }
        dismiss();
    }

    private OnEventListener onEventListener = null;

    public void removeOnEventListener() {
        this.onEventListener = null;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void onSure(Dialog dialog);

        void onCancel(Dialog dialog);
    }

}
