/*
 * Told which of SelectPictureDialog's three buttons was tapped.
 */
package com.quavoro.qyngcom.ui;

/**
 * 选择图片获取的监听器，用于监听处理拍照，还有选择图片后触发的逻辑
 */
public interface SelectPictreListener {

	public void cameraOnclick();

	public void photoOnclick();

	public void cancelOnclick();
}
