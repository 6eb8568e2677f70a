/*
 * Base screen for taking or reviewing one exam paper whose questions are stored in TestModleDB.
 * onCreate reads the paper and its list position from the intent, sets up the network, database
 * and dialog helpers, loads the furthest question reached from preferences, and decides whether
 * answering is allowed. The current 1-based question number is kept in num, and each jump goes
 * through onGoSj, which loads that question from the database into testView and updates the
 * progress text. The question view calls back through TrainIngRsult to save answers and move
 * between questions. tvProgress, tvSubmit and testView are not assigned in this class, and maxNum
 * is set only through getMax.
 */
package com.quavoro.qyngcom.test;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.TestListModel;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.TrainIngTestView;
import com.quavoro.qyngcom.utils.TestModleDB;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.AnswerSheetView;
import com.quavoro.uihelper.window.Alert;

import java.util.List;

public class TestRootActivity extends RootActivity implements TrainIngTestView.TrainIngRsult {

    /**
     * Row index received from the list screen under POSITION.
     */
    int position;
    TestListModel paperModel;
    TestNetUtils tNetUtils;
    TestModleDB testDb;
    DialogUtils dialogUtils;
    protected TextView tvProgress, tvSubmit;
    protected AnswerSheetView answerSheetView;
    /**
     * Number of the question being shown; stays 0 until the first jump.
     */
    int num = 0;
    int maxNum;//试卷最大题数
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paperModel = (TestListModel) bundle.getSerializable(TestListModel.getSerialversionuid());
            position = bundle.getInt("POSITION");
            tNetUtils = new TestNetUtils(this);
            testDb = new TestModleDB(this);
            dialogUtils = new DialogUtils(this);
            // Both values start from the count stored under getSPNowMaxCountKey, which needs
            // paperModel to be set already.
            nowmaxnum = Spnowmaxnum = mSPUtils.getInt(getSPNowMaxCountKey());
            // Answering is turned off once the paper is submitted or its status is anything other
            // than 进行中. After that, Go only allows review jumps.
            if (paperModel.getIsSubmit() == 1 || !paperModel.getStatus().equals("进行中")) {
                canAnswer = false;
            }
            //您已提交试卷，请耐心等待！
            if (paperModel.getIsSubmit() == 1 && paperModel.getStatus().equals("进行中")) {
                ToastUtil.showLong("您已提交试卷，请耐心等待!");
            }

        } else {
            // Without extras the screen closes and the helpers stay null.
            finish();
        }
    }

    int nowmaxnum = 0;
    int Spnowmaxnum = 0;

    protected void goBeforeSj() {

        // Question 1 is the first, so going back stops there.
        if (num <= 1) {
            ToastUtil.showShort("不能向后退了");
            return;
        }

        num--;

        goSj(num);
    }

    protected void goNextSj() {

    }

    /**
     * Unlike Go, this jumps without any range check.
     */
    public void goSj(int num) {
        this.num = num;
        onGoSj(num);
    }

    boolean canAnswer = true;

    private void JumpItem(int i) {

        // While answering, only questions up to the furthest one reached can be opened, e.g. with
        // nowmaxnum 5 a jump to 6 is refused.
        if (i > nowmaxnum) {
            Alert.MakeSureInfo(this, "不允许跨越答题");
            return;
        }

        if (i == 0) {
            Alert.MakeSureInfo(this, "题号必须大于1");
            return;
        }

        this.num = i;

        onGoSj(i);
    }


    private void JumpItemForLook(int i) {
        if (i <= 0) {
            Alert.MakeSureInfo(this, "题号必须大于1");
            return;
        }

        // Review mode allows 1 to maxNum, so getMax must run first. Otherwise maxNum is still 0
        // and every jump is refused.
        if (i > maxNum) {
            Alert.MakeSureInfo(this, "题号没有对应的试题");
            return;
        }

        this.num = i;
        onGoSj(i);
    }

    protected void onGoSj(int num) {

        setTestProgress(num + "/" + maxNum);

        // Finds the question by its number, passed as text, together with the paper id.
        TestModel testModel = testDb.getModelByNum("" + num, paperModel.getId());
        if (testModel != null) {
            setContent(testModel);
        } else {
            ToastUtil.showShort("软件出现错误,没有找到试题");
        }
    }

    TrainIngTestView testView;

    private void setContent(TestModel testModel) {
        // testView is never assigned in this class, so it must be set before any question is
        // shown.
        testView.initData(this, testModel);
    }

    protected void onSaveSj(TestModel testModel) {
        testDb.saveModel(testModel);
    }

    @Override
    public void ForBefor(TestModel item) {
        if (item == null) {
            return;
        }

        String myAnswer = item.getMyAnswer();

        MTextUtils.notEmpty(myAnswer);

        // Saves the answer before moving, so it is kept when going back.
        testDb.saveModel(item);

        goBeforeSj();
    }

    @Override
    public void ForNext(TestModel item) {

        Out.i("","ForNext");
    }

    @Override
    public void SaveData(TestModel testModel) {
        if (testModel != null) {
            testDb.saveModel(testModel);
        }
    }

    @Override
    public void Go(int i) {
        // Picks the checked jump that fits the mode decided in onCreate.
        if (canAnswer) {
            JumpItem(i);
        } else {
            JumpItemForLook(i);
        }
    }

    /**
     * 提交试卷
     */
    public void submitAll() {
        // The button is disabled so the paper cannot be sent twice while the request runs. The
        // result comes back through the listener set on tNetUtils.
        tvSubmit.setEnabled(false);
        showPD("交卷中...");
        tNetUtils.submitAll(paperModel.getId());
    }

    /**
     * progress对话框
     *
     * @param title
     */
    public void showPD(String title) {
        showPD(title, true);
    }

    /**
     * progress对话框
     *
     * @param title
     */
    public void showPD(String title, boolean cancelable) {
        try {
            if (isFinishing()) {
                return;
            }

            // One dialog is reused: if it is showing it is dismissed, then it is set up again and
            // shown with the new message.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(title);
            mProgressDialog.show();
        } catch (Exception e) {
            // Any failure while showing the dialog is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 取消progress对话框
     */
    public void dissmissPD() {
        // Skipped while the activity is finishing, as in showPD.
        if (isFinishing()) {
            return;
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected String getSPNowMaxCountKey() {
        UserModel userModel = MApplication.getUsermodel();
        String key = "";
        if (userModel != null) {
            key = "TestRootActivity_" + userModel.getId();
        } else {
            key = "TestRootActivity_";
        }
        // E.g. user u1 and paper p9 give TestRootActivity_u1_p9. With no user, the key is
        // TestRootActivity__p9.
        return key + "_" + paperModel.getId();
    }

    public void setTestProgress(String puls) {
        SpannableString str = new SpannableString(puls);
        // Colors the text before the slash black, e.g. "3/20" makes "3" black. The text must
        // contain '/', otherwise indexOf returns -1 and setSpan throws.
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, puls.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProgress.setText(str);
    }

    public void getMax(String id) {
        List<TestModel> listModels = testDb.getAllModels(id);
        if (listModels != null) {
            // Sets maxNum to the number of stored questions for the paper, and leaves it unchanged
            // if the database returns null.
            maxNum = listModels.size();
        }
    }

}
