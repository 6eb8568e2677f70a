/*
 * Grid cell showing a picture with a delete button in its corner layout. Clicks on the picture and
 * on the delete button are forwarded to one PictureListener, to onPictureClickListener and
 * onPictureDelete respectively, each with the clicked view. The listener has to be set with
 * setpictureListener before the first click, because the forwarding listeners call it without a
 * null check. The picture can come from a Bitmap, a resource id or a local file path.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.LoadImgUtils;

public class PictureItem extends RelativeLayout {
	/**
	 * 监听器对象
	 */
	PictureListener pictureListener;

	/**
	 * Holds the most recently constructed item, and with it that item's Context, until that item
	 * is detached.
	 */
	static PictureItem picture_item;

	public ImageView img_picture;

	public ImageView btn_delete;

	View view;

	Context context;

	/**
	 * Used when the item is declared in a layout file; builds the same children as the Context
	 * constructor.
	 */
	public PictureItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public PictureItem(Context context) {
		super(context);
		this.context = context;
		initView(context);
		// Only this constructor records the item in the static field; the AttributeSet constructor
		// does not.
		picture_item = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The identity check keeps an older item that detaches late from clearing the reference to
		// a newer one.
		if (picture_item == this) {
			picture_item = null;
		}
	}

	/**
	 * 具体实现的初始化方法，这处通过在不同的构造方法中进行调用，有效的避免了构造方法中只能第一句话必须是super，而不能调用自定义方法的问题
	 */
	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.item_picture_grida, PictureItem.this, true);

		img_picture = (ImageView) view.findViewById(R.id.item_grida_image);
		btn_delete = (ImageView) view.findViewById(R.id.item_grida_bt);
		// The two listener fields are field initializers, which run before the constructor body,
		// so they are already non-null when initView wires them here.
		img_picture.setOnClickListener(imge_pictureclicklistener);
		btn_delete.setOnClickListener(btnclicklistener);

	}

	// --------------------------------------------------------------
	// 本自定义监听器的设置，实现，监听的触发
	// --------------------------------------------------------------

	private View.OnClickListener imge_pictureclicklistener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// arg0 is img_picture, the view this listener is attached to.
			pictureListener.onPictureClickListener(arg0);
		}
	};

	private View.OnClickListener btnclicklistener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// arg0 is btn_delete, so the receiver can tell the two callbacks apart by the view as
			// well as by the method.
			pictureListener.onPictureDelete(arg0);
		}
	};

	// ------------------------------------------------------------
	// 给图片视图设置图片的相关方法------------------
	// ------------------------------------------------------------

	public void setDeleteBg(int res) {
		// Replaces the delete button's icon through setImageResource.
		btn_delete.setImageResource(res);
	}

	public void setImgePicture(Bitmap bitmap) {

		// The bitmap is wrapped in a BitmapDrawable built without a Resources argument.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		img_picture.setImageDrawable(bd);
	}

	public void setImagePiceture(int drawable) {
		img_picture.setImageResource(drawable);
	}

	public void setImgePicture(String path) {
		// path is a local file path handed to LoadImgUtils.loadLocalImg, with null as its third
		// argument.
		LoadImgUtils.loadLocalImg(img_picture, path, null);
	}

	// --------------------------------------------
	// 自定义监听器的相关方法---------------------------
	// --------------------------------------------

	// 供外部实现本监听器的注册
	public void setpictureListener(PictureListener listener) {
		this.pictureListener = listener;
	}

	/**
	 * 获取控件
	 */
	public ImageView getpicture() {
		return img_picture;
	}

	public ImageView getDelete() {
		return btn_delete;
	}

	public void setBtnDeleteVisibility(boolean visible) {
		// Hidden uses GONE, so the button takes no space.
		if (visible)
			btn_delete.setVisibility(View.VISIBLE);
		else
			btn_delete.setVisibility(View.GONE);
	}
}
