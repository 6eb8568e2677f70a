/*
 * Shows the result of a finished test. It reads a TestListModel from the launching intent and
 * displays its total score and right-answer count. It then fills the answer sheet view with the
 * questions stored in TestModleDB under that test's id.
 */
package com.quavoro.qyngcom.test;

import android.os.Bundle;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.TestListModel;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.TestModleDB;
import com.quavoro.qyngcom.widget.AnswerSheetView;

import java.util.List;

public class AnswerSheetActivity extends ToolBarActivity {
    /**
     * Callers must put a Serializable TestListModel under this key, because init casts whatever it
     * finds here to that type.
     */
    public static final String TEST_LIST_MODEL_KEY = "test_list_model_key";

    private AnswerSheetView answerSheetView;
    private TextView tvTotalScore;
    private TextView tvYourScore;
    private TestModleDB testDb;
    private TestListModel testListModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_sheet);
        // init must run before initData, since initData uses the database helper, the model and
        // the views that init assigns.
        init();
        initData();

    }

    private void init() {
        testDb = new TestModleDB(this);
        testListModel = (TestListModel) getIntent().getSerializableExtra(TEST_LIST_MODEL_KEY);
        tvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        tvYourScore =(TextView) findViewById(R.id.tv_your_score);
        answerSheetView = (AnswerSheetView) findViewById(R.id.answer_sheet);
    }

    private void initData() {
        // If the intent carried no model, nothing is filled in and the views keep their layout
        // defaults.
        if(testListModel != null){
            tvTotalScore.setText(String.valueOf(testListModel.getTotalScore()));
            tvYourScore.setText(String.valueOf(testListModel.getRightAnswerCount()));

            String id  =  testListModel.getId();
            // The questions are looked up by the test's id, so the sheet shows only the rows
            // stored for this one test.
            List<TestModel> models = testDb.getAllModels(id);
            answerSheetView.setData(false,"已结束",1,models);
        }

    }
}
