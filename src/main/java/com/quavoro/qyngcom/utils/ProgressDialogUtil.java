/*
 * Keeps one static ProgressDialog that show, stop and setMessage all share. The dialog is made
 * again only when a different Context asks for it.
 */
package com.quavoro.qyngcom.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class ProgressDialogUtil {


    static ProgressDialog myDialog;

    public static ProgressDialog show(Context context) {
        return show(context, null);
    }

    public static ProgressDialog show(Context context, String message) {
        return show(context, message, true);
    }

    public static ProgressDialog show(Context context, String message, boolean isTouchCancelable) {
        // A null or empty message is replaced by a default loading text.
        if (TextUtils.isEmpty(message)) message = "加载中...";
        // A reused dialog keeps the message and cancelable setting from when it was created,
        // because both are applied only here. Touches outside never cancel it.
        if (myDialog == null || myDialog.getContext() != context) {
            myDialog = ProgressDialog.show(context, null, message);
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.setCancelable(isTouchCancelable);
        }
        try {
            // Exceptions from show() are only printed, and the dialog is still returned.
            myDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myDialog;
    }

    /**
     * The dialog is dismissed but its reference is kept, so a later show with the same Context
     * reuses it.
     */
    public static void stop() {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
        }
    }

    /**
     * Has no effect unless the shared dialog is currently showing.
     */
    public static void setMessage(String message) {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.setMessage(message);
            }
        }
    }

}
