/*
 * Renders one label, value and unit line from the adapter_pro layout, with the left text holding a
 * title, the centre a count and the right a unit. setTitle appends a colon before storing, and
 * getTitle returns that stored text, which is what ProductItemView's substring lookups run
 * against. setCount depends on the title already being set, because it only reformats date strings
 * when the title contains 日期.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.MyTimeUtils;

public class ProductSetView extends LinearLayout {

    View rootView = null;
    Context context = null;

    /**
     * Selects one of the three text views in getTextViewByEm: LEFT is the title, CENTER the count,
     * RIGHT the unit.
     */
    public enum POSTION {
        LEFT, CENTER, RIGHT
    }

    TextView tt_title = null;
    TextView tv_count = null;
    TextView tt_unit = null;

    public ProductSetView(Context context) {
        super(context);
        init(context);
    }

    public ProductSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductSetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        rootView = inflate(context, R.layout.adapter_pro, this);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        tt_title = (TextView) rootView.findViewById(R.id.tt_title);
        tt_unit = (TextView) rootView.findViewById(R.id.tt_unit);
        // Clears the unit text at creation so a row with no unit shows nothing in that slot.
        setRightText("");
    }


    /**
     * Switching on a null postion throws NullPointerException; every enum constant maps to a view,
     * so otherwise the result is never null.
     */
    public TextView getTextViewByEm(POSTION postion) {
        TextView tv = null;
        switch (postion) {
            case LEFT:
                tv = tt_title;
                break;
            case CENTER:
                tv = tv_count;
                break;
            case RIGHT:
                tv = tt_unit;
                break;
        }
        return tv;
    }

    /**
     * The "" + text concatenation turns a null argument into the string "null"; the same holds for
     * setCenterText(String), setRightText and setUnit.
     */
    public ProductSetView setLeftText(String text) {
        tt_title.setText("" + text);
        return this;
    }

    public ProductSetView setLeftText(int text) {
        tt_title.setText(context.getResources().getString(text));
        return this;
    }

    public ProductSetView setLeftTextColor(int colorRES) {
        tt_title.setTextColor(context.getResources().getColor(colorRES));
        return this;
    }

    public ProductSetView setCenterText(String text) {

        tv_count.setText("" + text);
        return this;
    }

    /**
     * Takes the CharSequence as is, so styled spans survive; a plain String argument resolves to
     * the String overload instead.
     */
    public ProductSetView setCenterText(CharSequence text) {
        tv_count.setText(text);
        return this;
    }

    public ProductSetView setCenterTextHint(String text) {
        tv_count.setHint(text);
        return this;
    }

    public ProductSetView setCenterTextColor(int colorRES) {
        tv_count.setTextColor(context.getResources().getColor(colorRES));
        return this;
    }

    public ProductSetView setCenterTextColorValue(int colorRES) {
        tv_count.setTextColor(colorRES);
        return this;
    }


    public ProductSetView setRightText(String text) {
        tt_unit.setText("" + text);
        return this;
    }

    public ProductSetView setRightTextColor(int colorRES) {
        tt_unit.setTextColor(context.getResources().getColor(colorRES));
        return this;
    }

    /**
     * Example: setTitle("Weight") stores "Weight:", and getTitle() then returns "Weight:".
     */
    public ProductSetView setTitle(String title) {
        return setLeftText(title + ":");
    }

    public ProductSetView setTitle(int title) {
        return setTitle(context.getResources().getString(title));
    }


    public String getTitle() {
        return "" + tt_title.getText();
    }

    public String getCount() {
        return tv_count.getText().toString();
    }

    public String getUnit() {
        return tt_unit.getText().toString();
    }


    /**
     * Null or empty input becomes an empty string. When the title contains 日期 and the value
     * contains "Date", the value is passed to MyTimeUtils.toString with the pattern yyyy-MM-dd
     * HH:mm before display; any other value is shown unchanged.
     */
    public ProductSetView setCount(String count) {
        if (TextUtils.isEmpty(count)) {
            count = "";
        }
        if (getTitle().contains("日期") && count.contains("Date")) {
            Out.d("text of time :" + count);
            count = MyTimeUtils.toString(count, "yyyy-MM-dd HH:mm");
        }
        return setCenterText("" + (count));
    }

    public ProductSetView setUnit(String unit) {

        return setRightText("" + unit);
    }


    /**
     * All three colours are resolved as resource ids, so a raw colour int must not be passed here.
     */
    public void setTextColor(int colorRES) {
        setLeftTextColor(colorRES);
        setCenterTextColor(colorRES);
        setRightTextColor(colorRES);
    }
}
