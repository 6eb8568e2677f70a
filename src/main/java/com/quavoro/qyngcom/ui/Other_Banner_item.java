/*
 * One banner page for OtherBannerPager: inflates a layout with an image and two text views (info
 * and page number) into itself. Setters change the image's background or its drawable and set both
 * texts at once. A static field keeps the last item made with the single-argument constructor
 * until that item is detached.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class Other_Banner_item extends RelativeLayout {

	/**
	 * Holds the most recently constructed item, and with it that item's Context, until that item
	 * is detached.
	 */
	static Other_Banner_item Other_Banner_item;
	View view;
	public ImageView ImageView;
	public TextView tv_info;
	public TextView tv_ppt_num;

	Context context;

	/**
	 * Builds the children in the same way as the Context constructor.
	 */
	public Other_Banner_item(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public Other_Banner_item(Context context) {
		super(context);
		this.context = context;
		initView(context);
		// Only this constructor records the item in the static field; the AttributeSet constructor
		// does not.
		Other_Banner_item = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The identity check keeps an older item that detaches late from clearing the reference to
		// a newer one.
		if (Other_Banner_item == this) {
			Other_Banner_item = null;
		}
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.otherbannerpager_item, Other_Banner_item.this, true);

		ImageView = (ImageView) view.findViewById(R.id.img);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_ppt_num = (TextView) view.findViewById(R.id.tv_ppt_num);
	}

	public void setImgePicture(int res) {
		// Sets the background, not the image content, so a drawable set by setImgeDrawable is
		// drawn on top of it.
		ImageView.setBackgroundResource(res);
	}

	public void setImgeDrawable(Bitmap bitmap) {
		// The bitmap is wrapped in a BitmapDrawable built without a Resources argument before it
		// is shown.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		ImageView.setImageDrawable(bd);
		
	}
	public void setImgeDrawable(Drawable drawable) {
		ImageView.setImageDrawable(drawable);
	}

	/**
	 * Both labels are set in one call: info to tv_info, num to tv_ppt_num.
	 */
	public void settext(String info, String num) {
		tv_info.setText(info);
		tv_ppt_num.setText(num);
	}
}
