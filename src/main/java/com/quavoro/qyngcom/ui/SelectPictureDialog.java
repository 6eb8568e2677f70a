/*
 * Dialog with camera, photo and cancel buttons, styled by R.style.dialog. Its views are looked up
 * in onCreate, so they exist only once the dialog has been created. Each button calls the matching
 * SelectPictreListener method and then dismisses the dialog. The listener must be set before any
 * tap, because it is called without a null check.
 */
package com.quavoro.qyngcom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class SelectPictureDialog extends Dialog {

	/**
	 * 拍照
	 */
	TextView btn_camera;
	/**
	 * 照片
	 */
	TextView bt_photo;
	/**
	 * 取消
	 */
	TextView bt_cancel;

	/**
	 * 本工具的上下文
	 */
	Context context;

	SelectPictreListener selectpictrelistener;

	public SelectPictureDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_selectpicture);

		btn_camera = (TextView) findViewById(R.id.item_popupwindows_camera);
		bt_photo = (TextView) findViewById(R.id.item_popupwindows_Photo);
		bt_cancel = (TextView) findViewById(R.id.item_popupwindows_cancel);

		/*
		 * 给几个按钮设置监听器，通过监听器来区分触发的事件
		 */
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * 第一步是触发自定义的监听器， 其实现基于本选择图片获取工具的利用者来实现。
				 */
				selectpictrelistener.cameraOnclick();
				// dismiss runs after the callback returns, so the dialog stays open while the
				// listener is working.
				dismiss();
			}
		});

		bt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectpictrelistener.photoOnclick();
				dismiss();
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectpictrelistener.cancelOnclick();
				dismiss();
			}
		});

	}

	public void setSelectPictreListener(SelectPictreListener listener) {
		this.selectpictrelistener = listener;
	}

}
