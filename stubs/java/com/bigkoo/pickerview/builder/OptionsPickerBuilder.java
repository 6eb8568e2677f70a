package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Bigkoo pickerview's options picker builder, written from the app's calls: title,
 * colours, text sizes and the initially selected indexes of the picker it builds.
 */
public class OptionsPickerBuilder {

    private final OptionsPickerView.Params params = new OptionsPickerView.Params();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        params.context = context;
        params.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        params.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        params.titleColor = color;
        return this;
    }

    /** Title text size, sp. */
    public OptionsPickerBuilder setTitleSize(int size) {
        params.titleSize = size;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        params.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        params.cancelColor = color;
        return this;
    }

    /** Text size of the confirm and cancel buttons, sp. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        params.subCalSize = size;
        return this;
    }

    /** Text size of the options, sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        params.contentTextSize = size;
        return this;
    }

    /** Colour of the selected option's text. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        params.textColorCenter = color;
        return this;
    }

    /** Colour of the lines around the selected option. */
    public OptionsPickerBuilder setDividerColor(int color) {
        params.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        params.option1 = option1;
        params.option2 = option2;
        params.option3 = option3;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(params);
    }
}
