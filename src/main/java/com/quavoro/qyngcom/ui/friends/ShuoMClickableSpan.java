package com.quavoro.qyngcom.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavoro.qyngcom.utils.CommUtils;

/**
 * A user name inside a weed-circle text (likes, comments). Drawn in the link colour without
 * underline; a tap opens that user's detail page.
 */
public class ShuoMClickableSpan extends ClickableSpan {

    private String name;
    private Context context;
    private String userId;
    private Activity activity;

    public ShuoMClickableSpan(String name, Context context, String userId, Activity activity) {
        this.name = name;
        this.context = context;
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#576B95"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        CommUtils.goUserInfoActivity(activity != null ? activity : context, userId);
    }

}
