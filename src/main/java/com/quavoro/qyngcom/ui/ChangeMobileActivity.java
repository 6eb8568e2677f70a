/*
 * Two-step screen that changes the account's login mobile number. The first panel takes the new
 * number, checks it against the stored one and asks VerifyCodeUtils to send an SMS code. On
 * success the second panel slides in and a 60-second TimeCount keeps the resend link disabled.
 * VerifyCodeView hands the typed code to onVerifyCode, which posts the number and code to the
 * update endpoint and closes the screen when the server accepts. Back press always asks for
 * confirmation before closing.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.VerifyCodeUtils;
import com.quavoro.qyngcom.widget.VerifyCodeView;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

public class ChangeMobileActivity extends ToolBarActivity implements VerifyCodeView.onVerifyCodeListener{

    private TextView   tvMobile,tvTime;
    private EditText etMobile;
    private Button btnSave;
    private LinearLayout llFirst,llSecond;
    /**
     * Holds at most one running timer: startTimeCount cancels and replaces it, and onDestroy
     * cancels it.
     */
    private TimeCount timeCount;//验证码倒数器

    private VerifyCodeView verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_moblie);

        initView();
    }

    private void initView(){

        etMobile = (EditText) findViewById(R.id.et_mobile);
        btnSave = (Button) findViewById(R.id.btn_save);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvTime = (TextView) findViewById(R.id.tv_time);
        verifyCode = (VerifyCodeView) findViewById(R.id.verify_code);
        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        llSecond = (LinearLayout) findViewById(R.id.ll_second);
        verifyCode.setOnVerifyCodeListener(this);//手机验证码逻辑
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked, not content: 10 characters keep the button off, 11 or
                // more turn it on, and dataCheck still runs on click.
                if (s.toString().length()>=11){
                    btnSave.setEnabled(true);
                }else{
                    btnSave.setEnabled(false);
                }

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataCheck()){
                    // Disabled while the SMS request is in flight so repeated taps don't send
                    // several codes; both callbacks turn it back on.
                    btnSave.setEnabled(false);
                    //发送验证码
                    VerifyCodeUtils verifyCodeUtils = new VerifyCodeUtils(ChangeMobileActivity.this);
                    String mobile = etMobile.getText().toString();
                    verifyCodeUtils.getUnDecodeSendSms(mobile,mobile, VerifyCodeUtils.VerifyCodeEnum.更改手机号, new VerifyCodeUtils.onVerifyCodeListener() {
                        @Override
                        public void onSuccess() {
                            onSecondPage();
                            btnSave.setEnabled(true);
                        }

                        @Override
                        public void onFail() {
                            btnSave.setEnabled(true);
                        }
                    });
                }
            }
        });

        // The resend link returns to the first panel instead of sending directly, so a new code
        // needs another save tap; the link is clickable only after the countdown ends.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新获取验证码
                onFirstPage();
            }
        });
        etMobile.requestFocus();
        //输入手机号
        onInput(etMobile);
    }

    private boolean dataCheck(){
        String mobile = etMobile.getText().toString();
        // The untrimmed input is compared with the stored number by exact string equality.
        String oldmobile = MApplication.getUsermodel().getMobile();
        if (TextUtils.isEmpty(mobile)){
            ToastUtil.showShort("请填写新的手机号码");
            return false;
        }else if (oldmobile.equals(mobile)){
            ToastUtil.showShort("新号码不能与旧号码相同");
            return false;
        }
        return true;
    }

    /**
     * 第一页
     */
    private void onFirstPage(){
        // The first panel is shown before the second slides out so the two overlap during the
        // animation.
        llFirst.setVisibility(View.VISIBLE);
        Animation slideRightOut = AnimationUtils.loadAnimation(this,
                R.anim.base_slide_right_out);
        llSecond.startAnimation(slideRightOut);
        llSecond.setVisibility(View.GONE);
    }

    /**
     * 第二页
     */
    private void onSecondPage(){
        // Made visible before the animation starts, since an animation on a GONE view would not be
        // seen.
        llSecond.setVisibility(View.VISIBLE);

        //第二页出现的动画
        Animation slideRightIn = AnimationUtils.loadAnimation(this,
                R.anim.base_slide_right_in);

        llSecond.startAnimation(slideRightIn);

        tvMobile.setText("验证码已下发至手机号："+etMobile.getText().toString().trim());
        //开始计时
        startTimeCount();
        llFirst.setVisibility(View.GONE);//第一个页面隐藏起来
    }




    //开始倒数
    private void startTimeCount(){
        // Cancelling the old timer keeps two timers from both writing to tvTime.
        if (timeCount != null){
            timeCount.cancel();
        }
        // 60 seconds total, ticking every second.
        timeCount = new TimeCount(60 * 1000, 1000);
        timeCount.start();

        // Stays disabled until TimeCount.onFinish calls stopTimeCount.
        tvTime.setEnabled(false);
        tvTime.setTextColor(getResources().getColor(R.color.black));

    }
    //结束倒数
    private void stopTimeCount(){
        tvTime.setText("  "+"获取验证码");
        tvTime.setEnabled(true);
        tvTime.setTextColor(getResources().getColor(R.color.tv_main_red));
    }
    //输入文字
    private void onInput(final EditText editText) {
        // After 300 ms, toggleSoftInput flips the keyboard state, so it shows the keyboard only if
        // it is hidden at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from touching views after the activity is destroyed.
        if (timeCount != null){
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The negative button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(ChangeMobileActivity.this)
                .setTitle("温馨提示")
                .setMessage("放弃更换手机号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    @Override
    public void onVerifyCode(String code) {

        // Sends the code from VerifyCodeView together with the trimmed new number.
        getUnDecodeSendSms(code,etMobile.getText().toString().trim());
    }

    /**
     * 提交验证码并更换登录手机号
     */
    public void getUnDecodeSendSms(String code, String mobile){
        RequestParams params = HttpManagerS.params();
        HttpManagerS httpManager = new HttpManagerS.Builder().setContext(this).build();
        // loginName carries the new number and sms carries the code.
        params.addBodyParameter("loginName", mobile);
        params.addBodyParameter("sms", code);
        httpManager.send(API.UserController.UpdateLoginName(), params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> info) {
                // The screen closes only when the server reports success, but the server's message
                // is toasted either way.
                if (info.isOk()){
                    //手机号更换成功
                    finish();
                }
                ToastUtil.showShort(info.getInfo());
            }
        });
    }

    //验证码计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            stopTimeCount();
        }


        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // "00" pads to two digits after integer division: 5400 ms left gives 5, shown as
            // "05s后重新获取".
            DecimalFormat df = new DecimalFormat("00");
            tvTime.setText(df.format((millisUntilFinished / 1000))+"s"+"后重新获取");

        }

    }

}
