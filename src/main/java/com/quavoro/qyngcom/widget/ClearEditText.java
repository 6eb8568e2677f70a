/*
 * An input field that shows a clear icon at its right edge while it has focus and holds text.
 * Tapping that icon empties the field and tells an optional OnClearListener. init picks the icon:
 * the right-hand compound drawable set in XML, or btn_clear if none is set. It then hides the icon
 * and registers the view as its own focus listener and text watcher. Those two callbacks, together
 * with the hasFoucs flag they share, decide when setClearIconVisible swaps the icon in or out. The
 * other three compound drawables stay as they are.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavoro.qyngcom.R;

/**
* 这是一个为EditText设置一个文本删除按钮的实现类
*/

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 记录删除按钮
     */
    private Drawable mClearDrawable;

    /**
     * 编辑框是否获得焦点
     */
    private boolean hasFoucs;

    private OnClearListener onClearListener;

    /**
     * Extra hit margin in raw pixels, not dp, added around the icon on each side so a tap slightly
     * off the icon still clears.
     */
    int touchPadding = 10;    //x,y轴上触发点击事件的padding值

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps normal EditText styling when the view is
        // inflated without its own style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,
        // 判断是否为空用getCompoundDrawables()[2],
        // 对应getCompoundDrawables()[0],
        // getCompoundDrawables()[1],
        // getCompoundDrawables()[3]
        // 这四个取得的数据是一个Drawable 对象,是一个出现位置的对应数值
        mClearDrawable = getCompoundDrawables()[2];
        // Kept in mClearDrawable even while hidden, because setClearIconVisible later removes the
        // right-hand slot and this field is the only reference left.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.btn_clear);
        }
        // setCompoundDrawables draws a drawable with the bounds it already has, so the bounds must
        // be set here or the icon would not show at its size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为删除图标是否出现是跟touch位置有关
     * 所以我们要监听该控件的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                //事件方向如果是右方向，并且点击位置大于文本结束位置
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Here "left" holds the icon height and "right" its top offset. With view height
                // 100 and icon height 40, right is 30 and y must fall in (20, 80). With width 500,
                // total right padding 60 and padding 10, x must fall in (430, 500).
                int left = getCompoundDrawables()[2].getBounds().height();
                int right = (getHeight() - left) / 2;   //上下padding值，这样可以触发点击事件的范围会更大
                boolean isRight = x > getWidth() - getTotalPaddingRight() - touchPadding &&
                        x < (getWidth() - getPaddingRight()) + 10;
                boolean isVertical = (y > right - touchPadding && y < right + left + touchPadding);
                if (isRight && isVertical) {
                    // Emptying the text fires onTextChanged, which hides the icon again.
                    setText("");
                    if (null != onClearListener) {
                        onClearListener.onClear();
                    }
                }
            }
        }
        // The tap still goes to the normal EditText handling, even when it cleared the text, so
        // cursor and focus behave as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFoucs) {
            // On gaining focus, the icon appears only if text is already present. Setting another
            // focus listener on this view would replace this one and stop the toggling.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean delete) {
        Drawable right = delete ? mClearDrawable : null;
        // The current left, top and bottom drawables are passed back unchanged, so only the
        // right-hand slot is affected.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // The signature matches TextView's own onTextChanged, so this runs both as that override
        // and as the registered watcher. The hasFoucs check keeps it from showing the icon before
        // the field has focus.
        if (hasFoucs) {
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
