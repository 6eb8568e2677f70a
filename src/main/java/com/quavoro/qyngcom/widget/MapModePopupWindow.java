/*
 * Full-screen popup for picking one of three map modes; it marks the choice with a check and
 * reports it to onMapModeChangeListener. getInstance keeps one window per calling context. show
 * places the window and slides its side panel in. Tapping a mode row updates the checks, calls the
 * listener and dismisses. The close button and the blank area dismiss without a callback.
 */
package com.quavoro.qyngcom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;

public class MapModePopupWindow extends PopupWindow implements View.OnClickListener {

	private static MapModePopupWindow me;
	/**
	 * A call from another context gets a new window of its own. Later calls from the same context
	 * return the same window with its listener and check marks unchanged.
	 */
	public static MapModePopupWindow getInstance(Context c)
	{
		if (me==null || me.context!=c)
		{
			me = new MapModePopupWindow(c);
		}
		return me;
	}

	private int height;
	private Context context;
	private ImageView imgbtn_dismiss;
	private RelativeLayout rl2d;
	private RelativeLayout rlWeixing;
	private RelativeLayout rl3d;
	private View viewBlank;
	private LinearLayout ll_left;
	private View check2d;
	private View check3d;
	private View checkWeixin;

	private Animation myAnimation;

	private MapModePopupWindow(Context context)
	{
		this.context = context;
		init();
	}


	/** 初始化popupwindow布局*/
	private void init()
	{
		// Inflated with no parent, so the root element's layout attributes are dropped and the
		// window size comes from the two MATCH_PARENT calls below.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.layout_map_mode, null);
		ll_left = (LinearLayout) menuView.findViewById(R.id.ll_left);
		imgbtn_dismiss = (ImageView) menuView.findViewById(R.id.imgbtn_dismiss);
		check2d = menuView.findViewById(R.id.check_2d);
		checkWeixin = menuView.findViewById(R.id.check_weixin);
		check3d = menuView.findViewById(R.id.check_3d);
		rl2d = (RelativeLayout) menuView.findViewById(R.id.rl_2d);
		rlWeixing = (RelativeLayout) menuView.findViewById(R.id.rl_weixing);
		rl3d = (RelativeLayout) menuView.findViewById(R.id.rl_3d);
		viewBlank = menuView.findViewById(R.id.view_blank);


		rl2d.setOnClickListener(this);
		rlWeixing.setOnClickListener(this);
		rl3d.setOnClickListener(this);
		imgbtn_dismiss.setOnClickListener(this);
		viewBlank.setOnClickListener(this);
		// 设置PopupWindow的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(menuView);
		// 设置PopupWindow弹出窗体可点击
		this.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable set above, these let the back key and outside
		// touches dismiss the window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// Both specs 0 mean UNSPECIFIED, so height is the content's natural height rather than the
		// screen's.
		getContentView().measure(0, 0);
		height = getContentView().getMeasuredHeight();
	}

	/**
	 * 设置背景透明度（0.0~1.0）
	 *
	 * @param f 透明度
	 */
	public void setBackgroundAlpha(float f) {
		// context must be an Activity or the cast throws. The alpha applies to that whole window,
		// so 0.5 shows it at half opacity.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

		lp.alpha = f;/* (0.0-1.0) */

		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Each mode row shows its own check, hides the other two and reports the new mode. The
	 * listener is called without a null check, so it must be set first. The checks persist on the
	 * cached window, so reopening it shows the last choice.
	 */
	@Override
	public void onClick(View v) {
		if (v==rl2d)
		{
			check2d.setVisibility(View.VISIBLE);
			checkWeixin.setVisibility(View.GONE);
			check3d.setVisibility(View.GONE);
			onMapModeChangeListener.onChange(MapType.平面图2D);
			dismiss();
		}else if (v==rlWeixing)
		{
			check2d.setVisibility(View.GONE);
			checkWeixin.setVisibility(View.VISIBLE);
			check3d.setVisibility(View.GONE);
            onMapModeChangeListener.onChange(MapType.卫星图);
			dismiss();
		}else if (v==rl3d)
		{
			check2d.setVisibility(View.GONE);
			checkWeixin.setVisibility(View.GONE);
			check3d.setVisibility(View.VISIBLE);
			onMapModeChangeListener.onChange(MapType.俯视图3D);
			dismiss();
		}else if (v==imgbtn_dismiss || v==viewBlank){
			dismiss();
		}
	}

	public enum MapType{
		平面图2D,
		卫星图,
		俯视图3D
	}

	public interface onMapModeChangeListener{
		public void onChange(MapType type);
	}

	onMapModeChangeListener onMapModeChangeListener;

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	/** 隐藏窗体*/
	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * location holds x then y, offsets from the top-left because of NO_GRAVITY. The slide-in
	 * animation is loaded anew on each call.
	 */
	public void show(View parent, int[] location)
	{
		this.showAtLocation(parent,Gravity.NO_GRAVITY,location[0],location[1]);

		myAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right_map_mode);
		ll_left.startAnimation(myAnimation);
	}

	public void setOnMapModeChangeListener(MapModePopupWindow.onMapModeChangeListener onMapModeChangeListener) {
		this.onMapModeChangeListener = onMapModeChangeListener;
	}
}
