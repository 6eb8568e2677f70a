/*
 * RelativeLayout that inflates the exphotoempty layout into itself when created from code.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;

public class ExPhotoEmpty extends RelativeLayout {


    View view;

    Context context;


    static ExPhotoEmpty picture_item;

    public ExPhotoEmpty(Context context) {
        super(context);
        this.context = context;

        initView(context);
    }

    /**
     * This constructor neither stores the context nor inflates, so view and context stay null.
     */
    public ExPhotoEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.exphotoempty, this, true);
    }

}
