package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quavoro.qyngcom.R;

/**
 * Dialog shown while a form and its pictures are being uploaded.
 */
public class UploadDialog extends Dialog {

    public UploadDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload);
    }
}
