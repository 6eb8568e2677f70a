/*
 * Shows the scanned text passed in the "DATA" extra. If there are no extras or the text is empty,
 * the TextView keeps its layout default.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class MsgQRResultActivity extends ToolBarActivity{

	MsgQRResultActivity me;
	
	TextView tv_result;
	String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_qr_result);
		me = this;
		tv_result = (TextView) findViewById(R.id.tv_result);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			result = extras.getString("DATA");
		}
		
		if(!TextUtils.isEmpty(result)){
			tv_result.setText(result);
		}
	}
}
