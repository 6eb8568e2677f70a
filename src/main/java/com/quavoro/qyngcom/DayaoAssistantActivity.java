/*
 * Shows a placeholder layout and keeps a static reference to the live instance, clearing it on
 * destroy only if it still points at this instance.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class DayaoAssistantActivity extends ToolBarActivity {
	private static DayaoAssistantActivity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developing);
		me = this;
	}

	@Override
	protected void onDestroy() {
		if (me == this) {
			me = null;
		}
		super.onDestroy();
	}
}
