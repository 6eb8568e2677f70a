package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 * 登录: login name (or mobile) and password, sent through LogInUtils.loginAction. On success the
 * password is kept for the next launch's auto-login, the login broadcast goes out, a pending jump
 * (LogInUtils.intent / to) is taken, and the screen closes.
 */
public class LoginActivity extends ToolBarActivity implements View.OnClickListener {
    public static final String BROADCAST_ACTION_LOGIN = "com.quavoro.qyngcom.action.LOGIN";
    public static final String BROADCAST_ACTION_LOGOUT = "com.quavoro.qyngcom.action.LOGOUT";
    /**
     * Extra: the login name to fill in, e.g. the mobile after a password change.
     */
    public static final String DATA_PHONE = "data_phone";

    EditText et_login_name, et_password;
    Button btn_login;
    TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        et_login_name = (EditText) findViewById(R.id.et_login_name);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        String phone = getIntent().getStringExtra(DATA_PHONE);
        if (MTextUtils.notEmpty(phone)) {
            et_login_name.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            login();
        } else if (v == tv_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    private void login() {
        final String name = et_login_name.getText().toString().trim();
        final String pass = et_password.getText().toString();
        if (MTextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入手机号/用户名");
            return;
        }
        if (MTextUtils.isEmpty(pass)) {
            ToastUtil.showShort("请输入密码");
            return;
        }
        setRefreshing(true);
        btn_login.setEnabled(false);
        LogInUtils logInUtils = new LogInUtils(this);
        logInUtils.setLogInResultListener(new LogInUtils.LogInResult() {
            @Override
            public void ForResult(boolean result, String error) {
                setRefreshing(false);
                btn_login.setEnabled(true);
                if (result) {
                    // Kept for SplashActivity's auto-login on the next launch.
                    MApplication.setPass(pass);
                    sendBroadcast(new Intent(BROADCAST_ACTION_LOGIN));
                    LogInUtils.Jump(LoginActivity.this);
                    finish();
                } else {
                    ToastUtil.showShort(MTextUtils.notEmpty(error) ? error : "登录失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                setRefreshing(false);
                btn_login.setEnabled(true);
                ToastUtil.showShort(getString(R.string.net_connect_error));
            }
        });
        logInUtils.loginAction(name, pass);
    }
}
