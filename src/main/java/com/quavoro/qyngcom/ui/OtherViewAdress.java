/*
 * Compound view that inflates an address-detail layout into itself and exposes its address,
 * latitude and longitude text views, an image and a location button as public fields. Setters fill
 * the three texts and switch the image and button between VISIBLE and GONE. Its only constructor
 * takes a Context and an AttributeSet.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class OtherViewAdress extends RelativeLayout {

	public TextView tv_adress;
	public TextView tv_lat;
	public TextView tv_lot;

	public ImageView imageView1;
	public ImageButton imbtn_location;

	View view;

	Context context;

	public OtherViewAdress(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		initview();

	}

	private void initview() {
		// With attachToRoot true the call returns this view itself, so the lookups below search
		// the inflated children.
		view = LayoutInflater.from(context).inflate(R.layout.ui_adressdetail,
				OtherViewAdress.this, true);

		tv_adress = (TextView) view.findViewById(R.id.tv_address);
		tv_lot = (TextView) view.findViewById(R.id.tv_lot);
		tv_lat = (TextView) view.findViewById(R.id.tv_lat);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imbtn_location = (ImageButton) view.findViewById(R.id.imbtn_location);
	}

	public void setAdress(String str) {
		tv_adress.setText(str);
	}

	public void setLat(String str) {
		tv_lat.setText(str);
	}

	public void setLot(String str) {
		tv_lot.setText(str);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden image takes no space in the layout.
	 */
	public void setNextVis(boolean isrtr) {
		if (isrtr) {
			imageView1.setVisibility(View.VISIBLE);
		} else {
			imageView1.setVisibility(View.GONE);
		}
	}

	/**
	 * Like setNextVis, false uses GONE, so the button leaves no gap.
	 */
	public void setLocation(boolean isrtr) {
		if (isrtr) {
			imbtn_location.setVisibility(View.VISIBLE);
		} else {
			imbtn_location.setVisibility(View.GONE);
		}
	}

}
