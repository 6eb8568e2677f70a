/*
 * Binds the views of a title bar through BasePanel's loaders, from an Activity, a root View or a
 * Dialog. init wires the left and right image buttons to one optional TitleonClickLisner, and
 * makes taps on rl_other act as taps on the right button. The remaining methods change visibility,
 * icons, texts, background and the progress indicator. setLeftListener and setRightListener
 * replace the listeners wired in init, after which that button no longer reaches
 * TitleonClickLisner.
 */
package com.quavoro.qyngcom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;

public class TitleBar extends BasePanel {

	/**
	 * 点击监听器
	 */
	TitleonClickLisner titleonClickLisner = null;
	/**
	 * 自定义监听器启动触发
	 */
	public void setTitleonClickLisner(TitleonClickLisner listener) {

		titleonClickLisner = listener;
	}

	/**
	 * 最外层的relativelayout
	 */
	public RelativeLayout rl_main;
	/**
	 * 右边文本
	 */
	public TextView tv_right;

	/**
	 * 左边文本
	 */
	public TextView tv_left;
	/**
	 * 左边按钮
	 */
	public ImageButton imbtn_left;

	/**
	 * 右边按钮
	 */
	public ImageButton imbtn_right;

	/**
	 * 提交按钮
	 */
	public ImageButton imbtn_submit;

	/**
	 * 进度条
	 */
	public ProgressBar progressBar;

	/**
	 * 页面标题
	 */
	public TextView tv_title;
	/**
	 * 可调用行控件
	 */
	public View rl_other = null;

	/**
	 * 线条
	 */
	public View line;

	public TitleBar(Activity activity) {
		super(activity);
		init();
	}

	public TitleBar(View root) {
		super(root);
		init();
	}

	public TitleBar(Dialog root) {
		super(root);
		init();
	}

	/**
	 * Each constructor calls this after super; a second call binds the fields again and sets new
	 * listeners.
	 */
	public void init() {
		rl_main = loadRelative(R.id.top);
		tv_right = loadText(R.id.tv_right);
		tv_left = loadText(R.id.tv_left);
		imbtn_left = loadImageButton(R.id.imbtn_left);
		imbtn_right = loadImageButton(R.id.imbtn_right);
		imbtn_submit = loadImageButton(R.id.imbtn_otherright);
		progressBar = (ProgressBar) view(R.id.progressBar);
		tv_title = loadText(R.id.tv_title);
		rl_other = load(R.id.rl_other);
		line = loadView(R.id.line);

		imbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast holds because this listener is only attached to imbtn_left.
				ImageButton imbtn = (ImageButton) v;
				if (titleonClickLisner != null) {
					titleonClickLisner.OnClickListener(imbtn);
				}
			}
		});

		imbtn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageButton imbtn = (ImageButton) v;
				if (titleonClickLisner != null) {
					titleonClickLisner.OnClickListener(imbtn);
				}
			}
		});
		/*
		 * 点击rl_other时模拟一次右边按钮的点击
		 */
		rl_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// performClick runs whatever listener imbtn_right has at tap time, including one
				// set later by setRightListener.
				imbtn_right.performClick();
			}
		});

	}

	public void showTop() {
		rl_main.setVisibility(View.VISIBLE);
	}

	public void hideTop() {
		rl_main.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		// Any exception from text() is logged with whether tv_title is null and with the title,
		// then swallowed, so a failed title change does not reach the caller.
		try {
			text(tv_title, title);
		} catch (Exception e) {
			Out.i("tv_title is null:" + (tv_title == null));
			Out.i("tv_title's text is :" + title);
			e.printStackTrace();
		}

	}

	public void setTitle(int title) {
		// title is a string resource id, and unlike setTitle(String) this call is not guarded.
		tv_title.setText(title);
	}

	public void setBackground(Drawable id) {

	}

	public void loading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void finishLoad() {
		progressBar.setVisibility(View.GONE);
	}

	public void setBackgroundWithColor(int color) {
		rl_main.setBackgroundColor(color);
	}

	public void setBackgroundWithId(int id) {
		rl_main.setBackgroundResource(id);
	}

	public void setLeftListener(View.OnClickListener listener) {
		// Replaces the listener set in init, so left taps no longer reach TitleonClickLisner.
		imbtn_left.setOnClickListener(listener);
	}

	public void setRightListener(View.OnClickListener listener) {
		// Replaces the listener set in init; rl_other taps still trigger this new listener through
		// performClick.
		imbtn_right.setOnClickListener(listener);
	}

	public void setLeftIcon(int id) {
		imbtn_left.setImageResource(id);
	}

	public void setRightIcon(int id) {

		imbtn_right.setImageResource(id);
	}

	public void hideLeft() {
		hide(true);
	}

	public void hideRight() {
		hide(false);
	};

	public TextView getRightTextView() {
		return tv_right;
	}

	/**
	 * 隐藏
	 * 
	 * @param isLeft
	 *            true表示隐藏左边，false表示隐藏右边
	 */
	public void hide(boolean isLeft) {
		if (isLeft) {
			hide(imbtn_left);
		} else {
			// The right side hides rl_other, not imbtn_right itself.
			hide(rl_other);
		}

	}

	public void showLeft() {
		show(true);
	}

	public void showRight() {
		show(false);
	}

	public void show(boolean isLeft) {
		if (isLeft) {
			show(imbtn_left);
		} else {
			// As in hide, the right side means rl_other rather than imbtn_right.
			show(rl_other);
		}
	}

	// --------------------------------------------
	// 本类目的回调------------------------------------
	// --------------------------------------------

	public void removeTitleonClickLisner() {
		// After this, the listeners wired in init find null and ignore button taps.
		titleonClickLisner = null;
	}

	public interface TitleonClickLisner {

		/**
		 * Receives the left or right ImageButton that was tapped, so one implementation can tell
		 * them apart.
		 */
		abstract void OnClickListener(ImageButton view);
	}
}
