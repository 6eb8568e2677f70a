/*
 * Builds loading dialogs from an inflated layout holding an animated progress bar and a text line;
 * the four-argument overload only adds the default loading animation. The dialog is returned
 * without being shown.
 */
package com.quavoro.uihelper.window;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.uihelper.R;
import com.quavoro.uihelper.uiview.MProgressBar;

/**
 * 加载对话框
 */
public class MProgressDialog {

    public static Dialog CreateDialog(Context context, String info,
                                      boolean isCancle, boolean canceledOnTouchOutside) {
        return CreateDialog(context, info, isCancle, canceledOnTouchOutside,
                R.drawable.anim_loading);
    }

    /**
     * The animation is started as soon as the view is built, before the dialog is shown. Only the
     * dialog_view child, not the inflated root, becomes the content view, filling the window of
     * the loading_dialog style.
     */
    public static Dialog CreateDialog(Context context, String info,
                                      boolean isCancle, boolean canceledOnTouchOutside,
                                      int animationId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.baseui_mprogressdialog, null);// 得到加载视图
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.dialog_view);// 加载布局
        MProgressBar mpb = (MProgressBar) v
                .findViewById(R.id.mProgressBar_dialog);
        TextView tv = (TextView) v.findViewById(R.id.tipTextView);
        mpb.setPBAnimotion(animationId).start(true);
        tv.setText(info);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(isCancle);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }
}
