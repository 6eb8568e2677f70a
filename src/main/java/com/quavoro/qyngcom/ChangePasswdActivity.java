/*
 * Password-change screen that reads the old, new and confirm fields, validates them locally, then
 * posts the old and new passwords to the update-password endpoint. On success the user is signed
 * out and sent to the login screen. The confirm button is disabled while a request is in flight
 * and re-enabled on any failure, so at most one request runs at a time. The "type" extra changes
 * the back key: type 1 also signs out and opens login.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.DigitalCalibration;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

public class ChangePasswdActivity extends ToolBarActivity implements View.OnClickListener {
    EditText et_oldpass;
    EditText et_newpass;
    EditText et_confirmpass;
    Button btn_confirm;
    String str_oldpass;
    String str_newpass;
    String str_confirmpass;
    LinearLayout ll_file;
    /**
     * This instance, used by the request callbacks and dialogs.
     */
    private ChangePasswdActivity me;
    /**
     * Read from the "type" intent extra, defaulting to -1; only the value 1 changes onBackPressed.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passwd);
        type = getIntent().getIntExtra("type", -1);
        // Assigned before any click can happen, because the validation alerts and request
        // callbacks use it as their context.
        me = this;
        TAG = getCurrentAtyName(this);
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_confirmpass = (EditText) findViewById(R.id.et_confirmpass);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);

    }

    String TAG = null;

    /**
     * 获取修改的密码信息
     */
    private void getText() {
        str_oldpass = et_oldpass.getText().toString();
        str_newpass = et_newpass.getText().toString();
        str_confirmpass = et_confirmpass.getText().toString();
    }

    /**
     * 判断密码是否为空、格式是否正确，两次输入的新密码是否一致
     */
    private boolean isInputValid() {
        boolean flag = false;
        getText();
        // Checks run in a fixed order (new, old, confirm, length, letters and digits, match); the
        // first failure shows its message and returns false.
        if (MTextUtils.isEmpty(str_newpass)) {
            Alert.ShowInfo(me, "请输入新密码");
            return flag;
        }
        if (MTextUtils.isEmpty(str_oldpass)) {
            Alert.ShowInfo(me, "请输入旧密码");
            return flag;
        }
        if (MTextUtils.isEmpty(str_confirmpass)) {
            Alert.ShowInfo(me, "请确认新密码");
            return flag;
        }
        // Length must be 6 to 18 inclusive: a 5-character "abc12" is rejected, while a 6-character
        // "abc123" passes.
        if (str_newpass.length() < 6 || str_newpass.length() > 18) {
            Alert.ShowInfo(me, "请输入6--18位密码");
            return flag;
        }
        // Rejected when the DigitalCalibration helpers report the password as all digits, or as
        // having no digit, matching the alert that letters and digits must both appear.
        if (DigitalCalibration.isDigit(str_newpass)
                || !DigitalCalibration.hasDigit(str_newpass)) {
            Alert.ShowInfo(me, "密码必须同时包含字母和数字");
            return flag;

        }
        // The match is checked last, so a mismatch is reported only for a new password that
        // already passed the format checks.
        if (!str_newpass.equals(str_confirmpass)) {
            Alert.ShowInfo(me, "新密码两次输入不一致");
            return flag;
        }
        flag = true;
        return flag;

    }

    /**
     * 提交旧密码和新密码
     */
    @Override
    public void onClick(View v) {
        if (v == btn_confirm) {
            getText();
            // After the request is sent, the indicator turns on and the button is disabled until a
            // callback restores it or the screen closes.
            if (isInputValid()) {
                changePasswd(str_oldpass, str_newpass);
                setRefreshing(true);
                btn_confirm.setEnabled(false);
            }
        }
    }

    //修改密码
    public void changePasswd(String oldpasswd, String newpasswd) {
        String url = API.UserController.mt_UpdatePassword();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("oldPassword", oldpasswd);
        params.addBodyParameter("newPassword", newpasswd);
        HttpManagerS.Builder builder = new HttpManagerS.Builder().setContext(this);
        builder.build().send(url, params, new RequestCallBack<NetBean<UserModel,UserModel>>() {

            @Override
            public void onSuccess(NetBean<UserModel, UserModel> data) {
                if (data.isOk()) {
                    // On success, the home tab bar's weight sum is set to 4, the login screen
                    // opens prefilled with the stored mobile number, the session is signed out and
                    // this screen closes.
                    MainActivity.radioGroup_home.setWeightSum(4);
                    Intent intent = new Intent(me, LoginActivity.class);
                    intent.putExtra(LoginActivity.DATA_PHONE, MApplication.getMobile());
                    me.startActivity(intent);
                    LogInUtils.signOut(me);
                    ToastUtil.showShort("请重新登录");
                    me.finish();
                } else {
                    // A server message is toasted only if non-empty; the button and indicator are
                    // restored so the user can retry.
                    String msg = data.getInfo();
                    if (MTextUtils.notEmpty(msg)) {
                        ToastUtil.showShort(msg);
                    }
                    btn_confirm.setEnabled(true);
                    setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Exception ex, String error) {
            // After the base failure handling runs, the button and indicator are restored, as on a
            // rejected response.
            super.onFailure(ex,error);
                btn_confirm.setEnabled(true);
                setRefreshing(false);
            }

        });
    }

    //点击返回同时退出账号操作
    @Override
    public void onBackPressed() {
        // The base call already handles back normally; with type 1 the user is also signed out and
        // sent to login, without the phone prefill, e.g. with no extra (-1) the screen just
        // finishes.
        super.onBackPressed();
          if(type==1){
              LogInUtils.signOut(me);
              MainActivity.radioGroup_home.setWeightSum(4);
              Intent intent = new Intent(me, LoginActivity.class);
              me.startActivity(intent);
              ToastUtil.showShort("请修改密码");
              me.finish();
          }else{
              me.finish();
          }

    }

}
