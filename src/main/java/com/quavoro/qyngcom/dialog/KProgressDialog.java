/*
 * Subclasses ProgressDialog unchanged, passing the context and an optional theme through to its
 * constructors.
 */
package com.quavoro.qyngcom.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressDialog extends ProgressDialog {
    public KProgressDialog(Context context) {
        super(context);
    }

    public KProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
