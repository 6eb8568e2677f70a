/*
 * Displays the activity_circle_marker_des layout inside a ToolBarActivity; onCreate only sets that
 * content view and keeps no state.
 */
package com.quavoro.qyngcom.ui.circle;

import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 圈子标签 说明
 */
public class CircleMarkerDesActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_marker_des);


    }


}
