/*
 * Placeholder view that inflates layout_emptyview into itself. It exposes setters for the hint
 * image, arrow visibility, the image container's margins and the message text. Every constructor
 * stores the context before initView, which needs it to inflate.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class EmptyView extends LinearLayout {

    View view;
    ImageView img_point;
    ImageView img_arrow;
    TextView tv_point;
    RelativeLayout rl_img;
    Context context;


    public EmptyView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        // Passing this as the root attaches the inflated content to this LinearLayout, so view
        // refers to this view and lookups go through it.
        view = LayoutInflater.from(context).inflate(R.layout.layout_emptyview, this);
        img_point = (ImageView) view.findViewById(R.id.img_point);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
    }

    public void setImgPoint(int src) {
        img_point.setImageResource(src);
    }

    public void setArrowImg(boolean isShow) {
        if (isShow) {
            img_arrow.setVisibility(VISIBLE);
        } else {
            img_arrow.setVisibility(GONE);
        }
    }

    /**
     * Builds fresh MATCH_PARENT by WRAP_CONTENT params with the given margins. They replace
     * whatever params rl_img had, and they are applied to rl_img, not to this view.
     */
    public void setLayoutParams(int left, int top, int right, int bottom) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        rl_img.setLayoutParams(params);
    }

    public void setTextPoint(String point) {
        // Null and empty strings both clear the message.
        if (!TextUtils.isEmpty(point)) {
            tv_point.setText(point);
        } else {
            tv_point.setText("");
        }
    }

    public void setTextPoint(SpannableString spannableString) {
        // Keeps any spans, such as coloured parts, that plain String text would lose.
        tv_point.setText(spannableString);
    }
}
