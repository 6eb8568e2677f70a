/*
 * Builds and shows support-library alert dialogs: a two-button confirmation that forwards taps to
 * a listener, and a one-button info message. Each call makes its own builder and shows the dialog
 * at once, and nothing is kept between calls.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.quavoro.qyngcom.R;

/**
 * Desc： 提示框工具类
 */

public class AlertDialogUtil {

    /**
     * Title and message are each added only when non-empty, so null or "" leaves that part out.
     * The listener must be non-null, since each button calls it directly.
     */
    public static void confirmDialog(Context context, String title, String content, final onAlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSure();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        }).show();
    }

    public interface onAlertDialogListener {
        /**
         * 确定
         */
        void onSure();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 消失
         */
        void onDismiss();
    }

    /**
     * Null or empty info shows nothing. The button has a null listener, so tapping it only closes
     * the dialog.
     */
    public static void showInfoDialog(Context context, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(info);
        builder.setPositiveButton(R.string.got_it, null).show();
    }

}
