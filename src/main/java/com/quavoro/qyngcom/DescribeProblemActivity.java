/*
 * Lets a logged-in user submit a problem description with up to three photos and the current
 * location. onCreate binds the views, draws the picture strip and starts location lookup. The
 * submit item re-reads the user, then checks the network, the text and the address before filling
 * a ProQuestionModel and uploading it. The issubmit flag allows one request at a time. Both
 * callbacks clear the flag and re-enable the input, and success returns RESULT_OK with extra
 * isok=true.
 */
package com.quavoro.qyngcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.dialog.LoadingDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class DescribeProblemActivity extends ResRootActivity {

	EditText et_input;

	ScrollView sl_file;

	/**
	 * Replaced by MApplication.getUsermodel() on each submit tap.
	 */
	private UserModel usermodel = new UserModel();
	ProQuestionModel model = new ProQuestionModel();
	String content;
	/**
	 * True while an upload is pending; it is reset in both callbacks.
	 */
	boolean issubmit;
	LoadingDialog loadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_describeproblemcopy);
		et_input = (EditText) findViewById(R.id.et_input);

		ll_add_img = (LinearLayout) findViewById(R.id.ll_picture);
		sl_file = (ScrollView) findViewById(R.id.sl_file);
		dynamicPicture(compdrr);
		action = "新建";
		maxPhotoNum = 3;

		// Fills Address, Latitude and Longitude, which setData reads. Submitting fails with the
		// location message while Address is still empty.
		startLocation();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItem(menu);
		return true;
	}

	// 创建完成按钮
	private void addMenuItem(Menu menu) {
		MenuItem menuItem = menu.add(0, 0, 0, "提交");
		menuItem.setIcon(R.drawable.nav_icon_done_normal);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {

			// A null user means no request is made.
			usermodel = MApplication.getUsermodel();
			if (usermodel != null) {

				commitData();
			} else {
				Alert.ShowInfo(this, "请重新登录!");
			}

		}

		return super.onOptionsItemSelected(item);
	}

	private boolean isInputValid() {


		if (!MSysUtils.isNetworkConnected(this)) {
			ToastUtil.showShort(R.string.net_connect_error);
			return false;
		}

		// The text is not trimmed, so "   " passes the empty check, and spaces and newlines count
		// toward the 200 limit.
		content = et_input.getText().toString();
		if (TextUtils.isEmpty(content)) {// 判断输入内容是否为空
			Alert.ShowInfo(DescribeProblemActivity.this, "问题描述不能为空");

			return false;
		} else if (content.length() > 200) {// 判断是否超过大小
			Alert.ShowInfo(DescribeProblemActivity.this, "抱歉,内容限制最多200个字!");

			return false;
		} else if (MTextUtils.isEmpty(Address)) {

			Alert.ShowInfo(DescribeProblemActivity.this, "定位失败，需重新定位");

			return false;
		}

		return true;
	}

	// 设置数据
	private void setData() {
		if (isInputValid()) {

			// Both the id and the creator are set to the current user's id.
			model.setId(usermodel.getId());
			model.setDescription(content);
			model.setLatitude(Latitude);
			model.setLongitude(Longitude);
			model.setAddress(Address);
			model.setCreateMan(usermodel.getId());

			// Input stays disabled until a callback re-enables it.
			et_input.setEnabled(false);

			System.out.println(model.toString());

			// A tap during a pending upload still refills the model and disables input but sends
			// nothing.
			if (!issubmit) {
				issubmit = true;

				try {
					uploadTest(model);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// 更新和添加数据
	private void commitData() {

		setData();
	}

	private void uploadTest(ProQuestionModel model) throws FileNotFoundException {

		RequestParams params = HttpManagerS.params(model);

		int pictureCount = compdrr != null ? compdrr.size() : 0;

		// 每张图片多给一分钟连接超时
		int time = 1000 * 60;
		// The timeout starts at one minute and adds one per picture. For three pictures that gives
		// 4 × 60000 = 240000 ms.
		for (int i = 0; i < pictureCount; i++) {

			// Pictures are sent in reverse, so profile_picture0 is the last path in compdrr.
			File file = new File(compdrr.get(pictureCount - i - 1));

			params.addBodyParameter("profile_picture" + i, file
			);

			time += 1000 * 60;
		}

		new HttpManagerS.Builder()
				.setConnectTimeOut(time)
				.setContext(this)
				.build()
				.send(API.ProQuestionController.mt_Add(),
						params,
						new RequestCallBack<NetBean<?, ?>>() {

							@Override
							public void onSuccess(NetBean<?, ?> netBean) {
								if (netBean.isOk()) {
									Alert.ShowInfo(DescribeProblemActivity.this, "提交成功!");
									issubmit = false;
									et_input.setEnabled(true);
									Intent intent=new Intent();
									intent.putExtra("isok",true);
									// The caller receives RESULT_OK with isok=true only on server
									// acceptance.
									setResult(Activity.RESULT_OK,intent);
									finish();
								} else {
									AlertDialogUtil.showInfoDialog(DescribeProblemActivity.this, "提交失败!");
									issubmit = false;
									et_input.setEnabled(true);
								}
							}

							@Override
							public void onFailure(Exception e, String s) {

								AlertDialogUtil.showInfoDialog(DescribeProblemActivity.this, getString(R.string.net_connect_error));
								issubmit = false;
								et_input.setEnabled(true);
								// The loading indicator is hidden only on the failure path.
								showLoading(false);

							}
						});

	}



}
