/*
 * Builds a message bar with two alternate rows and switches between them: a title row, and a send
 * row with a text input. Each constructor hands its source to BasePanel and then calls init. init
 * looks up each view by id, wires the input and back buttons, and loads the slide animations that
 * the show and hide methods play on the outer layout. A swap can also be deferred through
 * TimeCount, which after 250 ms hides one row and slides the other in, depending on the type
 * field.
 */
package com.quavoro.qyngcom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;

public class MsgMenu extends BasePanel {
    /**
     * Selects what TimeCount.onFinish does: 1 swaps the title row for the send row, 3 swaps send
     * for title, and any other value, including the default 0, does nothing.
     */
    int type;
    public RelativeLayout rl_main, rl_first, rl_second, rl_there, rl_four;


    public ImageButton imgbtn_input, imgbtn_back;

    public LinearLayout ll_titel, ll_send;

    public TextView tv_four, tv_second, tv_there, tv_send;

    Animation animin, animout;

    public EditText et_input;

    public MsgMenu(Activity context) {
        super(context);
        init();
    }

    public MsgMenu(View layout) {
        super(layout);
        init();
    }

    public MsgMenu(Dialog dialog) {
        super(dialog);
        init();
    }

    public void init() {
        rl_main = loadRelative(R.id.msgmenu);
        ll_titel = loadLinear(R.id.ll_titel);
        rl_first = loadRelative(R.id.rl_first);
        rl_second = loadRelative(R.id.rl_second);

        rl_there = loadRelative(R.id.rl_there);

        rl_four = loadRelative(R.id.rl_four);
        imgbtn_input = loadImageButton(R.id.imgbtn_input);
        tv_four = loadText(R.id.tv_four);
        tv_second = loadText(R.id.tv_second);
        tv_there = loadText(R.id.tv_there);
        ll_send = loadLinear(R.id.ll_send);
        tv_send = loadText(R.id.tv_send);
        et_input = loadEdit(R.id.et_input);
        imgbtn_back = loadImageButton(R.id.imgbtn_back);
        // Tapping the input button hides the title row and shows the send row, without opening the
        // keyboard.
        imgbtn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_send.setVisibility(View.VISIBLE);
                ll_titel.setVisibility(View.GONE);
            }
        });
        imgbtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_send.setVisibility(View.GONE);
                ll_titel.setVisibility(View.VISIBLE);
                // Hides the soft keyboard tied to et_input's window so it does not stay open over
                // the restored title row.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
            }
        });


        // Loaded last; hideTitel, showTitel, hideSend and showSend start these animations, so they
        // must not be called before init has finished.
        initAnim();
    }

    private void toggleInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void initAnim() {
        animout = AnimationUtils.loadAnimation(context, R.anim.msgmenu_push_bottom_out);
        animout.setInterpolator(new LinearInterpolator());
        animin = AnimationUtils.loadAnimation(context, R.anim.msgmenu_push_bottom_in);
        animin.setInterpolator(new LinearInterpolator());
    }

    public void showInput() {
        ll_titel.setVisibility(View.GONE);
        ll_send.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the slide-out animation on the whole bar but leaves every row's visibility unchanged;
     * hideSend does the same.
     */
    public void hideTitel() {
        rl_main.startAnimation(animout);
    }

    public void showTitel() {
        rl_main.startAnimation(animin);
        show(ll_titel);
    }

    public void hideSend() {
        rl_main.startAnimation(animout);

    }

    public void showSend() {

        rl_main.startAnimation(animin);
        show(ll_send);
    }

    private void time() {
        // A single 250 ms period, so the row swap happens once, in onFinish.
        TimeCount timeCount = new TimeCount(250, 250);
        timeCount.start();

    }

    /**
     * Only the title row is affected; the send row keeps its visibility.
     */
    public void setVisibility(int visibility) {
        ll_titel.setVisibility(visibility);

    }

    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Case 1 moves from title to send. clearAnimation stops any slide still running on
            // rl_main before showSend starts the slide-in. type is then reset, so a later timer
            // does nothing unless type is set again.
            if (type == 1) {
                hide(ll_titel);

                rl_main.clearAnimation();
                showSend();
                type = 0;
            } else if (type == 3) {
                type = 0;
                hide(ll_send);
                rl_main.clearAnimation();
                showTitel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
