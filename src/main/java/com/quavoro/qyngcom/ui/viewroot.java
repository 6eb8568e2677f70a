/*
 * RelativeLayout base whose constructors only call the superclass; nothing here assigns the
 * protected view and gv_info fields.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.widget.DivLineGridView;

public class viewroot extends RelativeLayout {

	protected View view;
	protected DivLineGridView gv_info;
	public viewroot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public viewroot(Context context) {
		super(context);
	}

}
