/*
 * ListView subclass that reads the R.dimen.dp dimension, in pixels, at construction and keeps it
 * with its Context; it adds no other behaviour.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavoro.qyngcom.R;

public class PopListView extends ListView {

	Context context;
	/**
	 * getDimension returns the value already scaled to pixels for the screen.
	 */
	float dp;

	public PopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dp = context.getResources().getDimension(R.dimen.dp);
	}

	public PopListView(Context context) {
		super(context);
		this.context = context;
		dp = context.getResources().getDimension(R.dimen.dp);
	}


}
