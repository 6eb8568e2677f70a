/*
 * Shows one practice question with an optional picture and options A to D, building radio buttons
 * for single-choice questions and check boxes for multi-choice ones, and writes the user's picks
 * back into the bound TestModel. initData is the entry point: it binds the title, picture, mark
 * box, options and answer panel from the model, and flags set through setCanAnswer and
 * setShowAnswer reach the options and panel only at the next initData or reLoadView. Each mark or
 * answer change updates the model in place and, when a TrainIngRsult callback is set, is passed to
 * SaveData; horizontal flings call ForBefor or ForNext. A single-choice answer is stored as one
 * letter and a multi-choice answer as sorted letters joined by commas, which isCorrect compares
 * without regard to order. Each press also hides the soft keyboard of the focused view.
 */
package com.quavoro.qyngcom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainIngTestView extends LinearLayout implements View.OnClickListener {
    /**
     * Question being shown; the option and mark listeners change it in place and hand the same
     * instance to SaveData.
     */
    private TestModel mtModel;

    Context context;

    /**
     * Holds the multi-choice check boxes and their dividers, while rg_test holds the single-choice
     * radio buttons; initData shows one container and hides the other.
     */
    private LinearLayout line_add;

    private LinearLayout view;
    private RadioGroup rg_test;
    private TextView tv_title;
    private ImageView testPicIv;
    private CheckBox cbMark;
    private TextView tvAnswerStatus;

    TextView tv_right_answer;
    RelativeLayout ll_right_answer;

    /**
     * Position i holds the letter of option i+1, so option 3 maps to "C"; addRadioButton uses it
     * to find which button to pre-check.
     */
    private String[] answerS = {"A", "B", "C", "D"};

    /**
     * Read only while option views are built: it sets their enabled state and the highlight colour
     * of chosen options, so a change needs a rebuild through initData.
     */
    boolean canAnswer = true;
    /**
     * When true, initData ends by showing the correct answer and a right or wrong badge.
     */
    boolean showAnswer = false;

    /**
     * The layout constructors inflate the views but bind no question, so initData must be called
     * before any content shows; only these two create the gesture detector used for fling
     * navigation.
     */
    public TrainIngTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mygesture = new GestureDetector(onGestureListener);
    }

    public TrainIngTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        mygesture = new GestureDetector(onGestureListener);
    }

    /**
     * Inflates and binds in one step; with a null model nothing is inflated and the child view
     * fields stay null. No gesture detector is created here, so dispatchTouchEvent skips gesture
     * handling for such views.
     */
    public TrainIngTestView(Context context, TestModel mtModel) {
        super(context);
        if (mtModel != null) {
            initView(context, mtModel);
        }
        closeInputMethod(context);
    }

    public TrainIngRsult getTrainingrsult() {
        return trainingrsult;
    }

    public void setTrainingrsult(TrainIngRsult trainingrsult) {
        this.trainingrsult = trainingrsult;
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns the root passed in, so view is this same
        // LinearLayout and lookups on either find the same children.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_training_test, this, true);
        line_add = (LinearLayout) view.findViewById(R.id.line_add);
        rg_test = (RadioGroup) view.findViewById(R.id.rg_test);
        tv_title = (TextView) view.findViewById(R.id.tv_testtitle);
        testPicIv = (ImageView) view.findViewById(R.id.test_pic_iv);
        cbMark = (CheckBox) findViewById(R.id.cb_mark);
        tvAnswerStatus = (TextView) findViewById(R.id.tv_answer_status);
        testPicIv.setOnClickListener(this);

        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        ll_right_answer = (RelativeLayout) view.findViewById(R.id.ll_right_answer);
        // Runs on every change of the box, including the setChecked in initData when the stored
        // mark differs, and saves only when both a callback and a model exist.
        cbMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(trainingrsult != null && mtModel != null){
                    mtModel.setMark(b);
                    trainingrsult.SaveData(mtModel);
                }
            }
        });
    }

    /**
     * Shows the correct-answer row with a green or red verdict, or hides it, depending on
     * showAnswer; with showAnswer true both strings must be non-null because isCorrect splits
     * them.
     */
    public void setAnswer(String answer, String myAnswer) {
        if (showAnswer) {
            tv_right_answer.setText("正确答案:" + answer);
            ll_right_answer.setVisibility(View.VISIBLE);
            boolean isCorrect = isCorrect(answer, myAnswer);
            // mutate gives this view its own copy of the background, so recolouring it does not
            // tint other views sharing the drawable; the background must be a GradientDrawable for
            // the cast.
            GradientDrawable drawable = (GradientDrawable) tvAnswerStatus.getBackground().mutate();
            if (isCorrect) {
                tvAnswerStatus.setText("答对了");
                drawable.setColor(Color.parseColor("#34c227"));
            } else {
                tvAnswerStatus.setText("答错了");
                drawable.setColor(Color.RED);
            }
        } else {
            ll_right_answer.setVisibility(View.GONE);
        }
    }

    /**
     * Treats both answers as unordered comma-separated lists of equal length: "B,A" and "A,B" both
     * sort to [A, B] and match, while "A" against "A,B" fails on length. An empty myAnswer splits
     * to one empty string, so it never matches a standard answer such as "A".
     */
    private boolean isCorrect(String standAnswer, String myAnswer) {
        String[] standAnswerArr = standAnswer.split(",");
        String[] myAnswerArr = myAnswer.split(",");
        Arrays.sort(standAnswerArr);
        Arrays.sort(myAnswerArr);
        if (standAnswerArr.length != myAnswerArr.length) {
            return false;
        } else {
            for (int i = 0; i < standAnswerArr.length; i++) {
                String str1 = standAnswerArr[i];
                if (str1 != null) {
                    if (!str1.equals(myAnswerArr[i])) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * The model is stored before inflating so the mark listener created in initView reads it, then
     * the data is bound.
     */
    private void initView(Context context, TestModel mtModels) {
        this.mtModel = mtModels;
        initView(context);
        initData(context, mtModels);
    }

    /**
     * Can be called again on the same view: for both option types the containers are emptied
     * before new options are added, so a second call replaces the options instead of appending to
     * them.
     */
    public void initData(Context context, TestModel mtModel) {
        this.mtModel = mtModel;
        // Set before the options are built; the mark listener runs here only if the value changes.
        cbMark.setChecked(mtModel.isMark());
        // Attached before any radio button exists, so it is already in place when addRadioButton
        // adds a pre-checked button to the group.
        addListener();
        if (!TextUtils.isEmpty(mtModel.getPicUrl())) {
            testPicIv.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(testPicIv, mtModel.getPicUrl());
        } else {
            testPicIv.setVisibility(View.GONE);
        }
        String type = mtModel.getType();
        // Title is the number, the type in parentheses and then the question text, e.g. "3.(单选题)"
        // followed by the content for question 3.
        tv_title.setText(mtModel.getNum() + "." + "(" + type + ")" + mtModel.getContent());
        // Only the single-choice and multi-choice type labels build options; any other or empty
        // type leaves both containers as they were.
        if (!MTextUtils.isEmpty(type)) {
            if (type.equals("单选题")) {
                // Emptying the group and clearing its check first stops options of a previously
                // bound question from lingering; the multi-choice container is hidden and emptied
                // as well.
                rg_test.removeAllViews();
                rg_test.setVisibility(View.VISIBLE);
                rg_test.clearCheck();
                line_add.setVisibility(View.GONE);
                line_add.removeAllViews();
                // An option is added only when its text is non-empty, so a question with options A
                // and B gets buttons with ids 10 and 20 and nothing more.
                if (!MTextUtils.isEmpty(mtModel.getA())) {
                    addRadioButton(context, mtModel.getA(), 1);
                }
                if (!MTextUtils.isEmpty(mtModel.getB())) {
                    addRadioButton(context, mtModel.getB(), 2);
                }
                if (!MTextUtils.isEmpty(mtModel.getC())) {
                    addRadioButton(context, mtModel.getC(), 3);
                }
                if (!MTextUtils.isEmpty(mtModel.getD())) {
                    addRadioButton(context, mtModel.getD(), 4);
                }
                addListener();
            } else if (type.equals("多选题")) {
                rg_test.removeAllViews();
                rg_test.clearCheck();
                rg_test.setVisibility(View.GONE);
                line_add.setVisibility(View.VISIBLE);
                line_add.removeAllViews();
                if (!MTextUtils.isEmpty(mtModel.getA())) {
                    // getMyAnswer must be non-null here; a letter counts as chosen if it appears
                    // anywhere in the stored string, so "A,C" pre-checks A and C.
                    String myAnswer = this.mtModel.getMyAnswer();
                    if (!MTextUtils.isEmpty(mtModel.getA())) {
                        if (myAnswer.contains("A")) {
                            addCheckBox(context, mtModel.getA(), 1, true);
                        } else {
                            addCheckBox(context, mtModel.getA(), 1, false);
                        }
                    }
                }
                if (!MTextUtils.isEmpty(mtModel.getB())) {
                    String myAnswer = this.mtModel.getMyAnswer();
                    if (!MTextUtils.isEmpty(mtModel.getB())) {
                        if (myAnswer.contains("B")) {
                            addCheckBox(context, mtModel.getB(), 2, true);
                        } else {
                            addCheckBox(context, mtModel.getB(), 2, false);
                        }
                    }
                }
                if (!MTextUtils.isEmpty(mtModel.getC())) {
                    String myAnswer = this.mtModel.getMyAnswer();
                    if (!MTextUtils.isEmpty(mtModel.getC())) {
                        if (myAnswer.contains("C")) {
                            addCheckBox(context, mtModel.getC(), 3, true);
                        } else {
                            addCheckBox(context, mtModel.getC(), 3, false);
                        }
                    }

                }
                if (!MTextUtils.isEmpty(mtModel.getD())) {
                    String myAnswer = this.mtModel.getMyAnswer();
                    if (!MTextUtils.isEmpty(mtModel.getD())) {
                        if (myAnswer.contains("D")) {
                            addCheckBox(context, mtModel.getD(), 4, true);
                        } else {
                            addCheckBox(context, mtModel.getD(), 4, false);
                        }
                    }
                }
            }
        }
        // Runs for every question type; with showAnswer false it only hides the answer row.
        setAnswer(mtModel.getAnswer(), mtModel.getMyAnswer());
    }

    /**
     * The default radio circle is replaced by a transparent drawable and the selector drawable is
     * shown on the left instead, and each button is followed by a divider in rg_test.
     */
    private void addRadioButton(Context context, String str, int num) {
        int right = -1;
        String myAnswer = mtModel.getMyAnswer();
        // Pre-selection needs an exact single-letter match: myAnswer "C" sets right to 3, while a
        // multi-letter value leaves right at -1 and no button checked.
        if (!MTextUtils.isEmpty(myAnswer)) {
            for (int i = 0; i < answerS.length; i++) {
                if (myAnswer.equals(answerS[i])) {
                    right = i + 1;
                }
            }
        }
        View diverView = View.inflate(context, R.layout.diver, null);
        RadioButton radioButton = new RadioButton(context);
        final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is 5 dp converted to pixels, while the right margin is 15 raw pixels.
        layoutParams.setMargins(DisplayUtil.dip2px(context, 5), 0, 15, 0);
        radioButton.setCompoundDrawablePadding(20);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        Drawable drawableEdit = getResources().getDrawable(R.drawable.radiobutton_test_selector);
        radioButton.setPadding(5, 10, 0, 10);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(drawableEdit, null, null, null);
        // The id is ten times the option number (10, 20, 30, 40); the group listener divides by 10
        // to get the option back, so the two must change together.
        radioButton.setId(num * 10);
        radioButton.setText(getOp(num) + ":" + str);
        radioButton.setTextColor(context.getResources().getColor(R.color.black));
        if (right == num) {
            radioButton.setChecked(true);
            // When answering is disabled, the chosen option is drawn in the answer_select colour.
            if (!canAnswer) {
                radioButton.setTextColor(context.getResources().getColor(R.color.answer_select));
            }
        }
        radioButton.setEnabled(canAnswer);
        rg_test.addView(radioButton, layoutParams);
        rg_test.addView(diverView);
    }

    /**
     * Builds one multi-choice option; num is 1 to 4 and isCheck is the start state derived from
     * the stored answer.
     */
    private void addCheckBox(Context context, String str, int num, boolean isCheck) {
        View diverView = View.inflate(context, R.layout.diver, null);
        CheckBox checkBox = new CheckBox(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtil.dip2px(context, 5), 0, 15, 0);
        checkBox.setCompoundDrawablePadding(20);
        checkBox.setPadding(5, 10, 0, 10);
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        Drawable drawableCheck = getResources().getDrawable(R.drawable.checkbox_test_selector);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(drawableCheck, null, null, null);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setEnabled(canAnswer);
        // The new answer is derived from the stored string plus this one toggle, not by reading
        // the states of the other boxes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String myAnswer = mtModel.getMyAnswer();
                String sortedAnswer = "";
                if (isChecked) {
                    switch (num) {
                        case 1:
                            // The letter is appended only when absent, so a repeated check does
                            // not duplicate it.
                            if (!myAnswer.contains("A")) {
                                myAnswer = mtModel.getMyAnswer() + "A";
                            }
                            break;
                        case 2:
                            if (!myAnswer.contains("B")) {
                                myAnswer = mtModel.getMyAnswer() + "B";
                            }
                            break;
                        case 3:
                            if (!myAnswer.contains("C")) {
                                myAnswer = mtModel.getMyAnswer() + "C";
                            }
                            break;
                        case 4:
                            if (!myAnswer.contains("D")) {
                                myAnswer = mtModel.getMyAnswer() + "D";
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (num) {
                        case 1:
                            // replaceAll drops every occurrence of the letter; a single capital
                            // letter has no special meaning as a regex, so it matches literally.
                            if (myAnswer.contains("A")) {
                                myAnswer = myAnswer.replaceAll("A", "");
                            }
                            break;
                        case 2:
                            if (myAnswer.contains("B")) {
                                myAnswer = myAnswer.replaceAll("B", "");
                            }
                            break;
                        case 3:
                            if (myAnswer.contains("C")) {
                                myAnswer = myAnswer.replaceAll("C", "");
                            }
                            break;
                        case 4:
                            if (myAnswer.contains("D")) {
                                myAnswer = myAnswer.replaceAll("D", "");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Normalises to sorted letters joined by commas: stored "C,A" with B checked
                // becomes "C,AB", then "CAB" without commas, then "ABC" sorted, then "A,B,C". If
                // nothing remains, sortedAnswer stays empty and an empty answer is stored.
                if (MTextUtils.notEmpty(myAnswer)) {
                    myAnswer = myAnswer.replaceAll(",", "");
                    char[] letters = myAnswer.toCharArray();
                    Arrays.sort(letters);
                    sortedAnswer = join(",", letters);
                }
                mtModel.setMyAnswer(sortedAnswer);
                if (trainingrsult != null) {
                    trainingrsult.SaveData(mtModel);
                }
            }
        });
        checkBox.setText(getOp(num) + ":" + str);
        // The listener is attached above, so pre-checking an option here runs it once and saves
        // the normalised answer; an option left unchecked triggers nothing because a new CheckBox
        // starts unchecked.
        checkBox.setChecked(isCheck);
        if (isCheck) {
            if (!canAnswer) {
                checkBox.setTextColor(context.getResources().getColor(R.color.answer_select));
            } else {
                checkBox.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            checkBox.setTextColor(context.getResources().getColor(R.color.black));
        }
        line_add.addView(checkBox);
        line_add.addView(diverView);
    }

    /**
     * Puts the separator between characters and none at the ends: ['A','C'] with "," gives "A,C",
     * and an empty array gives "".
     */
    public static String join(String separator, char[] strings) {
        String str = "";
        for (int i = 0; i < strings.length; i++) {
            if (i == strings.length - 1) {
                str = str + strings[i];
            } else {
                str = str + strings[i] + separator;
            }
        }
        return str;
    }

    /**
     * Rebuilds all content from the current model, which applies changes made through setCanAnswer
     * or setShowAnswer; a model must already be bound.
     */
    public void reLoadView() {
        this.initData(context, mtModel);
    }

    /**
     * Hides the soft keyboard for this view's window token when the input method manager reports
     * that it is active.
     */
    private void closeInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each selection replaces the stored answer with the one chosen letter, e.g. checked id 30
     * gives 30 / 10 = 3 and stores "C"; the answer is left as it is if it already contains that
     * letter. The model is saved on every change when a callback is set, even when the answer did
     * not change.
     */
    private void addListener() {
        rg_test.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id of -1, as reported after a cleared check, divides to 0, matches no case
                // and still reaches the save below.
                switch (checkedId / 10) {
                    case 1:
                        if (!mtModel.getMyAnswer().contains("A")) {
                            mtModel.setMyAnswer("A");
                        }
                        break;
                    case 2:
                        if (!mtModel.getMyAnswer().contains("B")) {
                            mtModel.setMyAnswer("B");
                        }
                        break;
                    case 3:
                        if (!mtModel.getMyAnswer().contains("C")) {
                            mtModel.setMyAnswer("C");
                        }
                        break;
                    case 4:
                        if (!mtModel.getMyAnswer().contains("D")) {
                            mtModel.setMyAnswer("D");
                        }
                        break;
                }
                if (trainingrsult != null) {
                    trainingrsult.SaveData(mtModel);
                }
            }
        });
    }

    public TestModel getTestModel() {
        return mtModel;
    }

    @Override
    public void onClick(View v) {
        // Only the question picture uses this listener; it opens the viewer only when the model
        // has a non-empty picture URL.
        if (v == testPicIv && mtModel != null) {
            ArrayList<String> urls = new ArrayList<>();
            String url = mtModel.getPicUrl();
            if (MTextUtils.notEmpty(url)) {
                urls.add(LoadImgUtils.getFormatUrl(url));
                imageBrower(1, urls);
            }
        }
    }


    /**
     * Starts ImagePagerActivity through the stored context with the URL list, the index as given
     * and the SHOWINDEX extra set to NOTSHOW.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);
    }

    /**
     * Created only by the layout constructors and null for views built from a model.
     */
    GestureDetector mygesture;

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float absX = Math.abs(e2.getX() - e1.getX());
            float absY = Math.abs(e2.getY() - e1.getY());
            double length = Math.sqrt(absX * absX + absY * absY);
            // Angle of the swipe from horizontal in degrees: moving 150 px left and 50 px down
            // gives a length of about 158, asin(50 / 158) of about 18.4° and a rounded 18, which
            // is under 45 with a leftward move, so ForNext is called.
            int angle = Math.round((float) (Math.asin(absY / length) / Math.PI * 180));
            // a mostly horizontal swipe of at least 100px switches the question
            if (absX >= 100) {
                if (angle < 45 && trainingrsult != null) {
                    // A rightward move asks for the previous question, a leftward one for the
                    // next.
                    if (e2.getX() - e1.getX() > 0) {
                        trainingrsult.ForBefor(mtModel);
                    } else {
                        trainingrsult.ForNext(mtModel);
                    }
                    return false;
                }
            }
            return false;
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is fed to the detector first without being consumed, so the option views
        // still receive the full touch stream.
        if (mygesture != null) {
            mygesture.onTouchEvent(ev);
        }
        // On each press the keyboard is hidden for whichever view in the host Activity has focus,
        // wherever the touch lands.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Context context = getContext();
            if (context != null && context instanceof Activity) {
                View v = ((Activity) context).getCurrentFocus();
                if (v != null) {
                    hideInputMethod(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideInputMethod(View v, MotionEvent event) {
        Rect rect = new Rect();
        v.getHitRect(rect);
        return !rect.contains((int) event.getX(), (int) event.getY());
    }

    private void hideInputMethod(View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the mark box only while answering is allowed; options read canAnswer only when
     * rebuilt, so call this before initData or follow it with reLoadView.
     */
    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
        if (canAnswer) {
            cbMark.setVisibility(VISIBLE);
        } else {
            cbMark.setVisibility(GONE);
        }
    }

    /**
     * Only stored; it takes effect at the next initData.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * Maps option numbers 1 to 4 to their letters; any other number gives an empty string.
     */
    private String getOp(int num) {
        String str = "";
        switch (num) {
            case 1:
                str = "A";
                break;
            case 2:
                str = "B";
                break;
            case 3:
                str = "C";
                break;
            case 4:
                str = "D";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Callbacks to the host: SaveData after each mark or answer change, ForBefor and ForNext on a
     * rightward or leftward fling, each given the current model.
     */
    public interface TrainIngRsult {
        void Go(int position);

        void SaveData(TestModel model);

        void ForBefor(TestModel model);

        void ForNext(TestModel model);
    }

    /**
     * May be null; every call site checks it, so without a callback changes stay in the model and
     * flings do nothing.
     */
    TrainIngRsult trainingrsult;
}
