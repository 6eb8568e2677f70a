/*
 * Shows one experiment item read-only. onCreate reads the "ID" extra and starts an HTTP fetch by
 * that id, and a successful ok response stores the item and fills every view through initdata.
 * Taps on the picture open a pager of all pictures. Taps on the address ask for fine location
 * permission and, if location settings are on, start navigation. Taps on the participant text open
 * a participant list. The fetched model and the participant and picture lists taken from it are
 * the shared state, and they keep empty defaults until a fetch succeeds.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.BaiDuMapNavActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPicModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.PerList;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.ViewAdress;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NewObservedDetailActivity extends BaiDuMapNavActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
	 * older instance being destroyed cannot null out a newer one.
	 */
	private static NewObservedDetailActivity me;
	Animation anim;
	String itemId;
	TextView et_duty = null;
	// 参与人员
	TextView tv_repson = null;
	// 基本情况
	EditText et_info = null;
	// 默认显示对象
	ImageView defaultimag = null;
	// 图片数量的提示 相当于个数
	TextView tv_tishi = null;
	// 地址和坐标的输入框
	ViewAdress va_info = null;
	// 天气输入
	TextView tv_weather = null;
	// 刷新按钮
	ImageButton imgbtn_refresh = null;
	// 显示查看图片
	ImageView img_show = null;
	/**
	 * Replaced by the response data on success; initdata swaps in a fresh empty model if the
	 * response carried null data.
	 */
	ExperienceItemModel experienceitemmodel = new ExperienceItemModel();
	private ExperienceModel model;
	private TextView tvFieldCrops;
	private TextView tvWeedeffect;
	private TextView tvWeedeffectCon;
	private TextView tvCropsafety;
	private TextView tvCropsafetyCon;
	private TextView tvDiffence;
	private TextView tvDiffenceCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newobserveddetail);
		me = this;
		// The launching intent must carry extras, since getExtras() is dereferenced directly; this
		// id is later sent as the "id" body parameter.
		itemId = getIntent().getExtras().getString("ID");
		initview();
		// The fetch is started before the spinner is shown; both callbacks turn it off again.
		updata(itemId);
		setRefreshing(true);
	}

	// 初始化控件
	private void initview() {
		et_duty = (TextView) findViewById(R.id.et_duty);
		tv_repson = (TextView) findViewById(R.id.tv_repson);
		et_info = (EditText) findViewById(R.id.et_info);
		defaultimag = (ImageView) findViewById(R.id.defaultimag);
		img_show = (ImageView) findViewById(R.id.img_show);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		va_info = (ViewAdress) findViewById(R.id.va_info);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		imgbtn_refresh = (ImageButton) findViewById(R.id.imgbtn_refresh);
		tvFieldCrops = findViewById(R.id.tv_fieldcrops);
		tvWeedeffect = findViewById(R.id.tv_weedeffect);
		tvWeedeffectCon = findViewById(R.id.tv_weedeffect_con);
		tvCropsafety = findViewById(R.id.tv_cropsafety);
		tvCropsafetyCon = findViewById(R.id.tv_cropsafety_con);
		tvDiffence = findViewById(R.id.tv_diffence);
		tvDiffenceCon = findViewById(R.id.tv_diffence_con);

		tv_repson.setOnClickListener(this);
		img_show.setOnClickListener(this);
		va_info.setLocation(false);
		va_info.setOnClickListener(this);

	}

	// 初始化数据
	private void initdata() {
		// 属性初始
		Intent intent = getIntent();
		itemId = intent.getExtras().getString("ID");
		// The launcher must also supply a "model" extra, because its field-crops text is read
		// below without a null check.
		model = (ExperienceModel) intent.getSerializableExtra("model");
		if (null == experienceitemmodel) {

			experienceitemmodel = new ExperienceItemModel();
		}
		// Copies the item's longitude and latitude into the inherited stoplot and stoplat fields
		// before any view is filled.
		this.stoplot = experienceitemmodel.getLongitude();
		this.stoplat = experienceitemmodel.getLatitude();

		String duty = experienceitemmodel.getDutyPerson();// 责任人
		String Contentsting = experienceitemmodel.getContent();// 基本情况
		String Addres = experienceitemmodel.getAddress();// 地址
		String lat = experienceitemmodel.getLatitude();// 纬度
		String lng = experienceitemmodel.getLongitude();// 经度
		String weather = experienceitemmodel.getWeather();// 天气
		// Either list may come back null from the model; changeView, initImag and onClick each
		// check for null before iterating.
		helpperlist = experienceitemmodel.getPersonList();
		piclist = experienceitemmodel.getPicList();
		// 基本数据初始
		if (MTextUtils.isEmpty(duty)) {
			duty = "";

		}

		if (MTextUtils.isEmpty(Contentsting)) {
			Contentsting = "";
		}

		if (MTextUtils.isEmpty(Addres)) {
			Addres = "";
		}
		if (MTextUtils.isEmpty(lat)) {
			lat = "";
		}
		if (MTextUtils.isEmpty(lng)) {
			lng = "";
		}
		if (MTextUtils.isEmpty(weather)) {
			weather = "";
		}

		tvFieldCrops.setText(model.getFieldCrops());
		et_info.setText(Contentsting);
		et_duty.setText(duty);
		tv_weather.setText(weather);
		va_info.setAdress(Addres);
		// Coordinates are joined as longitude first, e.g. "116.4~39.9"; with both values empty the
		// view receives just "~".
		va_info.setLatlng(lng + "~" + lat);
		// These six effect and contrast texts are set as returned, without the empty-value
		// normalization applied above.
		tvWeedeffect.setText(experienceitemmodel.getExperienceWeedEffect());
		tvCropsafety.setText(experienceitemmodel.getExperienceCropSafety());
		tvDiffence.setText(experienceitemmodel.getExperienceDiffence());
		tvWeedeffectCon.setText(experienceitemmodel.getContrastWeedEffect());
		tvCropsafetyCon.setText(experienceitemmodel.getContrastCropSafety());
		tvDiffenceCon.setText(experienceitemmodel.getContrastDiffence());
		// 参与人员改变

		changeView();
		// 图片
		initImag();
	}

	// 初始化图片数据
	private void initImag() {
		// With pictures, the first one is loaded at 176x132 and the count is shown, e.g. 3
		// pictures gives "3"; a null or empty list shows the default drawable and the no-picture
		// text instead.
		if (piclist != null && piclist.size() > 0) {
			LoadImgUtils.loadImg(img_show, piclist.get(0).getPicUrl(), 176, 132);
			int size = piclist.size();
			tv_tishi.setText(size + "");
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.uploadimg_otherdefault);
			img_show.setImageDrawable(drawable);
			tv_tishi.setText("没有图片");

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the participant text that onClick disables before launching the list, so
		// rapid taps cannot open the list twice while returning still allows a new tap.
		tv_repson.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		if (me == this) {
			me = null;
		}
		super.onDestroy();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		if (v == img_show) {
			ArrayList<String> srcList = new ArrayList<String>();
			ArrayList<String> desList = new ArrayList<String>();
			ArrayList<String> typeList = new ArrayList<String>();
			// The three lists stay parallel: index i holds the url, type and text of the same
			// picture, and the pager is opened at index 0 only if at least one picture exists.
			if (this.piclist != null) {

				for (int i = 0; i < piclist.size(); i++) {
					ExperienceItemPicModel itempic = this.piclist.get(i);
					Out.i("TK", itempic.getPicUrl());
					srcList.add(itempic.getPicUrl());
					typeList.add(itempic.getPicType());
					desList.add(itempic.getPicText());
				}

				if (srcList.size() > 0) {

					imageBrower(0, srcList, desList, typeList);
				}

			}

		} else if (v == va_info) {
			// 导航
			EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
			// On grant the location client is started and then device location settings are
			// checked; goToNav runs only when both succeed, and a denial does nothing further.
			easyParam.onResumeCheck = true;
			easyParam.openSetting = true;
			easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
			checkPermission(easyParam,
					new EasyPermissions.RequestPermissionsCallBack() {
						@Override
						public void onRequestResult(String permission,
								boolean isSuccess) {
							if (isSuccess) {
								mLocClient.start();
								new LocationSetting(
										NewObservedDetailActivity.this)
										.checkSetting(new LocationSetting.LocationSetCallBack() {
											@Override
											public void onLocationSettingEnable(
													boolean isEnable) {
												if (isEnable) {
													goToNav();
												}
											}
										});
							}
						}
					});
		} else if (v == tv_repson) {
			tv_repson.setEnabled(false);
			// 参与人员列表
			Intent intent = new Intent(this, PersonelListActivity.class);
			// 储存参与人数据
			PerList personList = new PerList();
			// The list is wrapped in a PerList and stored under the key returned by
			// PerList.getSerialversionuid(), which the receiving screen must read with the same
			// key; request code 1 identifies the result.
			personList.setHelpperlist(helpperlist);
			intent.putExtra("TYPE", "参与人员");
			intent.putExtra(PerList.getSerialversionuid(), personList);
			startActivityForResult(intent, 1);
		}
	}

	// 参与人员
	List<ExperienceItemPersonModel> helpperlist = new ArrayList<ExperienceItemPersonModel>();
	// 图片情况
	List<ExperienceItemPicModel> piclist = new ArrayList<ExperienceItemPicModel>();

	// 拼接参与人员名字显示
	private void changeView() {
		// Non-empty names are joined with ';' and the trailing separator is dropped, e.g. ["Li",
		// "", "Wang"] becomes "Li;Wang;" and then "Li;Wang". With no names the helper stays "" and
		// the existing text is left unchanged.
		String helper = "";
		if (null != helpperlist) {
			for (ExperienceItemPersonModel experienceitempersonmodel : helpperlist) {
				String person = experienceitempersonmodel.getName();// 参与人员名字
				if (MTextUtils.notEmpty(person)) {

					helper = helper + person + ";";
				}
			}
		}
		if (helper.length() > 1) {
			helper = helper.substring(0, helper.length() - 1);

			tv_repson.setText(helper);
		}
	}

	// 图片展示
	protected void imageBrower(int position, ArrayList<String> urls,
			ArrayList<String> des, ArrayList<String> type) {
		// These extra keys and the starting index must match what ImagePagerActivity reads.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// 图片url
		intent.putExtra("image_urls", urls);
		// 图片描述
		intent.putExtra("DESCRIPTION", des);
		intent.putExtra("IMAGETYPE", type);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// 网络请求
	protected void updata(String id) {
		// 添加请求参数
		RequestParams params = HttpManagerS.params();
		params.addBodyParameter("id", id);
		HttpManagerS manager = new HttpManagerS.Builder().build();
		manager.send(API.ExperienceController.GetExperienceItemById(), params,
				new RequestCallBack<NetBean<ExperienceItemModel, ExperienceItemModel>>() {

					@Override
					public void onSuccess(
							NetBean<ExperienceItemModel, ExperienceItemModel> response) {

						// Only an ok response replaces the model and refills the views; a non-ok
						// or null response leaves the screen as it was but still stops the
						// spinner.
						if (response != null && response.isOk()) {
							experienceitemmodel = response.getData();

							initdata();

						}
						setRefreshing(false);

					}

					@Override
					public void onFailure(Exception e, String msg) {
						// After the base failure handling runs, the spinner is stopped so the
						// screen does not stay in a loading state.
						super.onFailure(e, msg);
						setRefreshing(false);

					}
				});
	}
}
