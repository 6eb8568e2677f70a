package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.QrScanBaseActivity;

/**
 * Scans a trial drug's sample number: the first code read goes back under "result_key_model" and
 * the scanner closes.
 */
public class DrugQrScanActivity extends QrScanBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_qr);
        findViewById(R.id.iv_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void handleResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result_key_model", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
