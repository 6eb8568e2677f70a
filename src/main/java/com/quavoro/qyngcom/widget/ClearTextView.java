/*
 * A TextView that shows a clear icon at its right edge whenever it holds text, whatever its focus.
 * Tapping exactly inside the icon empties the text and notifies an optional OnClearListener. init
 * takes the XML right-hand drawable, or btn_clear if none is set, sizes it and hides it.
 * onTextChanged then shows or hides it on every change. setClearIconVisible swaps only the
 * right-hand slot.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavoro.qyngcom.R;

public class ClearTextView extends AppCompatTextView implements TextWatcher {

    /**
     * 记录删除按钮
     */
    private Drawable mClearDrawable;

    /**
     * 编辑框是否获得焦点
     */
    private boolean hasFoucs;

    private OnClearListener onClearListener;

    public ClearTextView(Context context) {
        super(context);
        init();

    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.btn_clear);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String s = getText().toString();
        // Taps on an empty view skip the hit test entirely.
        if (event.getAction() == MotionEvent.ACTION_UP && s.length() > 0) {
            if (getCompoundDrawables()[2] != null) {
                //事件方向如果是右方向，并且点击位置大于文本结束位置
                int x = (int) event.getX();
                int y = (int) event.getY();
                int iconHeight = getCompoundDrawables()[2].getBounds().height();
                int iconTop = (getHeight() - iconHeight) / 2;   //上下padding值，这样可以触发点击事件的范围会更大
                // Unlike the edit-text version, the hit zone has no extra margin. With height 60
                // and icon height 24, iconTop is 18 and y must fall in (18, 42). x must lie
                // between the text's right edge and the view's inner right padding.
                boolean isRight = (x > (getWidth() - getTotalPaddingRight())) &&
                        (x < ((getWidth() - getPaddingRight())));
                boolean isVertical = (y > iconTop && y < (iconTop + iconHeight));
                if (isRight && isVertical) {
                    setText("");
                    if (null != onClearListener) {
                        onClearListener.onClear();
                    }
                    // The tap is consumed here, so the normal TextView handling never sees this
                    // ACTION_UP.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean delete) {
        Drawable right = delete ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        super.onTextChanged(s, start, count, after);
        // TextView can call this override while its own constructor sets the initial text, before
        // init has assigned mClearDrawable. The null check covers that early call.
        if (mClearDrawable != null) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    public interface OnClearListener {
        void onClear();
    }
}
