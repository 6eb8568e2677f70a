/*
 * Builds AlertDialogs that cannot be cancelled and reports button presses to one shared
 * DialogListener. Each callback passes back the DIALOGFLAG that was given when the dialog was
 * shown, so a single listener can tell which prompt was answered. The listener can be set or
 * replaced at any time, and a press made while it is null reports nothing.
 */
package com.quavoro.qyngcom.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogUtils {
    Context context;
    /**
     * This field is read when a button is clicked, not when the dialog is built, so a listener set
     * after ShowDialog still receives the press.
     */
    DialogListener dialoglistener;

    public DialogListener getDialoglistener() {
        return dialoglistener;
    }

    public void setDialoglistener(DialogListener dialoglistener) {
        this.dialoglistener = dialoglistener;
    }

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * These values are only passed through to the listener to identify the prompt, and no code
     * here branches on them.
     */
    public enum DIALOGFLAG {
        SUBMITALL,
        CANCEL,
        SUBMITFAIL,
        ANSWEROVER,
        BEGINTEST,
        BEGINJUMP,
        UNDONE;
    }

    /**
     * The negative button, labelled 确定, maps to sure, and the positive button, labelled 取消, maps
     * to cancel.
     */
    public void ShowDialog(String str, final DIALOGFLAG FLAG) {
        new AlertDialog.Builder(context).setMessage(str).setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled before the listener runs, so the listener is
                        // called after the dialog has been closed.
                        dialog.cancel();
                        if (dialoglistener != null) {
                            dialoglistener.sure(dialog, FLAG);}

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (dialoglistener != null) {
                    dialoglistener.cancel(dialog, FLAG);
                }

            }
        }).setCancelable(false).show()
                .setCanceledOnTouchOutside(false);
    }

    public void ShowDialog(String title, String str, String lStr, String rStr, final DIALOGFLAG FLAG) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(str).setTitle(title);
        // A null or empty label leaves that button out; the left label maps to sure and the right
        // label maps to cancel.
        if (!TextUtils.isEmpty(lStr))
            builder.setNegativeButton(lStr,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (dialoglistener != null) {
                                dialoglistener.sure(dialog, FLAG);
                            }

                        }
                    });
        if (!TextUtils.isEmpty(rStr))
            builder.setPositiveButton(rStr, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (dialoglistener != null) {
                        dialoglistener.cancel(dialog, FLAG);
                    }

                }
            });
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // outside taps, so if both labels are empty, nothing here can close the dialog.
        builder.setCancelable(false).show().setCanceledOnTouchOutside(false);
    }

    /**
     * 带确定一个按钮的提示框
     */
    public void ShowDialog2(String str, final DIALOGFLAG FLAG) {
        new AlertDialog.Builder(context).setMessage(str).setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the other variants, this one does not call dialog.cancel(), so
                        // closing is left to the dialog's default button handling.
                        if (dialoglistener != null) {
                            dialoglistener.sure(dialog, FLAG);}

                    }
                }).setCancelable(false).show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * sure is fired by the 确定 or left button and cancel by the other button, each with the flag
     * given to the show call.
     */
    public interface DialogListener {
        void sure(DialogInterface dialog, DIALOGFLAG FLAG);

        void cancel(DialogInterface dialog, DIALOGFLAG FLAG);
    }

}
