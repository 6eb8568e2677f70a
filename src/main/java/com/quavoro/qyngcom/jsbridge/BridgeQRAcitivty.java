package com.quavoro.qyngcom.jsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.QrScanBaseActivity;

/**
 * The scanner a web page opens with biz.util.scan: the first code read goes back to the page's
 * screen under BridgeReceiver.DATA (request code 6) and the scanner closes.
 */
public class BridgeQRAcitivty extends QrScanBaseActivity {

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
        intent.putExtra(BridgeReceiver.DATA, result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
