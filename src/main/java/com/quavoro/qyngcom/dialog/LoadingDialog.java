/*
 * Shows a loading dialog whose image plays the loading_anim animation at a linear rate. onCreate
 * loads the animation and starts it, show restarts it every time the dialog appears, and a dismiss
 * listener clears it.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import com.quavoro.qyngcom.R;

public class LoadingDialog extends Dialog {

    ImageButton img_load ;
    Context context ;

    public LoadingDialog(Context context) {
        super(context, R.style.DialoBlackStyle);
        // The back key can close the dialog, but touches outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.context = context ;
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
    Animation anim_2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        anim_2= AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        LinearInterpolator lin=new LinearInterpolator();
        // The linear interpolator keeps the animation at a constant rate, with no easing at the
        // start or end of each cycle.
        anim_2.setInterpolator(lin);
        img_load = (ImageButton) findViewById(R.id.img_load);
        img_load.startAnimation(anim_2);
        // Clearing the animation on dismiss stops it, so the next show has to start it again.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img_load.clearAnimation();
            }
        });


    }

    public void startloading(){
        img_load.startAnimation(anim_2);
    }
    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which sets img_load and anim_2, so
        // startloading must come after it.
        super.show();
        startloading();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
