/*
 * Message header that inflates ui_msg_head with a round avatar and a time label. The avatar
 * setters fall back to a local drawable when the URL is empty and otherwise load the URL through
 * LoadImgUtils.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.LoadImgUtils;

public class MsgHead extends RelativeLayout {

    View view;

    Context context;

    public RoundImageView img_head;

    public TextView tv_time;

    public MsgHead(Context context) {
        super(context);
        this.context = context;

        initView(context);
    }

    public MsgHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.ui_msg_head, this, true);
        img_head = (RoundImageView) view.findViewById(R.id.img_head);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
    }


    /**
     * Wraps the given bitmap directly, bypassing the URL loading path.
     */
    public void setImgePicture(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        img_head.setImageDrawable(bd);
    }

    public void setImgePicture(String ImgUrl) {
        // An empty URL shows img_login_head.
        if (MTextUtils.isEmpty(ImgUrl)) {
            img_head.setImageResource(R.drawable.img_login_head);
        } else {
            LoadImgUtils.loadImg(img_head, ImgUrl);
        }
    }

    public void setImgePicture(String ImgUrl, int def) {
        // Same as the one-argument form, but the caller picks the fallback drawable.
        if (MTextUtils.isEmpty(ImgUrl)) {
            img_head.setImageResource(def);
        } else {
            LoadImgUtils.loadImg(img_head, ImgUrl);
        }
    }

    public void setTime(String time) {
        // The time is shown as given, with no formatting.
        tv_time.setText(time);
    }

}
