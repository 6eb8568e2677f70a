/*
 * Shows a bottom-anchored dialog as wide as the screen, with camera, photo and cancel entries;
 * each entry calls the listener and then dismisses the dialog. The listener has to be set with
 * setSelectPictreListener before any entry is tapped, because the click handlers call it without a
 * null check.
 */
package com.quavoro.jsbridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.quavoro.jsbridgetlib.R;

public class JsBridgeSelectPictureDialog extends Dialog {

	Context context;
	TextView btn_camera;
	TextView bt_photo;
	TextView bt_cancel;
	SelectPictreListener selectpictrelistener;

	public JsBridgeSelectPictureDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brigde_dialog_selectpicture);
		btn_camera = (TextView) findViewById(R.id.item_popupwindows_camera);
		bt_photo = (TextView) findViewById(R.id.item_popupwindows_Photo);
		bt_cancel = (TextView) findViewById(R.id.item_popupwindows_cancel);
		// The listener runs before dismiss(), so it is called while the dialog is still showing.
		btn_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectpictrelistener.CameraOnclick();
				dismiss();
			}
		});
		bt_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectpictrelistener.PhotoOnclick();
				dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectpictrelistener.CancelOnclick();
				dismiss();
			}
		});

		// Gravity BOTTOM pins the window to the bottom edge, and the width is set to the screen
		// width in pixels from ScreenUtils; on a 1080-pixel-wide screen lp.width becomes 1080, so
		// the sheet spans edge to edge.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(getContext());
		window.setAttributes(lp);

	}

	/**
	 * 以下是选择窗体监听器
	 */
	public interface SelectPictreListener {
		public void CameraOnclick();

		public void PhotoOnclick();

		public void CancelOnclick();
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setSelectPictreListener(SelectPictreListener selectpictrelistener) {
		this.selectpictrelistener = selectpictrelistener;
	}
}
