/*
 * Builds a row of single-character numeric EditText boxes from XML attributes and treats them as
 * one code entry. After any box's text changes, focus moves to the first empty box at or after the
 * focused one. Once the joined text reaches four characters, the listener receives it. Backspace
 * moves focus back to the nearest filled box. A paste from the context menu spreads the clipboard
 * text over the boxes, starting at the focused one. setOnVerifyCodeListener needs to run before
 * input reaches four characters, because afterTextChanged calls the listener directly.
 */
package com.quavoro.qyngcom.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, mVerifyEditTextView.onTextMenuItemClickListener {

    private onVerifyCodeListener onVerifyCodeListener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Item布局参数
     */
    private int ItemWidth, ItemHeight, ItemTextSize, ItemNum, ItemSpace, ItemBgId, ItemTextColor;
    /**
     * Item对象集合
     */
    private List<EditText> items = new ArrayList<>();

    public interface onVerifyCodeListener {
        void onVerifyCode(String code);
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
        // Each attribute defaults to 0 when absent, so ItemNum 0 builds no boxes. ItemTextSize is
        // read as a plain int and applied in sp.
        ItemNum = ta.getInt(R.styleable.VerifyCodeView_VerifyCode_ItemNum, 0);
        ItemBgId = ta.getResourceId(R.styleable.VerifyCodeView_VerifyCode_ItemBgId, 0);
        ItemWidth = ta.getDimensionPixelSize(R.styleable.VerifyCodeView_VerifyCode_ItemWidth, 0);
        ItemHeight = ta.getDimensionPixelSize(R.styleable.VerifyCodeView_VerifyCode_ItemHeight, 0);
        ItemTextSize = ta.getInt(R.styleable.VerifyCodeView_VerifyCode_ItemTextSize, 0);
        ItemSpace = ta.getDimensionPixelSize(R.styleable.VerifyCodeView_VerifyCode_ItemSpace, 0);
        ItemTextColor = ta.getColor(R.styleable.VerifyCodeView_VerifyCode_ItemTextColor, 0);
        ta.recycle();
        initItems();
    }

    private void initItems() {
        for (int i = 0; i < ItemNum; i++) {
            // Every box gets a right margin of ItemSpace, the last one included.
            LinearLayout.LayoutParams params = new LayoutParams(ItemWidth, ItemHeight);
            params.setMargins(0, 0, ItemSpace, 0);
            mVerifyEditTextView item = new mVerifyEditTextView(context);
            item.setLayoutParams(params);
            item.setGravity(Gravity.CENTER);
            item.setInputType(InputType.TYPE_CLASS_NUMBER);
            item.setMaxLines(1);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, ItemTextSize);
            item.setTextColor(ItemTextColor);
            item.setBackgroundResource(ItemBgId);
            item.addTextChangedListener(this);
            item.setTag(i);
            item.setOnKeyListener(this);
            // LengthFilter(1) caps each box at one character. setText calls pass through it as
            // well.
            item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            item.setOnTextMenuItemClickListener(this);
            items.add(item);
            addView(item);
        }
    }

    /**
     * 获得焦点项起的下一个空输入项
     */
    private EditText getNextInputItem() {
        int curIndex = getFocusIndex();
        EditText editText = null;
        // Walks forward from the focused box and stops at the first empty one. With 4 boxes, focus
        // on 1, and boxes 1 and 2 filled, it returns box 3. If every box from there is filled, it
        // returns the last box. With no boxes, it returns null.
        for (int i = curIndex; i < ItemNum; i++) {
            editText = items.get(i);
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                break;
            }
        }
        return editText;
    }

    /**
     * 获得焦点项起向前的第一个非空项
     */
    private EditText getNextDeleteItem() {
        int curIndex = getFocusIndex();
        EditText editText = null;
        // Walks backward from the focused box, itself included. With focus on an empty box 3 and
        // box 2 filled, it returns box 2. If all are empty down to 0, it returns box 0.
        for (int i = curIndex; i >= 0; i--) {
            editText = items.get(i);
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                break;
            }
        }
        return editText;
    }

    /**
     * 获得焦点项的Index
     */
    private int getFocusIndex() {
        for (int i = 0; i < ItemNum; i++) {
            EditText editText = items.get(i);
            if (editText.isFocused()) {
                return i;
            }
        }
        // With no box focused, both searches start from the first box.
        return 0;
    }

    /**
     * 对EditText进行输入操作
     */
    private void onInput(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        // The cursor goes to the end so that a following backspace removes the box's one
        // character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 启用状态
     */
    public void setEnable(boolean enabled) {
        for (int i = 0; i < ItemNum; i++) {
            EditText editText = items.get(i);
            editText.setEnabled(enabled);
        }
    }

    /**
     * 获得完整验证码
     */
    private String getVerifyCode() {
        String code = "";
        for (int i = 0; i < ItemNum; i++) {
            EditText editText = items.get(i);
            // Texts are trimmed and joined, so empty boxes add nothing. Digits in boxes 0 and 2
            // only give a two-character code.
            code += editText.getText().toString().trim();
        }
        return code;
    }

    /**
     * 设置验证码
     */
    public void setVerifyCode(int Index,String code) {
        if (!TextUtils.isEmpty(code) && Index >= 0) {
            char[] chars = code.toCharArray();
            int j = 0;
            // Fills from Index onward while characters remain. With 6 boxes, Index 2 and "12345",
            // boxes 2 to 5 get 1 to 4 and the 5 is dropped. An Index at or past ItemNum sets
            // nothing.
            for (int i = Index; i < ItemNum; i++) {
                EditText editText = items.get(i);
                if (j < chars.length) {
                    // Each setText fires afterTextChanged. One call can therefore move focus
                    // several times and report the code more than once.
                    editText.setText(String.valueOf(chars[j++]));
                }
            }
        }
    }

    /**
     * 设置验证码
     */
    public void setVerifyCode(String code) {
       setVerifyCode(0,code);
    }

    /**
     * TextWatcher
     */
    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = getNextInputItem();
        onInput(editText);
        String verifyCode = getVerifyCode();
        // The threshold of 4 does not depend on ItemNum. With 6 boxes, the listener fires on the
        // 4th, 5th and 6th digit, and on any deletion that leaves four or more.
        if (verifyCode.length() >= 4){
            onVerifyCodeListener.onVerifyCode(verifyCode);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * mVerifyEditTextView
     */
    @Override
    public void onPaste() {
        ClipboardManager cmanager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The paste starts at the focused box, or at box 0 when none has focus.
        setVerifyCode(getFocusIndex(),cmanager.getText().toString());
    }

    /**
     * 监听退格键
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The key listener sees both the down and the up event, so focus is moved on each.
        // Returning false leaves the key to the box's own handling.
        if (i == KeyEvent.KEYCODE_DEL) {
            EditText editText = getNextDeleteItem();
            onInput(editText);
        }
        return false;
    }

    public void setOnVerifyCodeListener(VerifyCodeView.onVerifyCodeListener listener) {
        this.onVerifyCodeListener = listener;
    }
}
