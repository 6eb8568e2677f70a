/*
 * Image view that plays either a frame-by-frame background animation or a tween animation loaded
 * from resources. The instance setPictureAnimotion(int) stores the frame drawable, and start, stop
 * and click act on it; before that call they only log. The static overload applies a frame
 * animation to any view and starts it at once.
 */
package com.quavoro.kit.utils.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavoro.kit.utils.ui.MImageView;
import com.quavoro.kit.utils.util.Out;

/**
 * 动画控件
 */

public class AnimotionView extends MImageView {

	private Animation animation;
	private AnimationDrawable animDance;
	
	/**
	 * 动画控件
	 * @param context
	 */
	public AnimotionView(Context context) {
		super(context);
	}

	/**
	 * 动画控件
	 * @param context
	 * @param attrs
	 */
	public AnimotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 动画控件
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public AnimotionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置动画
	 * @param resource
	 * @return
	 */
	public AnimotionView setPictureAnimotion(int resource){
		super.setBackgroundResource(resource);
		// The cast assumes the resource is an animation-list drawable. Any other drawable type
		// throws ClassCastException here.
		animDance=(AnimationDrawable) getBackground();
		return this;
	}
	
	/**
	 * 开始旋转动画
	 * @param resource
	 */
	public void startRotateAnimotion(int resource){
		// This is separate from the frame animation: it animates the view itself with a tween
		// resource. Only the most recent tween is kept in the animation field.
		animation = AnimationUtils.loadAnimation(getContext(), resource);
		super.startAnimation(animation);
	}

	/**设置动画并开始播放
	 */
	public static AnimationDrawable setPictureAnimotion(View view, int resource){
		view.setBackgroundResource(resource);
		AnimationDrawable animDance = (AnimationDrawable) view.getBackground();
		// The drawable is started immediately and returned, so the caller can stop it later.
		animDance.start();
		return animDance;
	}
	
	public void start(){
		if(animDance!=null) animDance.start();
		else Out.i("AnimotionView start()", "未设置动画");
	}
	
	public void stop(){
		if(animDance!=null) animDance.stop();
		else Out.i("AnimotionView stop()", "未设置动画");
	}
	
	public void click(){
		if(animDance!=null) {
			// Toggles the frame animation: a running one stops, and a stopped one starts again.
			if(animDance.isRunning()) animDance.stop();
			else animDance.start();
		}
		else Out.i("AnimotionView click()", "未设置动画");
	}
}
