/*
 * Confirmation screen with two buttons. Confirm ends the app process through SophixManager, and
 * cancel only closes this screen.
 */
package com.quavoro.qyngcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavoro.qyngcom.R;
import com.taobao.sophix.SophixManager;

public class SophixAlterActivity extends Activity {

    private Button BtnCancel;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sophix_alter);
        initView();
    }

    private void initView() {
        BtnCancel = (Button) findViewById(R.id._btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole app process rather than just this activity, which is how Sophix
                // applies a loaded patch on the next start.
                SophixManager.getInstance().killProcessSafely();
            }
        });
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, and the app keeps running.
                finish();
            }
        });
    }


}
