/*
 * Labelled text row built from the order_head_text layout. The title comes from the titel XML
 * attribute or setTitel, and setContent fills the content text.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class OrderText extends LinearLayout{

    Context context;
    TextView tv_titel;
    TextView tv_content;

    public OrderText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public OrderText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs){

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderText);

        String titel = a.getString(R.styleable.OrderText_titel);
        a.recycle();
        // With attachToRoot true, the layout's views are added under this LinearLayout and this is
        // returned, so findViewById searches here.
        View view = LayoutInflater.from(context).inflate(R.layout.order_head_text, this, true);
        tv_titel = (TextView)view.findViewById(R.id.tv_titel);
        tv_content = (TextView)view.findViewById(R.id.tv_order_content);
        setTitel(titel);
    }

    /**
     * Null or empty text is ignored, so the title keeps whatever the layout or an earlier call
     * set.
     */
    public void setTitel(String text){
        if(!TextUtils.isEmpty(text)){
            tv_titel.setText(text);
        }
    }

    /**
     * As with setTitel, empty content leaves the previous text shown rather than clearing it.
     */
    public void setContent(String content){
        if(!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
    }
}
