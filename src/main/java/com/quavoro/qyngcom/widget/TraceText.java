/*
 * Builds a title/content text pair from custom XML attributes on the TraceText styleable. Colours,
 * sizes and a single-line flag are read once at construction and applied to the two inflated
 * TextViews. Later text changes go through setTitel and setContent.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class TraceText extends LinearLayout {

    TextView  tv_titel;
    TextView tv_content;

    public TraceText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TraceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // All attribute values are copied into locals before recycle(), because the TypedArray
        // must not be used once it has been recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TraceText);
        String titel   = ta.getString(R.styleable.TraceText_trace_titel);
        String content   = ta.getString(R.styleable.TraceText_trace_content);
        int titel_color = ta.getColor(R.styleable.TraceText_trace_titel_color, Color.BLACK);
        int content_color = ta.getColor(R.styleable.TraceText_trace_content_color, Color.BLACK);
        // The 14sp default is converted to pixels here, so sizes are applied in COMPLEX_UNIT_PX
        // below and scaled only once. For example, at a scaledDensity of 2 it becomes 28px.
        int default_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        int titel_size = ta.getDimensionPixelSize(R.styleable.TraceText_trace_titel_size, default_size);
        int content_size = ta.getDimensionPixelSize(R.styleable.TraceText_trace_content_size, default_size);
        // Single-line defaults to true when the attribute is absent, which limits the content to
        // one line unless the layout turns it off.
        boolean singleline = ta.getBoolean(R.styleable.TraceText_trace_singleline, true);
        ta.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.trace_text,this,true);

        tv_titel = (TextView) view.findViewById(R.id.tv_titel);
        tv_content = (TextView) view.findViewById(R.id.tv_order_content);
        setTitel(titel);
        tv_titel.setTextColor(titel_color);
        tv_titel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titel_size);
        setContent(content);
        tv_content.setTextColor(content_color);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_size);
        if(singleline)
            tv_content.setMaxLines(1);
    }
    /**
     * Null or empty titles are skipped, so a missing XML attribute keeps the layout's own text.
     */
    public void setTitel(String titel){
        if(!TextUtils.isEmpty(titel))
            tv_titel.setText(titel);
    }
    /**
     * Skips null or empty content in the same way, leaving the existing text in place.
     */
    public void setContent(String content){
        if(!TextUtils.isEmpty(content))
            tv_content.setText(content);
    }
}
