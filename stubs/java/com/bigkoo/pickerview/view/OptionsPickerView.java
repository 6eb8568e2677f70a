package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Bigkoo pickerview's linked options picker, written from the app's calls. show()
 * opens a dialog with the title and one NumberPicker per level given to setPicker (up to three,
 * linked: the second level lists the options under the first level's choice, the third those
 * under the second's), starting at the builder's selected indexes. 确定 reports the chosen index
 * of each level (0 for a level that is absent or empty) to the listener and closes; 取消 closes.
 */
public class OptionsPickerView<T> {

    /** What the builder sets (not part of the picker's own interface). */
    public static final class Params {
        public Context context;
        public OnOptionsSelectListener listener;
        public String titleText;
        public int titleColor = 0xff000000;
        public int titleSize = 18;
        public int submitColor = 0xff057dff;
        public int cancelColor = 0xff057dff;
        public int subCalSize = 17;
        public int contentTextSize = 18;
        public int textColorCenter = 0xff2a2a2a;
        public int dividerColor = 0xffd5d5d5;
        public int option1;
        public int option2;
        public int option3;
    }

    private final Params params;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(Params params) {
        this.params = params;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        Context context = params.context;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        picker1 = addPicker(wheels);
        picker2 = options2 == null ? null : addPicker(wheels);
        picker3 = options2 == null || options3 == null ? null : addPicker(wheels);

        fill(picker1, options1, params.option1);
        refill2(params.option2, params.option3);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill2(picker2 == null ? 0 : picker2.getValue(), picker3 == null ? 0 : picker3.getValue());
            }
        });
        if (picker2 != null) {
            picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill3(picker3 == null ? 0 : picker3.getValue());
                }
            });
        }

        TextView title = new TextView(context);
        title.setText(params.titleText);
        title.setTextColor(params.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.titleSize);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        submit.setTextColor(params.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.subCalSize);
        cancel.setTextColor(params.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.subCalSize);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (params.listener != null) {
                    params.listener.onOptionsSelect(picker1.getValue(),
                            picker2 == null ? 0 : picker2.getValue(),
                            picker3 == null ? 0 : picker3.getValue(), v);
                }
            }
        });
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(params.context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(params.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, params.contentTextSize,
                    params.context.getResources().getDisplayMetrics()));
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Fills the second level under the first level's choice, then the third. */
    private void refill2(int selected2, int selected3) {
        if (picker2 == null) {
            return;
        }
        fill(picker2, options2 == null ? null : at(options2, picker1.getValue()), selected2);
        refill3(selected3);
    }

    private void refill3(int selected3) {
        if (picker3 == null) {
            return;
        }
        List<List<T>> under1 = at(options3, picker1.getValue());
        fill(picker3, under1 == null ? null : at(under1, picker2.getValue()), selected3);
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        picker.setEnabled(n > 0);
    }
}
