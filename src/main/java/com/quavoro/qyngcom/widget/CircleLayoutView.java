/*
 * Builds a labeled form row from XML attributes. Each constructor gets a TypedArray, initAttr
 * copies its values into fields, and initView inflates layout_circletext and applies those values
 * through the public setters. Content shows either in an EditText or in a read-only TextView,
 * depending on editAble; both views receive the same hint and content. A tap anywhere on the row
 * is reported to CircleLayoutViewListener with the row's index.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;

public class CircleLayoutView extends RelativeLayout implements View.OnClickListener {

    /**
     * Identifier passed to the listener on click; it is 0 unless setIndex is called.
     */
    int index;
    View view, line;
    TextView tv_title, tv_data, tv_right;
    boolean editAble, rigthAble, nextAble;
    int contentGravity;
    ImageButton imgbtn_left;
    EditText et_data;
    /**
     * Holds the last color given to setBackgroundColor; initView applies this white default.
     */
    int bgColor = Color.WHITE;
    String title, contentHint, rightData;
    /**
     * Codes that setGravity compares against; CENTER is also the fallback for
     * circle_content_gravity.
     */
    static int LEFT = 1, CENTER = 2, RIGTH = 3;
    Context context;
    TypedArray typedarray;
    CircleLayoutViewListener circlelayoutviewlistener;

    public CircleLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        typedarray = context.obtainStyledAttributes(attrs, R.styleable.CirCleText);
        initAttr(typedarray);
        initView();
    }

    public CircleLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        typedarray = context.obtainStyledAttributes(attrs, R.styleable.CirCleText);
        initAttr(typedarray);
        initView();
    }

    /**
     * Builds a row in code from a TypedArray the caller already has. That array is read but not
     * stored in the typedarray field, so getTypedarray returns null for such rows until
     * setTypedarray is called.
     */
    public CircleLayoutView(Context context, TypedArray typedarray) {
        super(context, null);
        this.context = context;
        initAttr(typedarray);
        initView();
    }

    /*
     * circle_editable<bool>编辑框状态</bool>
     * circle_title<string>标题内容</string>
     * circle_content_hint<string>输入的提示</string>
     * circle_content_gravity:<enum>输入的内容位置</enum>
     * circle_right:<string>右边文本框的内容</string>
     *
     * */
    private void initAttr(TypedArray typedarray) {
        // The three switches fall back to false when absent. Absent strings come back null, and
        // the setters leave the views alone when MTextUtils.notEmpty rejects a value.
        editAble = typedarray.getBoolean(R.styleable.CirCleText_circle_editable, false);
        contentGravity = typedarray.getInt(R.styleable.CirCleText_circle_content_gravity, CENTER);
        title = typedarray.getString(R.styleable.CirCleText_circle_title);
        contentHint = typedarray.getString(R.styleable.CirCleText_circle_content_hint);
        rightData = typedarray.getString(R.styleable.CirCleText_circle_right);
        nextAble = typedarray.getBoolean(R.styleable.CirCleText_circle_nextable, false);
        rigthAble = typedarray.getBoolean(R.styleable.CirCleText_circle_rightable, false);

    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_circletext, this);
        et_data = (EditText) findViewById(R.id.et_data);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
        line = findViewById(R.id.line);
        // view is this row itself, because inflating with this as root returns the root, so the
        // click listener covers the whole row.
        view.setOnClickListener(this);
        initData();
        setBackgroundColor(bgColor);
    }

    public void initData() {
        setTitel(title);
        setContentHint(contentHint);
        setTextRight(rightData);
        setGravity(contentGravity);
        setEditAble(editAble);
        setImagRightVisible(nextAble);
        setRightTextVisible(rigthAble);
    }

    /**
     * true shows the divider; false removes it from layout (GONE).
     */
    public void lineVisibility(boolean hide_line) {
        if (hide_line) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        bgColor = color;
    }

    public void setTitel(String title) {
        // Null or empty titles are ignored, and any text already set stays.
        if (MTextUtils.notEmpty(title)) {
            tv_title.setText(title);
        }
    }

    public void setContentHint(String contentHint) {
        if (MTextUtils.notEmpty(contentHint)) {
            et_data.setHint(contentHint);
            tv_data.setHint(contentHint);
        }
    }

    public void setContent(String content) {
        // Writes both views so that switching with setEditAble keeps the same text on screen;
        // getContent reads only the EditText.
        if (MTextUtils.notEmpty(content)) {
            et_data.setText(content);
            tv_data.setText(content);
        }
    }

    public void setInputType(int type) {
        et_data.setInputType(type);
    }

    public void setTextRight(String textRight) {
        if (MTextUtils.notEmpty(textRight)) {
            tv_right.setText(textRight);
        }
    }

    public void setImgbtnLeft(int drawable) {
        imgbtn_left.setImageResource(drawable);
    }

    /**
     * Replaces RelativeLayout's own gravity handling without calling super, so the value only
     * aligns the two content views. A code other than 1, 2 or 3 is stored but changes no
     * alignment.
     */
    @Override
    public void setGravity(int gravity) {
        this.contentGravity = gravity;
        if (gravity == CENTER) {
            et_data.setGravity(Gravity.CENTER);
            tv_data.setGravity(Gravity.CENTER);
        } else if (gravity == LEFT) {
            et_data.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_data.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (gravity == RIGTH) {
            et_data.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_data.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        if (editAble) {
            tv_data.setVisibility(GONE);
            et_data.setVisibility(VISIBLE);
        } else {
            tv_data.setVisibility(VISIBLE);
            et_data.setVisibility(GONE);
        }
    }

    public String getContent() {
        return et_data.getText().toString();
    }

    /**
     * Shows or hides imgbtn_left according to nextAble.
     */
    public void setImagRightVisible(boolean nextAble) {
        this.nextAble = nextAble;
        if (nextAble) {
            imgbtn_left.setVisibility(VISIBLE);
        } else {
            imgbtn_left.setVisibility(GONE);
        }
    }

    public void setRightTextVisible(boolean rigthAble) {
        this.rigthAble = rigthAble;
        if (rigthAble) {
            tv_right.setVisibility(VISIBLE);
        } else {
            tv_right.setVisibility(GONE);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TypedArray getTypedarray() {
        return typedarray;
    }

    public void setTypedarray(TypedArray typedarray) {
        this.typedarray = typedarray;
    }


    public void setCircleLayoutViewListener(CircleLayoutViewListener cirlayoutviewlistener) {
        this.circlelayoutviewlistener = cirlayoutviewlistener;

    }

    public interface CircleLayoutViewListener {
        public void onClick(int index);
    }

    @Override
    public void onClick(View v) {
        // A click does nothing until a listener has been set.
        if (circlelayoutviewlistener != null)
            circlelayoutviewlistener.onClick(index);
    }
}
