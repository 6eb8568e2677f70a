package com.quavoro.qyngcom.ui.activation;

import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.activation.fragment.ScanDetailFragment;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * The records of one activation upload: the list of ScanDetailFragment, fed with this screen's
 * extras (the records of an upload just made, or the id of a history row to load them by).
 */
public class ActivationDetailActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_detail);
        setTitle("激活详情");
        if (savedInstanceState == null) {
            ScanDetailFragment fragment = new ScanDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_activation_detail, fragment).commit();
        }
    }
}
