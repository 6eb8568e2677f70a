/*
 * Shows a centered, untitled dialog with a window animation style, one image and two buttons, and
 * forwards choices to an optional OnEventListener. The drawable given to the constructor is
 * applied only in init, which onCreate runs on the first show(). Unlike JSConfirmDialog, this
 * dialog stays cancelable, so the back key triggers onCancel through the cancel listener.
 */
package com.quavoro.qyngcom.js;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.quavoro.qyngcom.R;

public class JSRADialog extends Dialog implements View.OnClickListener {
    Context context;
    Button btn_continue, btn_info;
    ImageView img_bg4;
    Drawable drawable;

    public JSRADialog(Context context, Drawable drawable) {
        super(context);
        this.context = context;
        this.drawable = drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_right_answer);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyletop_bottom);
        window.setBackgroundDrawableResource(R.color.touming);

        init();
    }

    private void init() {

        btn_continue = findViewById(R.id.btn_continue);
        btn_info = findViewById(R.id.btn_info);


        img_bg4 = findViewById(R.id.img_bg4);
        // Applies the drawable kept from the constructor, since the view does not exist before
        // onCreate.
        img_bg4.setImageDrawable(drawable);

        btn_continue.setOnClickListener(this);
        btn_info.setOnClickListener(this);
        DialogInterface.OnCancelListener onCancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != onEventListener) {
                    onEventListener.onCancel(JSRADialog.this);
                }
            }
        };

        // Cancelling, for example with the back key, reports onCancel to the listener if one is
        // set.
        setOnCancelListener(onCancelListener);
    }

    @Override
    public void onClick(View v) {
        if (null != onEventListener) {
            if (v == btn_continue) {
                onEventListener.onContinue(this);
            } else if (v == btn_info) {
                onEventListener.onInformation(this);
            }
        }
        // Every click closes the dialog, whether or not a listener is set.
        dismiss();
    }

    public void setImageviewSrc(Drawable drawable) {
        // img_bg4 is assigned in init, so the dialog must have been shown at least once before
        // this is called.
        this.img_bg4.setImageDrawable(drawable);
    }

    private OnEventListener onEventListener = null;

    public void removeOnEventListener() {
        this.onEventListener = null;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void onContinue(Dialog dialog);

        void onInformation(Dialog dialog);

        void onCancel(Dialog dialog);
    }

}
