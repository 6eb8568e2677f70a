/*
 * Shows the activation history screen: after the toolbar parent's own setup it inflates the
 * activation history layout, and it has no further logic.
 */
package com.quavoro.qyngcom.ui.activation;

import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class ActivationHistoryActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_history);
    }
}
