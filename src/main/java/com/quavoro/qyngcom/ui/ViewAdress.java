/*
 * Address row that inflates ui_expadress into itself and exposes its location button and text
 * views as public fields for callers to fill in or wire up.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class ViewAdress extends RelativeLayout {

	View view;
	Context context;
	public ImageButton imbtn_location;
	public TextView tv_address;
	public TextView tv_zone;
	public TextView tv_latlng;

	/**
	 * The only constructor takes attributes, so the view is created by inflating a layout that
	 * declares it.
	 */
	public ViewAdress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initview();
	}

	private void initview() {
		view = LayoutInflater.from(context).inflate(R.layout.ui_expadress,this, true);
		imbtn_location = (ImageButton) view.findViewById(R.id.imbtn_location);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_latlng = (TextView) view.findViewById(R.id.tv_latlng);
	}

	
	public void setAdress(String address) {
		tv_address.setText(address);
	}

	public void setLatlng(String latlng) {
		tv_latlng.setText(latlng);
	}

	/**
	 * Writes "lat~lng" only when both parts are non-empty; otherwise the earlier text stays.
	 */
	public void setLatlng(String lat, String lng) {
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng))
			return;

		tv_latlng.setText(lat + "~" + lng);
	}

	/**
	 * Hiding uses INVISIBLE, so the button keeps its space in the layout.
	 */
	public void setLocation(boolean visiable) {
		if (visiable) {
			imbtn_location.setVisibility(View.VISIBLE);
		} else {
			imbtn_location.setVisibility(View.INVISIBLE);
		}
	}

}
