/*
 * A word-puzzle game screen for identifying weeds. It loads a list of weed questions for the weed
 * type passed in the intent. For each question it shows a picture, a row of empty answer cells
 * (one per answer character) and a grid of candidate characters. Tapping a candidate moves it into
 * the first free cell, and tapping it again sends it back. When every cell is filled, judgeAnswer
 * compares the joined characters with the model answer: a match is uploaded and a wrong answer
 * makes the placed buttons shake. A successful upload updates the score and shows a dialog that
 * leads to getNextTest. Every button carries an XY tag holding its window position and, for
 * candidates, the answer slot it occupies.
 */
package com.quavoro.qyngcom;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.WildGrassModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.dialog.ShareDialog;
import com.quavoro.qyngcom.highlight.HighLight;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.js.JSConfirmDialog;
import com.quavoro.qyngcom.js.JSRADialog;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 疯狂识草
 */
@SuppressWarnings("unused")
public class GameCrazyGrassActivity extends RootActivity implements
		View.OnClickListener {
	
	private String TAG = getClass().getSimpleName();
	private GameCrazyGrassActivity me;
	/**
	 * When true, a solved question shows the result dialog; when false, the next question starts
	 * after 500 ms without a dialog. It is toggled by the ll_switch button.
	 */
	private boolean flag_chosed = true;
	RelativeLayout rl_main = null;
	TextView tv_help = null;
	TextView tv_prompt = null;
	TextView tv_title_num = null;
	TextView tv_switch = null;
	TextView tv_score = null;
	ImageView iv_photo = null;
	TextView tv_share = null;
	LinearLayout ll_switch = null;
	LinearLayout ll_back = null;
	RelativeLayout rl_heap = null;

	/**
	 * Duration in milliseconds of the fly-to-cell and return animations for candidate buttons.
	 */
	long anim_duration = 500;

	WildGrassModel currentModel;

	/**
	 * Filled once from the server response; current indexes into it and getNextTest walks it in
	 * order.
	 */
	List<WildGrassModel> wildGrassModelLists = new ArrayList<WildGrassModel>();

	TextView tv_back;
	/**
	 * Zero-based index of the question on screen; it is also the number shown in the title.
	 */
	int current = 0;
	Button healBtn[];
	/**
	 * Subtracted from the button size and added to the vertical spacing of the grid; with 0
	 * neither has any effect.
	 */
	int btnMargin = 0;
	/**
	 * Together with optionsColumns this gives 4 rows of 6. Each button shows one character of
	 * getRandomStr, so that string needs at least 24 characters or substring throws.
	 */
	private int optionsNum = 24;
	private int clo = 0;
	private int optionsColumns = 6;
	String URL;
	String weedId;
	boolean isshow;
	private HighLight mHightLight;
	private ProgressDialog mProgressDialog;
	String titleType = "";

	Button answerBtn[];

	/**
	 * Window position of a button as recorded after layout. For candidates, flag is the index of
	 * the answer slot the button occupies, or -1 while it sits in the grid; answer cells keep -1.
	 */
	class XY {
		int x;
		int y;
		int flag;

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public XY(int x, int y, int flag) {
			super();
			this.x = x;
			this.y = y;
			this.flag = flag;
		}

	}

	List<XY> list_xy = new ArrayList<>();
	/**
	 * Candidate positions, appended in button order by the posted measuring runnables. get(i)
	 * therefore returns the position recorded for grid index i on the first board, and
	 * startGame(true) reuses these entries instead of measuring again.
	 */
	List<XY> temp_list_xy_heal = new ArrayList<>();
	List<XY> temp_list_xy_answer = new ArrayList<>();
	private boolean isHealFirstDraw = true;
	private boolean isAnswerFirstDraw = true;
	/**
	 * The weedTypeId extra; it is sent with the question request and selects the title text.
	 */
	private String ques_type = "";

	/**
	 * Builds the screen, shows the stored user's score (blank when no user is stored) and requests
	 * the questions. Without a weedTypeId extra it only shows an alert and no board is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_crazy_identify_grass);
		me = this;
		initView();
		if (MApplication.getUsermodel() == null)
			tv_score.setText("");
		else
			tv_score.setText("" + MApplication.getUsermodel().getUserScore());
		temp_list_xy_answer = new ArrayList<>();
		temp_list_xy_heal = new ArrayList<>();
		if (getIntent().hasExtra("weedTypeId")) {
			ques_type = getIntent().getExtras().getString("weedTypeId");
			httpGetQuestions(ques_type);
		} else {
			Alert.ShowInfo(me, "杂草类型出错");
		}
	}

	// 开始游戏
	private void startGame(boolean isShowResult) {
		
		// Rebuilds the board for the question at current. All buttons are removed, chosedAnswer
		// gets one empty slot per answer character, and the title and picture are set.
		// isShowResult true reuses the recorded positions instead of measuring after layout.
		iv_photo.invalidate();
		rl_heap.removeAllViews();
		currentModel = wildGrassModelLists.get(current);
		
		chosedAnswer = new String[currentModel.getAnswer().length()];
		setTitle(current, ques_type);
		LoadImgUtils.loadImg(iv_photo, currentModel.getPicUrl());
		int unit = SystemUtils.GetScreenWidth(me);
		// Six columns with 10 px gaps on both sides, e.g. a 1080 px screen gives (1080 - 70) / 6 =
		// 168 px buttons.
		int btnSize = (unit - (1 + optionsColumns) * 10) / optionsColumns;
		btnSize = btnSize - btnMargin;
		// Answer cells are added before candidates, so a candidate that flies onto a cell is drawn
		// above it.
		answerSelected(btnSize,isShowResult);
		answerUnSelected(btnSize,isShowResult);
	}

	/**
	 * The position is the zero-based current, so the first question shows 0. Any type other than
	 * "1" to "4" leaves the weed name blank.
	 */
	private void setTitle(int position, String weedtype) {
		String title = "";
		if (weedtype.equals("1")) {
			title = "小麦田杂草";
		} else if (weedtype.equals("2")) {
			title = "玉米田杂草";
		} else if (weedtype.equals("3")) {
			title = "水稻田杂草";
		} else if (weedtype.equals("4")) {
			title = "免耕田杂草";
		}
		tv_title_num.setText(position + "\n\n" + title);
	}

	/**
	 * Slot j holds the candidate character placed in answer cell j. judgeAnswer concatenates the
	 * slots, and a slot is cleared to "" when its candidate is sent back.
	 */
	String chosedAnswer[] = null;

	/**
	 * Centres count cells in one row at topMargin 0: margin_left = (screen - btnSize * count) / 2.
	 * E.g. 1080 px, 168 px cells and 4 characters give (1080 - 672) / 2 = 204, so cells sit at
	 * 204, 372, 540 and 708. The click listener is empty; candidates are removed by tapping the
	 * candidate itself.
	 */
	@SuppressWarnings("deprecation")
	private void answerSelected(int btnSize, boolean isShowResult) {
		int count = currentModel.getAnswer().length();
		answerBtn = new Button[count];
		int margin_left = (SystemUtils.GetScreenWidth(me) - btnSize * count) / 2;
		for (int i = 0; i < count; i++) {
			answerBtn[i] = new Button(me);
			answerBtn[i].setText("");
			answerBtn[i].setTextSize(20);

			answerBtn[i].setPadding(0, 0, 0, 0);
			answerBtn[i].setGravity(Gravity.CENTER);
			answerBtn[i].setBackgroundResource(R.drawable.unselected_content);

			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
			layoutParams.leftMargin = i * btnSize + margin_left;
			answerBtn[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			// On a result board the tag is the entry recorded for cell i. Otherwise a posted
			// runnable reads the cell's window location once it has been added and laid out, then
			// stores it as both the tag and a list entry.
			if(isShowResult){
				answerBtn[i].setTag(temp_list_xy_answer.get(i));
			}else {
				final int temp = i;
				answerBtn[i].post(new Runnable() {

					@Override
					public void run() {
						Rect rect = new Rect();

						answerBtn[temp].getGlobalVisibleRect(rect);

						int location[] = new int[2];
						answerBtn[temp].getLocationInWindow(location);

						XY xy = new XY(location[0], location[1], -1);
						answerBtn[temp].setTag(xy);
						temp_list_xy_answer.add(xy);
						System.out.println("getLocationInWindow:" + location[0]
								+ "," + location[1]);
					}
				});
			}
			rl_heap.addView(answerBtn[i], layoutParams);
		}
	}

	/**
	 * 排列可选的候选字按钮
	 */
	private void answerUnSelected(int btnSize, boolean isShowResult) {
		// Lays out optionsNum candidates in a grid with column lm = i % 6 and row tm = i / 6. E.g.
		// i = 13 gives lm 1 and tm 2, so leftMargin = 168 + 20 = 188 and topMargin = 3 * 168 + 10
		// = 514 with 168 px buttons. Row 0 starts one button height down, which leaves the top row
		// to the answer cells.
		healBtn = new Button[optionsNum];
		for (int i = 0; i < optionsNum; i++) {
			healBtn[i] = new Button(me);
			healBtn[i].setPadding(0, 0, 0, 0);
			healBtn[i].setTextSize(20);
			healBtn[i].setGravity(Gravity.CENTER);
			healBtn[i].setBackgroundResource(R.drawable.select_content);
			// 动态设置每个Button分开的距离
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnSize,
					btnSize);

			int lm = (i % optionsColumns);
			int tm = (i / optionsColumns);
			Out.d(lm + " lm :   tm : " + tm);
			layoutParams.leftMargin = lm * btnSize + (lm + 1) * 10;
			layoutParams.rightMargin = (SystemUtils.GetScreenWidth(me) - ((lm + 1) * (btnSize + 10)));

			layoutParams.topMargin = (tm + 1) * (btnMargin + btnSize) + 10;

			healBtn[i].setText(currentModel.getRandomStr().substring(i, i + 1));
			final int i_temp = i;
			healBtn[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					int location[] = new int[2];
					view.getLocationInWindow(location);

					Out.d(view.toString() + "-healBtn---> " + "x: "
							+ location[0] + "  y: " + location[1]);
					final float x = location[0];
					final float y = location[1];
					XY xy_tag = null;
					xy_tag = (XY) view.getTag();
					// The first empty slot gets the character and the button is translated by the
					// gap between its own location and that cell's recorded location. E.g. a
					// button at (188, 700) and a cell at (372, 200) give translationX 184 and
					// translationY -500.
					if(xy_tag.getFlag()==-1){
						for (int i = 0; i < chosedAnswer.length; i++) {
							if (MTextUtils.isEmpty(chosedAnswer[i])) {
								String answer = ((Button) view).getText().toString();
								chosedAnswer[i] = answer;
								xy_tag.setFlag(i);
								healBtn[i_temp].setTag(xy_tag);
								XY xy = (XY) answerBtn[i].getTag();
								AnimatorSet set = new AnimatorSet();
								// 位移到答案格
								set.playTogether(
										ObjectAnimator.ofFloat(view, "translationX",
												-(x-xy.getX())),
										ObjectAnimator.ofFloat(view, "translationY",
												-(y-xy.getY()))
										);
								set.setDuration(anim_duration);
								set.setInterpolator(new AccelerateDecelerateInterpolator());
								set.addListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator arg0) {
										// The button is unclickable while it moves, so a second
										// tap cannot start the return before it lands.
										view.setClickable(false);
									}
									@Override
									public void onAnimationRepeat(Animator arg0) {
									}
									@Override
									public void onAnimationEnd(Animator arg0) {
										// The count rises only after the animation ends, so the
										// answer is judged once the last candidate has landed.
										hasSelectCount++;
										judgeAnswer();
										view.setClickable(true);
									}
									@Override
									public void onAnimationCancel(Animator arg0) {
									}
								});
								set.start();
								Out.d("飞上去：deltX: " + (-(x-xy.getX())) + "  deltY: " + (-(y-xy.getY())));
								// Only the first free slot is taken; when every slot is full the
								// tap does nothing.
								break;
							}
						}
					}else{
						// The return path frees the slot at once and animates the translation back
						// to 0, which puts the button back at its grid position.
						hasSelectCount--;
						int flag = xy_tag.getFlag();
						chosedAnswer[flag] = "";
						xy_tag.setFlag(-1);
						healBtn[i_temp].setTag(xy_tag);
						//回到原位
						ViewPropertyAnimator
								.animate(view)
								.translationX(0)
								.translationY(0)
								.setDuration(anim_duration)
								.setListener(
										new Animator.AnimatorListener() {

											@Override
											public void onAnimationStart(
													Animator arg0) {
												view.setClickable(false);
											}

											@Override
											public void onAnimationRepeat(
													Animator arg0) {

											}

											@Override
											public void onAnimationEnd(
													Animator arg0) {
												view.setClickable(true);
											}

											@Override
											public void onAnimationCancel(
													Animator arg0) {

											}
										});
						Out.d("下来：deltX: " + (-(x-xy_tag.getX())) + "  deltY: " + (-(y-xy_tag.getY())));
					}
					view.clearAnimation();
				}
			});
			// A fresh board first takes any previously recorded tag; the posted runnable below
			// replaces it with a newly measured XY.
			if(temp_list_xy_heal.size()!=0){
				healBtn[i].setTag(temp_list_xy_heal.get(i));
			}
			if(!isShowResult){
				final int temp_i = i;
				healBtn[i].post(new Runnable() {
					
					@Override
					public void run() {
						Rect rect = new Rect();
						
						healBtn[temp_i].getGlobalVisibleRect(rect);
						
						int location[] = new int[2];
						healBtn[temp_i].getLocationInWindow(location);
						
						XY xy = new XY(location[0], location[1], -1);
						temp_list_xy_heal.add(xy);
						healBtn[temp_i].setTag(xy);
						System.out.println("getLocationInWindow:" + location[0]
								+ "," + location[1]);
					}
					
				});
			}else{
				// Result boards reuse the recorded XY objects, so the flag is reset to -1 to drop
				// slot state left over from the previous board.
				XY xy = temp_list_xy_heal.get(i);
				xy.setFlag(-1);
				healBtn[i].setTag(xy);
			}
			rl_heap.addView(healBtn[i], layoutParams);
		}
		isHealFirstDraw = false;
	}
	/**
	 * Number of candidates currently sitting in answer cells. It is reset on a correct answer and
	 * when a new question starts.
	 */
	int hasSelectCount =0;
	/**
	 * Acts only when every cell is filled. If the joined string equals the answer, the count is
	 * reset and the answer is uploaded with useHelp 0. Otherwise the placed candidates shake and
	 * stay in their cells for the player to move.
	 */
	private void judgeAnswer(){
		String answer = "";
		for(int i=0;i<chosedAnswer.length;i++){
			answer +=chosedAnswer[i];
		}
		if(hasSelectCount == currentModel.getAnswer().length()){
			if(answer.equals(currentModel.getAnswer())){
				hasSelectCount = 0;
				upDataAnswer(currentModel, 0);
			}else{
				spark();
			}
		}

	}

	/**
	 * Only logs answer-cell window positions and changes no game state.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(answerBtn!=null && answerBtn.length!=0){
			for (int i = 0; i < answerBtn[i].length(); i++) {
				int location[] = new int[2];
				answerBtn[i].getLocationInWindow(location);
				System.out.println("getLocationInWindow:" + location[0]
						+ "," + location[1]);
			}
		}
		
	}
 
	/**
	 * Binds the layout views and routes the help, prompt, share, back and switch views to onClick.
	 */
	private void initView() {
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_switch = (TextView) findViewById(R.id.tv_switch);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title_num = (TextView) findViewById(R.id.tv_title_num);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
		rl_heap = (RelativeLayout) findViewById(R.id.rl_heap);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_help.setOnClickListener(this);
		tv_prompt.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_switch.setOnClickListener(this);
	}

	/**
	 * Shakes only the candidates whose flag is not -1, that is, those sitting in answer cells.
	 */
	private void spark() {
		for (int i = 0; i < healBtn.length; i++) {
			XY xy = (XY) healBtn[i].getTag();
			if(xy.getFlag()!=-1){
				sparkProperies(healBtn[i]);
			}
		}
	}

	/**
	 * Plays nine steps in sequence: rotations alternating between -15 and 15 degrees, with
	 * textColor steps between them that both start and end at red, ending at rotation 0.
	 * setDuration on the set applies 30 ms to each step, about 270 ms in total, and the end
	 * listener restores black text.
	 */
	private void sparkProperies(final View view) {
		AnimatorSet set = new AnimatorSet();
		Integer color = 0xffff0000;
		set.playSequentially(ObjectAnimator.ofFloat(view, "rotation", -15f, 15f), 
				ObjectAnimator.ofObject(view, "textColor", new TypeEvaluator() {
					public Object evaluate(float fraction, Object arg1,
							Object arg2) {
						return evaluateArgb(fraction, arg1, arg2);
					}
				}, color, color),
				ObjectAnimator.ofFloat(view, "rotation", 15f, -15f),
				ObjectAnimator.ofObject(view, "textColor", new TypeEvaluator() {
					public Object evaluate(float fraction, Object arg1,
							Object arg2) {
						return evaluateArgb(fraction, arg1, arg2);
					}
				}, color, color), 
				ObjectAnimator.ofFloat(view, "rotation", -15f, 15f),
				ObjectAnimator.ofObject(view, "textColor", new TypeEvaluator() {
					public Object evaluate(float fraction, Object arg1,
							Object arg2) {
						return evaluateArgb(fraction, arg1, arg2);
					}
				}, color, color),
				ObjectAnimator.ofFloat(view, "rotation", 15f, -15f),
				ObjectAnimator.ofObject(view, "textColor", new TypeEvaluator() {
					public Object evaluate(float fraction, Object arg1,
							Object arg2) {
						return evaluateArgb(fraction, arg1, arg2);
					}
				}, color, color),
				ObjectAnimator.ofFloat(view, "rotation", -15f, 0f)
				);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {
			}
			@Override
			public void onAnimationEnd(Animator arg0) {
				((Button)view).setTextColor(Color.BLACK);
			}
			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		set.setDuration(30);
		set.start();
	}

	/**
	 * Interpolates each ARGB channel linearly as start + (end - start) * fraction. E.g. 0xFF000000
	 * to 0xFFFF0000 at fraction 0.5 gives red 127, i.e. 0xFF7F0000. The callers pass the same
	 * colour twice, so the result stays red.
	 */
	private Object evaluateArgb(float fraction, Object arg1, Object arg2) {
		int startValue = (int) arg1;
		int startA = (startValue >> 24) & 0xFF;
		int startR = (startValue >> 16) & 0xFF;
		int startG = (startValue >> 8) & 0xFF;
		int startB = startValue & 0xFF;

		int endValue = (int) arg2;
		int endA = (endValue >> 24) & 0xFF;
		int endR = (endValue >> 16) & 0xFF;
		int endG = (endValue >> 8) & 0xFF;
		int endB = endValue & 0xFF;

		// 计算新的值 = 起始值 + 增量
		return (int) ((startA + (int) ((endA - startA) * fraction)) << 24)
				| (int) ((startR + (int) ((endR - startR) * fraction)) << 16)
				| (int) ((startG + (int) ((endG - startG) * fraction)) << 8)
				| (int) ((startB + (int) ((endB - startB) * fraction)));
	}

	/**
	 * Posts weedTypeId while a spinner is shown. On success with non-empty data the questions are
	 * appended, the spinner is dismissed and the first board is built. The help tour then runs
	 * once per install, tracked by the isFirstStartGame preference.
	 */
	private void httpGetQuestions(String weedtype) {
		RequestParams params = HttpManagerS.params();

		params.addBodyParameter("weedTypeId", weedtype);
		showProgressDialog("加载题目，请等待...");
		HttpManagerS.Builder build = new HttpManagerS.Builder();
		build.build().send(API.Game.URL_CRAZY_GRASS(), params,
				new RequestCallBack<NetBean<WildGrassModel, WildGrassModel>>() {
					@Override
					public void onSuccess(NetBean<WildGrassModel, WildGrassModel> t) {
						if (t.getDatas() != null
								&& (t.getDatas().size() > 0)) {
							wildGrassModelLists.addAll(t.getDatas());
							dissmissProgressDialog();
							startGame(false);
							if (!mSPUtils.getBoolean("isFirstStartGame",false)) {
								getHelpHint(0);
								mSPUtils.setBoolean("isFirstStartGame", true);
							}
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						// On failure the server message is shown as a toast and the spinner is
						// dismissed; no board is built.
						super.onFailure(error, msg);
						ToastUtil.showShort(msg);
						dissmissProgressDialog();
					}
				});

	}
	private String UrlReEncode(String url){
		try {
			url = URLEncoder.encode(url, "utf-8").replaceAll("\\+",
					"%20");
			url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	private void tvSetBg(View view, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
	}

	/**
	 * The prompt button needs a network connection. Confirming the dialog reveals the answer and
	 * uploads it with useHelp 1. The share dialog is docked at the bottom and widened to the
	 * screen width after it is shown. The switch toggles flag_chosed and its icon.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 提示，答案 */
		case R.id.tv_prompt:
			if (!MSysUtils.isNetworkConnected(this)) {
				ToastUtil.showShort(R.string.net_connect_error);
				return;
			}
			final JSConfirmDialog jsc = new JSConfirmDialog(this.Mcontext);
			jsc.setOnEventListener(new JSConfirmDialog.OnEventListener() {
						@Override
						public void onSure(Dialog dialog) {// 提示
							showCorrectAnswer();
							upDataAnswer(currentModel, 1);
						}
						@Override
						public void onCancel(Dialog dialog) {
							jsc.dismiss();
						}
					});
			// 是否是关于页跳过来的
			JSConfirmDialog.about = false;
			jsc.show();

			break;
		case R.id.tv_share:
			ShareDialog shareDialog = new ShareDialog(me,
					"http://www.baidu.com", "疯狂识草");
			shareDialog.getWindow().setGravity(Gravity.BOTTOM);
			shareDialog.getWindow().setWindowAnimations(R.style.dialog);
			shareDialog.show();
			WindowManager.LayoutParams lp = shareDialog.getWindow()
					.getAttributes();
			lp.width = MViewUtils.GetScreenWidth(this);
			shareDialog.getWindow().setAttributes(lp);
			break;

		case R.id.tv_help:
			getHelpHint(0);
			break;
		case R.id.ll_back: // 返回按钮
			finish();

			break;
		case R.id.ll_switch: // 开关按钮
			if (flag_chosed) {
				tv_switch.setBackgroundResource(R.drawable.switch_off);
				Alert.ShowInfo(me, "已关闭游戏提示");
				flag_chosed = false;
			} else {
				tv_switch.setBackgroundResource(R.drawable.switch_on);
				Alert.ShowInfo(me, "已开启游戏提示");
				flag_chosed = true;
			}
			break;
		}
	}

	/**
	 * 指引
	 */
	private void getHelpHint(final int layoutType) {
		// Runs a guided tour: layoutType picks a hint layout and the view it points at. Tapping
		// the highlight removes it and shows step layoutType + 1. Step 6 ends the tour: it
		// finishes the activity when the isfirst extra is true, and otherwise returns without
		// showing anything.
		int layout = R.layout.ui_hint_back;
		int ReferenceViewId = R.id.tv_back;
		switch (layoutType) {
		case 0:
			layout = R.layout.ui_hint_back;
			ReferenceViewId = R.id.tv_back;
			break;
		case 1:
			layout = R.layout.ui_hint_integral;
			ReferenceViewId = R.id.tv_score;
			break;
		case 2:
			layout = R.layout.ui_hint_offon;
			ReferenceViewId = R.id.ll_switch;
			break;
		case 3:
			layout = R.layout.ui_hint_help;
			ReferenceViewId = R.id.tv_help;
			break;
		case 4:
			layout = R.layout.ui_hint_show;
			ReferenceViewId = R.id.tv_prompt;
			break;
		case 5:
			layout = R.layout.ui_hint_share;
			ReferenceViewId = R.id.tv_share;
			break;
		case 6:
			if (getIntent().getBooleanExtra("isfirst", false)) {
				me.finish();
				break;
			}
			return;
		}
		mHightLight = new HighLight(this)// 传入Activity或Fragment实例
				/* 传入activity的根视图 */
				.anchor(findViewById(R.id.id_container))
				.addHighLight(ReferenceViewId,
						/* 提示布局 */
						layout,
						/* 计算提示布局的位置 */
						new HighLight.OnPosCallback() {
							@Override
							public void getPos(float rightMargin,
									float bottomMargin, RectF rectF,
									HighLight.MarginInfo marginInfo) {
								// Steps 0, 1, 2 and 5 place the hint just below the anchor, e.g.
								// top 100 and height 60 give topMargin 160. Steps 3 and 4 place it
								// to the right of the anchor, a quarter of its height down.
								switch (layoutType) {
								case 0:
									marginInfo.leftMargin = rectF.right
											- (rectF.width() / 2);
									marginInfo.topMargin = rectF.top
											+ rectF.height();
									break;
								case 1:
									marginInfo.rightMargin = rightMargin;
									marginInfo.topMargin = rectF.top
											+ rectF.height();
									break;
								case 2:
									marginInfo.rightMargin = rightMargin
											+ (rectF.width() / 2);
									marginInfo.topMargin = rectF.top
											+ rectF.height();
									break;
								case 3:
									marginInfo.leftMargin = rectF.left
											+ rectF.width();
									marginInfo.topMargin = rectF.top
											+ (rectF.height() / 4);
									break;
								case 4:
									marginInfo.leftMargin = rectF.left
											+ rectF.width();
									marginInfo.topMargin = rectF.top
											+ (rectF.height() / 4);
									break;
								case 5:
									marginInfo.rightMargin = rightMargin
											+ (rectF.width() / 2);
									marginInfo.topMargin = rectF.top
											+ rectF.height();
									break;
								}
							}
						})
				.setClickCallback(new HighLight.OnClickCallback() {
					@Override
					public void onClick() {
						mHightLight.remove();
						getHelpHint(layoutType + 1);
					}
				});
		mHightLight.show();
	}

	/**
	 * The old button arrays are kept only to read their texts, since startGame(true) builds new
	 * buttons from the same random string. For each answer character, the first old candidate with
	 * that text is matched, and the new button at the same index is animated into the cell over
	 * 150 ms. The old button's text is then blanked, so a repeated character matches a different
	 * candidate.
	 */
	private void showCorrectAnswer(){
		Button btnHeals[] = healBtn;
		Button btnAnswers[] = answerBtn;
		startGame(true);
		String answer = currentModel.getAnswer();
		for (int j = 0; j < answer.length(); j++) {
			String st =String.valueOf(answer.charAt(j));
			for(int i = 0;i<btnHeals.length;i++){
				String chosedText = btnHeals[i].getText().toString();
				if(st.equals(chosedText)){
					chosedAnswer[j] = chosedText;
					XY answerXy = (XY) btnAnswers[j].getTag();
					XY healXy = (XY) btnHeals[i].getTag();
					ViewPropertyAnimator.animate(healBtn[i]).translationX(-(healXy.getX()-answerXy.getX())).translationY(-(healXy.getY()-answerXy.getY())).setDuration(150);
					btnHeals[i].setText("");
					break;
				}
			}
		} 
	}
	/**
	 * 选择之后的操作
	 */
	private void showRightAnswerConfirm() {
		// With hints on, the dialog image depends on JSConfirmDialog.help, which upDataAnswer sets
		// when the answer was revealed; the flag is reset after it is read. With hints off, a
		// thread waits 500 ms and then posts getNextTest through tv_help, so the board is rebuilt
		// on the UI thread.
		if (flag_chosed) {
			Drawable pic = JSConfirmDialog.help ? (getResources()
					.getDrawable(R.drawable.game_text_10)) : (getResources()
					.getDrawable(R.drawable.game_text_3));
			JSConfirmDialog.help = false;
			JSRADialog jsc = new JSRADialog(this.Mcontext, pic);
			jsc.setOnEventListener(new JSRADialog.OnEventListener() {
				@Override
				public void onInformation(Dialog dialog) {
					// The details page opens only for a non-empty weedId, and the next question is
					// loaded behind it either way.
					weedId = currentModel.getWeedId();
					if (MTextUtils.notEmpty(weedId)) {
						// The details page only opens when the weed has an id.
						URL = API.WeedController.mt_Detail() + "?id="
								+ weedId;
						Intent intent = new Intent(Mcontext, WebViewActivity.class);
						intent.putExtra("URL", URL);
						intent.putExtra("TITLE", currentModel.getAnswer());
						startActivity(intent);
					}
					getNextTest();
				}

				@Override
				public void onContinue(Dialog dialog) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getNextTest();
						}
					}, 500);
				}

				@Override
				public void onCancel(Dialog dialog) {
				}
			});
			// 监听按钮
			jsc.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Pressing back also moves on after 500 ms. Returning false lets the dialog go
					// on to handle the key as usual.
					if (keyCode == android.view.KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								getNextTest();
							}
						}, 500);
					}
					return false;
				}
			});
			jsc.show();
		} else {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(500);
						tv_help.post(new Runnable() {
							@Override
							public void run() {
								getNextTest();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * After the last question a dialog offers to exit or to restart from question 0 with a cleared
	 * count. Otherwise it advances one question and builds a fresh, newly measured board.
	 */
	private void getNextTest() {
		if (current == wildGrassModelLists.size() - 1) {
			// 已答完所有题目
			IdentificationDialog.Builder builder = new IdentificationDialog.Builder(
					me);
			builder.setTitle("提示");
			builder.setMessage("恭喜你，已经答完所有题目\n你准备？");
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			builder.setPositiveButton("重新开始",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							current = 0;
							hasSelectCount = 0;
							startGame(false);
						}
					});
			builder.create().show();
		} else {
			current++;
			hasSelectCount = 0;
			startGame(false);
		}
	}
	// 上传答案
	private void upDataAnswer(WildGrassModel model, final int isHelp) {

		// Sends the answer, the question id and useHelp ("0" when solved, "1" when revealed). On
		// success with data, the returned user becomes the global user model and its score is
		// shown before the result dialog. Null data or a failure leaves the board as it is.
		String UPURL = API.Game.URL_CRAZY_GRASS_UPLOADANSWER();
		RequestParams params = HttpManagerS.params(model);
		params.addBodyParameter("answer", model.getAnswer());
		params.addBodyParameter("id", model.getId());
		params.addBodyParameter("useHelp", isHelp + "");
		Out.i(params.toString());
		HttpManagerS.Builder build = new HttpManagerS.Builder();
		build.build().send(UPURL, params,
				new RequestCallBack<NetBean<UserModel, UserModel>>() {
					@Override
					public void onSuccess(NetBean<UserModel, UserModel> t) {
						if (t.getData() != null) {
							UserModel userModel = t.getData();
							MApplication.setUsermodel(userModel);
							String score = userModel.getUserScore();
							tv_score.setText(score);
							if (isHelp == 1) {
								JSConfirmDialog.help = true;
							} else
								JSConfirmDialog.help = false;
							showRightAnswerConfirm();
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						super.onFailure(error, msg);
						ToastUtil.showShort(msg);
					}
				});
	}

	/**
	 * Reuses one dialog instance, dismissing it if it is showing before the new message is set;
	 * the user can cancel it.
	 */
	private void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	private void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
