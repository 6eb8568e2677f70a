package com.quavoro.uihelper.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavoro.uihelper.R;

/**
 * 自定义对话框: a screen drawn as a dialog with a notice and a button that closes it.
 */
public class MAlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseui_malertdialog);
        findViewById(R.id.btn_malert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
