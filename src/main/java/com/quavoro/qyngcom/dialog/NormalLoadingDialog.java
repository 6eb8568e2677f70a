/*
 * Shows a plain loading dialog whose content comes from the dialog_normal_loading layout; dissMiss
 * simply calls dismiss.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quavoro.qyngcom.R;

public class NormalLoadingDialog extends Dialog {

    Context context ;

    /**
     * This constructor passes only the context, so the platform's default dialog theme applies.
     */
    public NormalLoadingDialog(Context context) {
        super(context);
    }

    private NormalLoadingDialog(Context context, int theme) {
        super(context, R.style.mystyle_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_loading);
    }

    public void dissMiss(){
        this.dismiss();
    }
}
