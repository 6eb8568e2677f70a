/*
 * Scales a map Marker through a list of scale values as an Android property animation. The setters
 * store the duration, interpolator, repeat count and mode, and the listener. a(Marker, Animation)
 * then builds an ObjectAnimator from those settings and attaches callbacks that forward to the
 * listener. a() starts that animator and b() cancels and discards it, so setting changes reach
 * only the next build, except the listener, which is read when events fire.
 */
package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

/**
 * 覆盖物放大缩小动画
 *
 */
public class e extends b {
	/**
	 * Keyframe values for the marker's scale; for example (1f, 2f, 1f) grows the marker to double
	 * size and back. The varargs array is stored as passed.
	 */
	private float[] scaleValues;
	private Animator animator = null;
	private long duration = 0;
	private Interpolator interpolator = null;
	private Animation.AnimationListener listener = null;
	private int repeatMode = ValueAnimator.RESTART;
	private int repeatCount = 0;
	
	/**
	 * 构造函数
	 * @param scaleValues 缩放比例
	 */
	public e(float... scaleValues){
		this.scaleValues = scaleValues;
	}


	ObjectAnimator a(Marker marker) {
		// Animates the marker's "scale" property through the keyframes using the stored repeat
		// count, the mode from c() and the duration. An interpolator is applied only when one was
		// set, so the animator's default stays otherwise.
		ObjectAnimator animator = ObjectAnimator.ofFloat(marker, "scale", scaleValues);
		if (null != animator) {
			animator.setRepeatCount(repeatCount);
			animator.setRepeatMode(c());
			animator.setDuration(duration);
			if (null != interpolator) {
				animator.setInterpolator(interpolator);
			}
		}
		return animator;
	}


	@Override
	public void a(Animation.AnimationListener listener){
		this.listener = listener;
	}
	
	@Override
	public void a(Interpolator interpolator){
		this.interpolator = interpolator;
	}
	
	@Override
	public void b(int repeatCount){
		// Zero and other negative counts are ignored, so the count keeps its previous value;
		// ValueAnimator.INFINITE is kept. It starts at 0, which plays the animation once.
		if(repeatCount > 0 || repeatCount == ValueAnimator.INFINITE){
			this.repeatCount = repeatCount;
		}
	}
	
	@Override
	public void a(int mode){
		this.repeatMode = mode;
	}

	public int c(){
		return this.repeatMode;
	}
	
	@Override
	public void a(long time){
		// Negative durations are clamped, so a(-5) stores 0.
		this.duration = time < 0 ? 0 : time;
	}
	
	@Override
	public void c(int offset){
		// 此动画不使用启动偏移
	}
	
	@Override
	public void a(Marker marker, Animation animation){
		// Each call builds a fresh animator from the current settings and keeps it for a() and
		// b().
		animator = a(marker);
		a(animator);
	}
	
	@Override
	public void a() {
		if(null == animator){
			return;
		}
		animator.start();
	}

	@Override
	public void b() {
		if(null != animator){
			// Clearing the field makes a later a() do nothing until a(Marker, Animation) builds a
			// new animator.
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void a(Animator animator) {
		if(null == animator){
			return;
		}
		
		// The callbacks read the listener field when they fire, so a listener set after building still receives the
		// events.
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				if(null != listener){
					listener.onAnimationStart();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				if(null != listener){
					listener.onAnimationRepeat();
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if(null != listener){
					listener.onAnimationEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if(null != listener){
					listener.onAnimationCancel();
				}
			}
		});
	}

}
