/*
 * Modal dialog that shows either a text loading message or a labelled progress bar. showProgress
 * starts a timer that moves the bar forward on its own, and updateProgress sets it directly.
 * dismiss and postDismiss stop the timer. The views are found only in onCreate, which runs on the
 * first show, so call show before showLoading or showProgress.
 */
package com.quavoro.qyngcom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.quavoro.qyngcom.R;

public class OrderLoadingDialog extends Dialog {

	private TextView tvLoadMsg;
	private LinearLayout llProgress;
	private TextView tvProgressMsg;
	private NumberProgressBar progressBar;
	private TimeCount timeCount;
	private int progress_step = 1;
	private LinearLayout llLoading;
	private Context context;

	public OrderLoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		// Neither the back key nor outside taps close it; only dismiss or postDismiss do.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_dialog_loading);
		this.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
	}

	private void initView() {
		llLoading = (LinearLayout)findViewById(R.id.ll_loading);
		tvLoadMsg = (TextView) findViewById(R.id.tv_load_msg);
		llProgress = (LinearLayout) findViewById(R.id.ll_progress);
		tvProgressMsg = (TextView) findViewById(R.id.tv_progress_msg);
		progressBar = (NumberProgressBar) findViewById(R.id.progress_bar);
	}

	public void showLoading(String msg) {
		llLoading.setVisibility(View.VISIBLE);
		tvLoadMsg.setText(msg);
		llProgress.setVisibility(View.GONE);
	}

	public void showProgress(String msg) {
		llProgress.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		tvProgressMsg.setText(msg);
		// With progress_step 1, num is 100 / 1 + 1 = 101, so the timer runs 2000 × 101 = 202000 ms
		// with a tick every 2 s, enough ticks to climb from 0 to the cap of 99.
		long num = 100 / progress_step + 1;
		// Cancelling the old timer keeps two timers from pushing the same bar.
		if (timeCount != null) {
			timeCount.cancel();
		}
		timeCount = new TimeCount(2000 * num, 2000);// 构造CountDownTimer对象
		timeCount.start();
		progressBar.setProgress(0);
	}

	public boolean isShowProgress() {
		return llProgress.getVisibility() == View.VISIBLE;
	}

	public void updateProgress(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}

	/**
	 * 停止计时，延迟500毫秒后隐藏
	 */
	public void postDismiss() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		// Cancelling first freezes the bar, and the 500 ms delay leaves its last value visible
		// before closing.
		llProgress.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 500);
	}

	class TimeCount extends CountDownTimer {

		int progress = -1;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
		}

		/**
		 * The first tick sets 0 and each later tick adds progress_step, capped at 99, so the timer
		 * alone never reaches 100. Ticks while the dialog is hidden change nothing.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (OrderLoadingDialog.this.isShowing()) {
				if (progress == -1) {
					progress = 0;
				} else {
					progress = progress + progress_step;
					if (progress > 99) {
						progress = 99;
					}
				}

				updateProgress(progress);
			}
		}
	}
}
