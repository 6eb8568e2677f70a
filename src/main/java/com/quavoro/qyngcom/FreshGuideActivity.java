package com.quavoro.qyngcom;

import android.os.Bundle;

import com.quavoro.qyngcom.fragment.PagerFragment;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 新手指引, opened from the settings: hosts the guide pager (PagerFragment), whose pages are the
 * server's guide images; tapping the last one closes the guide.
 */
public class FreshGuideActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_guide);
        setTitle("新手指引");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_guide, new PagerFragment()).commit();
        }
    }
}
