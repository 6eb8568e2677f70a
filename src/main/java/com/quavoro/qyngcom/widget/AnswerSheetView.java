/*
 * Shows an answer sheet as a grid of numbered cells, one per TestModel, and reports the question
 * number of a tapped cell through OnItemClickCallBack. setData stores the mode flags and refills
 * the list behind the adapter. convert then draws each cell from those flags, so the flags are set
 * before the adapter is notified. While the test can be answered, only answered questions appear,
 * and marked ones show a marker instead of a number. Otherwise every question appears, and wrong
 * ones turn red once the test has ended and been submitted.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetView extends FrameLayout {

    private Context context;
    private View rootView;
    private GridView answerGridView;
    CommonAdapter<TestModel> adapter;
    private List<TestModel> testModels;
    private OnItemClickCallBack onItemClickCallBack;
    /**
     * True while the test can still be answered; it decides which cells setData keeps and how
     * convert draws them.
     */
    private boolean canAnswer;
    private String status;
    /**
     * Submission flag; only the value 1 turns on the wrong-answer styling.
     */
    private int isSubmit = 0;


    public AnswerSheetView(Context context) {
        super(context);
        init(context);
    }

    public AnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        testModels = new ArrayList<>();
        rootView = View.inflate(context, R.layout.answer_sheet, this);
        answerGridView = (GridView) rootView.findViewById(R.id.gv_answer);
        adapter = new CommonAdapter<TestModel>(context, testModels, R.layout.item_answer) {
            @Override
            public void convert(ViewHolder holder, TestModel model) {
                View fl_answerbg = holder.getView(R.id.fl_answerbg);
                ImageView marker = (ImageView) holder.getView(R.id.marker);
                TextView tv_num = (TextView) holder.getView(R.id.tv_num);
                // mutate gives this cell its own drawable state, so the fill and stroke set here
                // do not recolor other cells that share the same background.
                GradientDrawable gradientDrawable = (GradientDrawable) fl_answerbg.getBackground().mutate();
                // Three looks: a marked cell during answering shows the marker, a wrong answer
                // after an ended and submitted test turns red, and every other cell gets a gray
                // outline.
                if (canAnswer && model.isMark()) {
                    gradientDrawable.setColor(0x00000000);
                    gradientDrawable.setStroke(2, getResources().getColor(R.color.answer_mark_bg));
                    tv_num.setVisibility(View.GONE);
                    marker.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setText(model.getNum());
                    if (!canAnswer &&"已结束".equals(status)&&isSubmit==1&&!model.isCorrect()) {
                        gradientDrawable.setColor(getResources().getColor(R.color.answer_error_bg));
                        gradientDrawable.setStroke(2, getResources().getColor(R.color.red));
                        tv_num.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        gradientDrawable.setColor(0x00000000);
                        gradientDrawable.setStroke(2, getResources().getColor(R.color.gray));
                        tv_num.setTextColor(getResources().getColor(R.color.gray));
                    }

                    tv_num.setVisibility(View.VISIBLE);
                    marker.setVisibility(View.GONE);
                }
            }
        };
        answerGridView.setAdapter(adapter);
        answerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickCallBack != null) {
                    // Grid positions map straight into testModels, and num is parsed as an
                    // integer, so it must hold digits; the callback receives the question number,
                    // not the grid position.
                    String num = testModels.get(position).getNum();
                    onItemClickCallBack.onClick(Integer.valueOf(num));
                }
            }
        });
    }

    public void setData(boolean canAnswer, String status,int isSubmit, List<TestModel> testModels) {
        this.canAnswer = canAnswer;
        this.status = status;
        this.isSubmit=isSubmit;
        // The list is emptied first, so a null argument leaves an empty grid.
        this.testModels.clear();
        if (testModels == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // While answering, questions whose myAnswer is null or empty are skipped.
        if (canAnswer) {
            for (int i = 0; i < testModels.size(); i++) {
                TestModel testModel = testModels.get(i);
                if (!TextUtils.isEmpty(testModel.getMyAnswer())) {
                    this.testModels.add(testModel);
                }
            }
        } else {
            this.testModels.addAll(testModels);
        }

        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface OnItemClickCallBack {
        void onClick(int num);
    }
}
