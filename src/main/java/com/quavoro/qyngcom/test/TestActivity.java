/*
 * Runs one paper in practice or exam mode: it loads the paper's questions from the local test
 * store or downloads them, steps through questions, shows a sliding answer sheet and submits
 * answers. onCreate binds views in init, then initData chooses between cached questions and a
 * download. Network replies arrive in onSuccess/onFail/onEerro keyed by NETFLAG, and dialog
 * buttons arrive in sure/cancel keyed by DIALOGFLAG. Together these two pairs form a small state
 * machine over the shared fields timeinfo, sec, resumeAtSaved and the inherited canAnswer and
 * question counters. Once the remaining time is known, TimeCount counts it down each second and
 * submits the paper when it reaches zero.
 */
package com.quavoro.qyngcom.test;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.test.DialogUtils.DIALOGFLAG;
import com.quavoro.qyngcom.test.TestNetUtils.NETFLAG;
import com.quavoro.qyngcom.ui.TrainIngTestView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.AnswerSheetView;
import com.quavoro.uihelper.window.Alert;

import java.util.List;

/**
 * 练习模式的主控制、测试模式的主控制
 */

public class TestActivity extends TestRootActivity implements TestNetUtils.OnNetBack, DialogUtils.DialogListener, View.OnClickListener {
    /**
     * Remaining exam time in seconds, parsed from the server's "h:m:s" text; for example
     * "01:30:00" gives 1*3600 + 30*60 + 0 = 5400, and that value seeds the TimeCount.
     */
    private long sec;
    /**
     * Raw remaining-time text from the server. When it is empty, sure and cancel fetch the time
     * again before any countdown starts.
     */
    private String timeinfo;
    private TimeCount timeCount;
    private TextView tvTitle;
    /**
     * Set when the user chose to resume at the saved question before the remaining time was known,
     * so the GETLASTTIMER_BEGIN_TEST reply replays that choice instead of calling startTest.
     */
    private boolean resumeAtSaved;

    /**
     * 显示答题卡
     */
    private boolean isShowAnserSheet;
    /**
     * Shown only for papers that have ended and were submitted; tapping it opens
     * AnswerSheetActivity for this paper.
     */
    private TextView tv_score;
    /**
     * 工具
     */
    private LinearLayout llTools;

    /**
     * 答题卡高度
     */
    private int answerHeight;

    /**
     * 显示答题卡--遮罩层
     */
    private LinearLayout llMaskLayer;

    //获取试卷返回
    private static final int MSG_GETALL = 10001;

    /**
     * Built during activity construction with the no-argument constructor, so it posts to the
     * looper of the constructing thread; onSuccess sends MSG_GETALL here once the downloaded
     * questions are saved.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MSG_GETALL) {//如果下载好了数据,就去做题
                dissmissPD();
                // Without answering rights the first question opens straight away; otherwise the
                // user must confirm the start dialog, whose result is handled in sure/cancel.
                if (!canAnswer) {
                    getMax(paperModel.getId());
                    goNextSj();
                } else {
                    dialogUtils.ShowDialog(getString(R.string.test_begintest), DIALOGFLAG.BEGINTEST);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingtest);
        init();
        initData();
    }


    /**
     * Binds views and listeners and sizes the answer sheet to 60% of the screen height; for
     * example a 1920 px screen gives answerHeight = 1152.
     */
    private void init() {
        tv_score = (TextView) findViewById(R.id.tv_score);
        testView = (TrainIngTestView) findViewById(R.id.tt);
        answerSheetView = (AnswerSheetView) findViewById(R.id.answer_sheet);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        llMaskLayer = (LinearLayout) findViewById(R.id.ll_mask_layer);
        llTools = (LinearLayout) findViewById(R.id.ll_tools);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_last).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        findViewById(R.id.tv_score).setOnClickListener(this);

        testView.setTrainingrsult(this);
        tvSubmit.setOnClickListener(this);
        tvProgress.setOnClickListener(this);
        llMaskLayer.setOnClickListener(this);
        // The mask stays unclickable until the sheet is shown, so it does not swallow taps on the
        // question view.
        llMaskLayer.setClickable(false);
        answerSheetView.setOnItemClickCallBack(new AnswerSheetView.OnItemClickCallBack() {
            @Override
            public void onClick(int position) {
                Go(position);
                toggleAnswerSheetView();
            }
        });

