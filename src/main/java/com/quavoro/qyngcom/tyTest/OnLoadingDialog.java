/*
 * Shows a dialog in the httpLoadingDialogStyle theme that holds a RotateLoading spinner. onCreate
 * sets the layout, finds the spinner and starts it, and start and stop only pass through to the
 * spinner once it has been found.
 */
package com.quavoro.qyngcom.tyTest;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quavoro.qyngcom.R;

/**
 * 网络加载的dialog
 */
public class OnLoadingDialog extends Dialog {
    Context context;
    RotateLoading rotateLoading;

    public OnLoadingDialog(Context context) {
        super(context, R.style.httpLoadingDialogStyle);
    }

    private OnLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onloading);

        // 获取自定义Dialog布局中的控件
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);

        // start runs only after the view lookup, so the spinner turns as soon as the dialog is
        // created; before onCreate, rotateLoading is null and start and stop do nothing.
        start();
    }
    public void start(){
        if( null != rotateLoading ){
            rotateLoading.start();
        }
    }
    public void stop(){
        if( null != rotateLoading ){
            rotateLoading.stop();
        }
    }
}
