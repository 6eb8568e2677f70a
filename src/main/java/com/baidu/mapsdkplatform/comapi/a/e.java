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
	private float[] g;
	private Animator a = null;
	private long b = 0;
	private Interpolator c = null;
	private Animation.AnimationListener d = null;
	private int e_2 = ValueAnimator.RESTART;
	private int f = 0;
	
	/**
	 * 构造函数
	 * @param scaleValues 缩放比例
	 */
	public e(float... scaleValues){
		this.g = scaleValues;
	}


	/**
	 * Builds a new animator on the marker's "scale" property from the values passed to the
	 * constructor. It uses the current repeat count, repeat mode and duration, and sets an
	 * interpolator only if one has been given.
	 */
	ObjectAnimator a(Marker marker) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(marker, "scale", g);
		if (null != animator) {
			animator.setRepeatCount(f);
			animator.setRepeatMode(c());
			animator.setDuration(b);
			if (null != c) {
				animator.setInterpolator(c);
			}
		}
		return animator;
	}


	@Override
	public void a(Animation.AnimationListener listener){
		this.d = listener;
	}
	
	@Override
	public void a(Interpolator interpolator){
		this.c = interpolator;
	}
	
	@Override
	public void b(int repeatCount){
		// Zero and other negative counts are ignored, so the count keeps its previous value;
		// ValueAnimator.INFINITE is kept. It starts at 0, which plays the animation once.
		if(repeatCount > 0 || repeatCount == ValueAnimator.INFINITE){
			this.f = repeatCount;
		}
	}
	
	@Override
	public void a(int mode){
		this.e_2 = mode;
	}

	public int c(){
		return this.e_2;
	}
	
	@Override
	public void a(long time){
		// A negative duration is clamped to 0.
		this.b = time < 0 ? 0 : time;
	}
	
	@Override
	public void c(int offset){
		// 此动画不使用启动偏移
	}
	
	@Override
	public void a(Marker marker, Animation animation){
		// Each call builds and wires a fresh animator, and start and cancel act only on the most
		// recently built one.
		a = a(marker);
		a(a);
	}
	
	@Override
	public void a() {
		if(null == a){
			return;
		}
		a.start();
	}

	@Override
	public void b() {
		if(null != a){
			a.cancel();
			// After cancelling, start does nothing until the animator is built again.
			a = null;
		}
	}

	@Override
	protected void a(Animator animator) {
		if(null == animator){
			return;
		}
		
		// The callbacks read d when they fire, so a listener set after building still receives the
		// events.
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				if(null != d){
					d.onAnimationStart();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				if(null != d){
					d.onAnimationRepeat();
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if(null != d){
					d.onAnimationEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if(null != d){
					d.onAnimationCancel();
				}
			}
		});
	}

}
