/*
 * Confirmation screen titled 提交成功, shown after a submission; its single button closes it.
 */
package com.quavoro.qyngcom.ui.crm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class SuccessActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_success);
        setTitle("提交成功");
        initView();

    }

    private void initView() {
        Button btn = (Button) findViewById(R.id.btn_success_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing only closes this screen; no result is set for the caller.
                finish();
            }
        });
    }
}