        setTestProgress("0/0");
        answerHeight = (int) (SystemUtils.GetScreenHeight(this) * 0.6);
        ViewGroup.LayoutParams layoutParams = answerSheetView.getLayoutParams();
        layoutParams.height = answerHeight;
        answerSheetView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTools.getLayoutParams();
        // The negative bottom margin keeps the tools bar and sheet pushed below the screen;
        // toggleAnswerSheetView slides them up by exactly answerHeight.
        params.setMargins(0, 0, 0, -answerHeight);
    }

    /**
     * Decides the start-up path from the paper's status, submit flag, saved progress and whether
     * questions are already cached.
     */
    private void initData() {
        // A paper that has ended and been submitted shows the correct answers and the right-answer
        // count.
        if (paperModel.getStatus().equals("已结束") && paperModel.getIsSubmit() == 1) {
            //显示答案
            testView.setShowAnswer(true);
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(paperModel.getRightAnswerCount() + "");
        }

        if (!canAnswer) {
            tvSubmit.setVisibility(View.GONE);
            tvTitle.setText(paperModel.getName());
        } else {
            // Requests the remaining time early so that timeinfo may already be filled when the
            // begin dialog is confirmed.
            tNetUtils.getLastTimer(paperModel.getId(), false);
        }
        testView.setCanAnswer(canAnswer);

        // The paper has ended, it was not submitted, and progress was recorded, so the user is
        // told the submission was abandoned.
        if (paperModel.getStatus().equals("已结束") && paperModel.getIsSubmit() == 0 && Spnowmaxnum > 0) {
            dialogUtils.ShowDialog("温馨提示!", "您已放弃交卷", "", "确定", DIALOGFLAG.UNDONE);
        }
        tNetUtils.setOnNetBack(this);
        dialogUtils.setDialoglistener(this);
        // Cached questions are reused unless the paper was submitted; an empty or missing cache
        // falls through to a fresh download.
        if (paperModel.getIsSubmit() != 1 && testDb.getAllModels(paperModel.getId()) != null && !testDb.getAllModels(paperModel.getId()).isEmpty()) {
            if (!canAnswer) {//不可以答题
                getMax(paperModel.getId());
                goNextSj();
            } else {//可以答题-进入考试
                // A positive saved progress means an earlier session reached that question, so the
                // user is offered a resume.
                if (Spnowmaxnum > 0) {//如果是进入后再继续答题,提示是否继续上次已做
                    dialogUtils.ShowDialog("温馨提示!", "检查到您上次已答到第" + Spnowmaxnum + "题,是否继续答题?", "继续答题", "取消",
                            DIALOGFLAG.BEGINJUMP);
                } else {
                    dialogUtils.ShowDialog(getString(R.string.test_begintest), DIALOGFLAG.BEGINTEST);
                }
            }
        } else {
            // The GETALL reply replaces this paper's cached questions; the progress dialog is
            // dismissed in onSuccess, onFail or onEerro.
            tNetUtils.getAllTest(paperModel.getId());
            showPD("试卷下载中...", false);
        }
    }

    @Override
    public void onSuccess(NETFLAG flag, Object object) {
        if (flag == NETFLAG.GETALL) {
            List<TestModel> testLists = (List<TestModel>) object;
            // Old questions for this paper are deleted before the new list is saved, so no stale
            // entries remain mixed in.
            testDb.deletePaper(paperModel.getId());
            /** 保存试卷 */
            testDb.saveModel(testLists);
            Message msg1 = new Message();
            msg1.what = MSG_GETALL;
            handler.sendMessage(msg1);
        } else if (flag == NETFLAG.GETLASTTIMER) {
            try {
                NetBean netBean = (NetBean) object;
                timeinfo = netBean.getInfo();
                String[] split = timeinfo.split(":");
                // Converts "h:m:s" to seconds. Text with fewer than three parts, or with
                // non-numeric parts, throws; the catch then clears timeinfo so a later start
                // request fetches it again.
                sec = Long.parseLong(split[0]) * 60 * 60 + Long.parseLong(split[1]) * 60 + Long.parseLong(split[2]) * 1;
            } catch (Exception e) {
                timeinfo = "";
                e.printStackTrace();
            }
        } else if (flag == NETFLAG.GETLASTTIMER_BEGIN_TEST) {
            try {
                dissmissPD();
                NetBean netBean = (NetBean) object;
                timeinfo = netBean.getInfo();
                String[] split = timeinfo.split(":");
                sec = Long.parseLong(split[0]) * 60 * 60 + Long.parseLong(split[1]) * 60 + Long.parseLong(split[2]) * 1;
                // The resume flag is consumed here, so a second reply cannot replay the jump.
                if (resumeAtSaved) {
                    resumeAtSaved = false;
                    sure(null, DIALOGFLAG.BEGINJUMP);
                } else {
                    startTest();
                }
            } catch (Exception e) {
                timeinfo = "";
                e.printStackTrace();
                // A bad time format leaves timeinfo empty and no countdown is started.
                ToastUtil.showLong("考试时间格式有误:" + ((NetBean) object).getInfo() + "，请向管理员反馈！");
            }
        } else if (flag == NETFLAG.SUBMITALL) {
            dissmissPD();
            ToastUtil.showShort("交卷完成!");
            Intent intent = new Intent();
            // Returns the caller's list position and SUBMIT=1 so the caller can mark this paper as
            // submitted.
            intent.putExtra("POSITION", position);
            intent.putExtra("SUBMIT", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onFail(NETFLAG flag) {
        if (flag == NETFLAG.SUBMITALL) {
            dialogUtils.ShowDialog(getString(R.string.test_submitfail), DIALOGFLAG.SUBMITFAIL);
            dissmissPD();
            // Re-enables the submit button, which submitInit disabled, so the user can retry.
            tvSubmit.setEnabled(true);
        } else if (flag == NETFLAG.GETALL) {
            dissmissPD();
        } else if (flag == NETFLAG.GETLASTTIMER) {
            dissmissPD();
        } else if (flag == NETFLAG.GETLASTTIMER_BEGIN_TEST) {
            dissmissPD();
        }
    }


    @Override
    public void onEerro(NETFLAG flag) {
        if (flag == NETFLAG.SUBMITALL) {
            dissmissPD();
            tvSubmit.setEnabled(true);
        } else if (flag == NETFLAG.GETALL) {
            dissmissPD();
        } else if (flag == NETFLAG.GETLASTTIMER) {
            dissmissPD();
        } else if (flag == NETFLAG.GETLASTTIMER_BEGIN_TEST) {
            dissmissPD();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that onFinish and its submitAll do not run after the activity
        // is destroyed.
        if (timeCount != null) timeCount.cancel();
        if (tNetUtils != null) tNetUtils.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            // Leaving freely is allowed only when answering is off; during an exam the user must
            // confirm the CANCEL dialog.
            if (canGoBack()) {
                finish();
            } else {
                dialogUtils.ShowDialog(getString(R.string.test_cancel), DIALOGFLAG.CANCEL);
            }
        } else if (id == R.id.tv_submit) {
            submitInit();
        } else if (id == R.id.ll_last) {
            ForBefor(testView.getTestModel());
        } else if (id == R.id.ll_next) {
            ForNext(testView.getTestModel());
        } else if (id == R.id.tv_progress) {
            toggleAnswerSheetView();
        } else if (id == R.id.tv_score) {
            Intent intent = new Intent(this, AnswerSheetActivity.class);
            intent.putExtra("test_list_model_key", paperModel);
            startActivity(intent);
        } else if (id == R.id.ll_mask_layer) {//取消答题卡
            toggleAnswerSheetView();
        }
    }

    /**
     * 点击切换答题卡--遮罩属性
     */
    private void toggleAnswerSheetView() {
        // Hiding animates the tools bar back to 0 over 500 ms; showing lifts it by answerHeight
        // over 200 ms and dims the mask.
        if (isShowAnserSheet) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(llTools, "translationY", 0);
            animator.setDuration(500);
            animator.setInterpolator(new AnticipateInterpolator());
            animator.start();

            isShowAnserSheet = false;
            llMaskLayer.setBackgroundColor(Color.TRANSPARENT);
            llMaskLayer.setClickable(false);
        } else {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(llTools, "translationY", -answerHeight);
            ofFloat.setDuration(200);
            ofFloat.setInterpolator(new AccelerateInterpolator());
            ofFloat.start();

            isShowAnserSheet = true;
            // Dims the screen with translucent black and makes the mask tappable, so a tap outside
            // closes the sheet.
            llMaskLayer.setBackgroundColor(Color.parseColor("#22000000"));
            llMaskLayer.setClickable(true);

            String id = paperModel.getId();
            // The sheet reloads from the local store on every opening, so it shows the answers
            // saved so far.
            List<TestModel> allModels = testDb.getAllModels(id);

            String data = paperModel.getStatus();
            int isSubmit = paperModel.getIsSubmit();
            answerSheetView.setData(canAnswer, data, isSubmit, allModels);
        }
    }

    /**
     * 交卷
     */
    private void submitInit() {
        // nowmaxnum is the furthest question reached. For example, with maxNum = 50 and nowmaxnum
        // = 30 the user is warned about question 30; confirming submits (UNDONE), and cancelling
        // returns to that question.
        if (nowmaxnum < maxNum) {
            dialogUtils.ShowDialog("温馨提示!", "检查到您第" + nowmaxnum + "题未作答,一旦提交之后将无法再修改,是否继续交卷?", "交卷", "去答题",
                    DIALOGFLAG.UNDONE);
        } else {
            dialogUtils.ShowDialog(getString(R.string.test_submit), DIALOGFLAG.SUBMITALL);
        }
        // Stays disabled until the dialog is cancelled or the submission fails.
        tvSubmit.setEnabled(false);
    }

    @Override
    protected void goNextSj() {
        super.goNextSj();
        if (num >= maxNum) {
            if (!canAnswer) {
                Alert.ShowInfo(this, "没有下一题了");
            } else {
                dialogUtils.ShowDialog(getString(R.string.test_answerover), DIALOGFLAG.ANSWEROVER);
            }
        } else {
            num++;
            goSj(num);
        }

        if (num > nowmaxnum) {
            nowmaxnum = num;
            /** 保存当前进度 */
            mSPUtils.setInt(getSPNowMaxCountKey(), nowmaxnum);
        }
    }

    @Override
    public void ForNext(TestModel testModel) {
        if (null == testModel) return;

        //可以答题时,必须先作答才可以进入下一题
        if (MTextUtils.isEmpty(testModel.getMyAnswer()) && canAnswer) {
            ToastUtil.showShort("尚未做完,不能进行下一题");
        } else {
            // The answer is saved to the local store before moving, so the answer sheet and
            // submission can see it.
            testDb.saveModel(testModel);
            goNextSj();
        }
    }

    /**
     * Formats seconds as hh:mm:ss. For example 3725 gives t = 125, hour = 1, min = 2, sec = 5, so
     * "01:02:05"; 125 gives "00:02:05". Hours above 99 print in full.
     */
    public String change(long time) {
        long hour = 0;
        long min = 0;
        long sec = 0;
        long t = time % 3600;

        if (time >= 3600) {
            hour = time / 3600;
            if (t != 0) {
                if (t >= 60) {
                    min = t / 60;
                    t = t % 60;
                    if (t != 0) {
                        sec = t;
                    }

                } else {
                    sec = t;
                }
            }
        } else {
            min = time / 60;
            t = time % 60;
            if (t != 0) {
                sec = t;
            }
        }
        return formatTime(hour) + ":" + formatTime(min) + ":" + formatTime(sec);
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07".
     */
    private String formatTime(long time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    @Override
    public void sure(DialogInterface dialog, DIALOGFLAG flag) {
        if (flag == DIALOGFLAG.SUBMITALL) {
            submitAll();
        } else if (flag == DIALOGFLAG.SUBMITFAIL) {
            submitAll();
        } else if (flag == DIALOGFLAG.CANCEL) {
            finish();
        } else if (flag == DIALOGFLAG.ANSWEROVER) {
            submitAll();
        } else if (flag == DIALOGFLAG.BEGINTEST) {
            // If the remaining time is not known yet, it is requested and the
            // GETLASTTIMER_BEGIN_TEST reply calls startTest.
            if (MTextUtils.isEmpty(timeinfo)) {
                showPD("正在计算剩余考试时间...");
                tNetUtils.getLastTimer(paperModel.getId(), true);
            } else {
                startTest();
            }
        } else if (flag == DIALOGFLAG.BEGINJUMP) {
            if (MTextUtils.isEmpty(timeinfo)) {
                showPD("正在计算剩余考试时间...");
                resumeAtSaved = true;
                tNetUtils.getLastTimer(paperModel.getId(), true);
            } else {
                // With time left, this jumps to the saved question and starts the countdown. With
                // no time left, answering is locked and the activity closes after a 2-second
                // delay.
                if (sec > 0) {
                    getMax(paperModel.getId());
                    Go(Spnowmaxnum);
                    // Counts down sec * 1000 ms and ticks every 1000 ms.
                    timeCount = new TimeCount(sec * 1000, 1000);// 构造CountDownTimer对象
                    timeCount.start();
                } else {
                    canAnswer = false;
                    tvSubmit.setVisibility(View.GONE);
                    tvTitle.setText(paperModel.getName());
                    testView.setCanAnswer(canAnswer);
                    ToastUtil.showShort("考试已经结束");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } else if (flag == DIALOGFLAG.UNDONE) {
            submitAll();
        }
    }

    /**
     * Starts the exam from the question after the current one when time remains; otherwise it
     * locks answering and closes after 2 seconds.
     */
    private void startTest() {
        if (sec > 0) {
            getMax(paperModel.getId());
            goNextSj();
            timeCount = new TimeCount(sec * 1000, 1000);// 构造CountDownTimer对象
            timeCount.start();
        } else {
            canAnswer = false;
            tvSubmit.setVisibility(View.GONE);
            tvTitle.setText(paperModel.getName());
            testView.setCanAnswer(canAnswer);
            ToastUtil.showShort("考试已经结束");
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void cancel(DialogInterface dialog, DIALOGFLAG flag) {
        if (flag == DIALOGFLAG.BEGINTEST) {
            finish();
        } else if (flag == DIALOGFLAG.BEGINJUMP) {
            if (MTextUtils.isEmpty(timeinfo)) {
                showPD("正在计算剩余考试时间...");
                tNetUtils.getLastTimer(paperModel.getId(), true);
            } else {
                if (sec > 0) {
                    getMax(paperModel.getId());
                    Go(1);
                    timeCount = new TimeCount(sec * 1000, 1000);// 构造CountDownTimer对象
                    timeCount.start();
                } else {
                    canAnswer = false;
                    tvSubmit.setVisibility(View.GONE);
                    tvTitle.setText(paperModel.getName());
                    testView.setCanAnswer(canAnswer);
                    ToastUtil.showShort("考试已经结束");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } else if (flag == DIALOGFLAG.UNDONE) {
            tvSubmit.setEnabled(true);
            Go(nowmaxnum);
        } else if (flag == DIALOGFLAG.SUBMITALL) {
            tvSubmit.setEnabled(true);
        }
    }

    /**
     * Exam countdown that rewrites the title each second and submits automatically when the time
     * runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvTitle.setText("剩余时间：00时00分00秒");
            // Answering is locked and the view reloaded before the automatic submission, so no
            // answer can change during it.
            testView.setCanAnswer(false);
            testView.reLoadView();
            submitAll();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // For example, 3725000 ms left divides to 3725 seconds, which shows as "01:02:05".
            tvTitle.setText(change(millisUntilFinished / 1000));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only while answering, and leaving then needs the CANCEL
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN && !canGoBack()) {
            dialogUtils.ShowDialog(getString(R.string.test_cancel), DIALOGFLAG.CANCEL);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean canGoBack() {
        if (canAnswer == false) {
            return true;
        }
        return false;
    }
}
