/*
 * Shows a loading dialog with an animated image: onCreate inflates the layout, stretches the
 * window to the screen width and starts the image's frame animation.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.R;

public class HyLoadingDialog extends Dialog {


    Context context;

    public HyLoadingDialog(Context context) {
        super(context, R.style.ImageloadingDialogStyle);
        this.context = context;
    }

    private HyLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        int wight = MSysUtils.getScreenWight(context);
        Window dialogWindow = getWindow();
        // The window attributes are changed and then written back with setAttributes so that the
        // window applies the new width from MSysUtils.getScreenWight.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = wight; // 宽度
        dialogWindow.setAttributes(p);


        ImageView loading_iv = (ImageView) findViewById(R.id.loading_iv);
        // The image's drawable must be an AnimationDrawable or this cast throws; start is needed
        // because a frame animation does not run by itself.
        AnimationDrawable anim = (AnimationDrawable) loading_iv.getDrawable();
        anim.start();

    }
}
