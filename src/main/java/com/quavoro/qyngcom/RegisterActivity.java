/*
 * Registers a new account by phone number in two steps. First the user requests an SMS code:
 * getPhone only checks that the phone field is filled, and VerifyCodeUtils then sends the request.
 * On success a 60-second TimeCount locks the code button. Then, with the agreement box ticked and
 * isInputValid passing, Register posts the form and closes the screen on an OK reply. Both buttons
 * stay disabled while their request runs and come back on failure. The str_reg_* fields hold the
 * snapshot of the inputs that getText takes before validation.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.CommUtils;
import com.quavoro.qyngcom.utils.DigitalCalibration;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.VerifyCodeUtils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

public class RegisterActivity extends ToolBarActivity implements View.OnClickListener {
	/**
	 * Reference to this instance; the dialogs and the network callback use it as
	 * their Context.
	 */
	private RegisterActivity me;
	EditText et_reg_phone, et_code, et_pass, et_surepass;
	Button btn_getcode, btn_finish;
	CheckBox cb_agree;
	TextView tv_protocol;
	boolean isAgree = true;
	/**
	 * imme holds the device number read in onCreate, and it is sent with the registration.
	 */
	String token,
			imme;
	String str_reg_phone,
			str_reg_code,
			str_reg_pass,
			str_reg_surepass;
	private VerifyCodeUtils verifyCodeUtils;
	private TimeCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		me = this;
		init();
		imme = CommUtils.getDeviceNum();
		verifyCodeUtils = new VerifyCodeUtils();
		// On success this listener starts the countdown; on either outcome it stops the refresh
		// indicator and re-enables the button, though the running countdown's ticks set the button
		// disabled again.
		verifyCodeUtils.setOnVerifyCodeListener(new VerifyCodeUtils.onVerifyCodeListener() {
			@Override
			public void onSuccess() {
				time();
				setRefreshing(false);
				btn_getcode.setEnabled(true);
			}

			@Override
			public void onFail() {
				setRefreshing(false);
				btn_getcode.setEnabled(true);
			}
		});
	}

	private void init() {
		et_reg_phone = (EditText) findViewById(R.id.et_reg_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_surepass = (EditText) findViewById(R.id.et_surepass);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}

	private void getText() {
		str_reg_phone = et_reg_phone.getText().toString();
		str_reg_code = et_code.getText().toString();
		str_reg_pass = et_pass.getText().toString();
		str_reg_surepass = et_surepass.getText().toString();
	}

	/**
	 * Returns true only if the phone format check passed and every later check also passed. The
	 * chain stops at the first empty or bad field and shows one message for it. When the phone
	 * format fails, the format message is shown as well, and the result is false even if every
	 * other field is fine.
	 */
	private boolean isInputValid() {
		boolean isbreak = false;
		boolean isPhone = false;
		getText();
		if (MTextUtils.isPhone(str_reg_phone)) {
			isPhone = true;
		} else {
			Alert.ShowInfo(me, "请输入正确的手机号");
		}
		if (MTextUtils.isEmpty(str_reg_phone)) {
			Alert.ShowInfo(me, "请输入手机号");
		}
		else if (MTextUtils.isEmpty(str_reg_code)) {
			Alert.ShowInfo(me, "请输入验证码");
		}
		else if (MTextUtils.isEmpty(str_reg_pass)) {
			Alert.ShowInfo(me, "请输入密码");
		}
		else if (str_reg_pass.length() < 6 || str_reg_pass.length() > 18) {
			// The bounds are inclusive, so 6 to 18 characters pass: "abc12" (5) is rejected and
			// "abc123" (6) passes.
			Alert.ShowInfo(me, "请输入6--18位密码");
		}
		else if (DigitalCalibration.isDigit(str_reg_pass) || !DigitalCalibration.hasDigit(str_reg_pass)) {
			// The password is rejected with the letters-and-digits message when
			// DigitalCalibration.isDigit holds or hasDigit does not.
			Alert.ShowInfo(me, "密码必须同时包含字母和数字");
		}
		else if (MTextUtils.isEmpty(str_reg_surepass)) {
			Alert.ShowInfo(me, "请再次输入密码");
		}
		else if (!str_reg_pass.equals(str_reg_surepass)) {
			Alert.ShowInfo(me, "密码两次输入不一致");
		}
		else {
			// This branch is reached only when all field checks passed, so the result then depends
			// on the phone format alone.
			isbreak = isPhone;
		}
		return isbreak;
	}

	/**
	 * Unlike isInputValid, this only checks that the phone field is non-empty before a code is
	 * requested; the format is not checked here.
	 */
	private boolean getPhone() {
		boolean isbreak = true;
		str_reg_phone = et_reg_phone.getText().toString();
		if (MTextUtils.isEmpty(str_reg_phone)) {
			Alert.ShowInfo(me, "请输入手机号");
			isbreak = false;
		} else {
			isbreak = true;
		}
		return isbreak;
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_protocol.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// A running countdown is cancelled so its callbacks do not touch the button after the
		// screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_getcode) {
			if (getPhone()) {
				setRefreshing(true);
				verifyCodeUtils.getSmsKey(str_reg_phone);
				// The button stays disabled until the code-request listener re-enables it, which
				// blocks repeated requests while one is pending.
				btn_getcode.setEnabled(false);
			}
		}
		if (v == btn_finish) {
			if (cb_agree.isChecked()) {
				if (isInputValid()) {
					setRefreshing(true);
					// The phone number is passed twice, as both the login name and the mobile
					// parameter.
					Register(str_reg_phone, str_reg_pass, str_reg_phone, imme, str_reg_code);
					// The button stays disabled until a failed reply or a network failure
					// re-enables it; a successful reply closes the screen instead.
					btn_finish.setEnabled(false);
				}
			} else {
				ToastUtil.showLong("请阅读并同意《禾田助手使用条款和隐私声明》");
			}
		}
		if (v == tv_protocol) {
			// Opens the usage-terms page in the web view screen, tagged with the PROTOCOL type.
			Intent it = new Intent(me, AppWebViewActiviry.class);
			it.putExtra("LinkUrl", API.APPPROTECT());
			it.putExtra("TYPE", "PROTOCOL"); //用于得到协议相关内容
			startActivity(it);
		}
	}

	protected void Register(String phoneNo, String pass, String phone, String imme, String verifyCode) {
		RequestParams params = HttpManagerS.params();
		params.addBodyParameter("LoginName", phoneNo);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("Password", pass);
		params.addBodyParameter("imme", imme);
		params.addBodyParameter("verifyCode", verifyCode);
		new HttpManagerS.Builder()
				.build()
				.send(API.UserController.mt_Register(), params,
						new RequestCallBack<NetBean<PptModel, PptModel>>() {
							@Override
							public void onSuccess(NetBean<PptModel, PptModel> netbean) {
								// An OK reply closes the screen; any other reply brings the finish
								// button back for another try. Info text from the server is shown
								// in both cases.
								if (netbean.isOk()) {
									me.finish();
								} else {
									btn_finish.setEnabled(true);
								}
								setRefreshing(false);
								String info = netbean.getInfo();
								if (MTextUtils.notEmpty(info)) {
									Alert.ShowInfo(me, info);
								}
							}

							@Override
							public void onFailure(Exception arg0, String arg1) {
								super.onFailure(arg0, arg1);
								btn_finish.setEnabled(true);
								setRefreshing(false);
							}
						});
	}

	/*****************定时器*********************/
	class TimeCount extends CountDownTimer {

		/**
		 * millisInFuture is the total run time and countDownInterval is the spacing of onTick
		 * calls, both in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText("重新获取");
			btn_getcode.setEnabled(true);
			btn_getcode.setBackgroundResource(R.drawable.btn_code_bg);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left, rounded down by integer division: 45300 ms left shows
			// "45s".
			btn_getcode.setText((millisUntilFinished / 1000) + "s");
			btn_getcode.setEnabled(false);
		}
	}

	private void time() {
		// The countdown runs 60000 ms in total with one tick per 1000 ms. Each tick relabels the
		// button and keeps it disabled, and onFinish restores it with a retry label and the normal
		// background.
		timer = new TimeCount(60000, 1000);
		timer.start();
		btn_getcode.setBackgroundResource(R.drawable.btn_code_press);
	}
}
