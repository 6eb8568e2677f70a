/*
 * Base activity that keeps a running location fix and turns it into the start point for
 * navigation. onCreate builds the location client and starts it only after fine-location
 * permission is granted. From then on the listener overwrites the shared coordinate and address
 * fields on every fix. goToNav, called by subclasses after they set the stop coordinates, parses
 * both points and opens a map-choice dialog; if there is no usable fix yet it shows a spinner
 * instead. onDestroy stops the client.
 */
package com.quavoro.qyngcom;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.dialog.DialogMapSelect;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.uihelper.window.Alert;

public class BaiDuMapNavActivity extends PhotoRootActivity {

	 String city;// 市
	 String district;// 区
	 String street;
	 String number;
	 String time="";
	 /**
	  * Start coordinates kept as text from the last fix; they stay null until the first fix
	  * arrives, which goToNav treats as still locating.
	  */
	 public String startlat;
	 public String startlot;
	 /**
	  * Target coordinates must be set as decimal text before goToNav, which alerts and stops if
	  * they fail to parse.
	  */
	 public String stoplat;
	 public String stoplot;
	 String str_address = "";

	/**
	 * 定位相关
	 */
	public MyLocationListener myListener = new MyLocationListener();
	protected LocationClient mLocClient;
	boolean isnav = false;
	String ProvinceName = "";
	String CityName = "";
	String DistrictName = "";
	private ProgressDialog mProgressDialog;

	private LocationSetting locationSetting = new LocationSetting(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMap();
		EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
		param.onResumeCheck=true;
		param.openSetting=true;
		param.permission= Manifest.permission.ACCESS_FINE_LOCATION;
		// Updates start only once permission is granted, so without it the start fields stay null
		// and goToNav keeps showing the spinner.
		checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
			@Override
			public void onRequestResult(String permission, boolean granted) {
				if(granted){
					mLocClient.start();
					locationSetting.checkSetting(null);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isnav = false;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic updates so the listener no longer writes fields after the activity is
		// gone.
		if(mLocClient!=null){
			mLocClient.stop();
		}
	}

	/**
	 * 获取地图信息
	 */
	private void initMap() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Fixes are requested in the bd09ll coordinate type, so the start point handed to the map
		// dialog is in that system.
		option.setCoorType("bd09ll");
		// Requests a new fix every 5000 ms, so the start fields keep refreshing while the client
		// runs.
		option.setScanSpan(5000);
		// Address data is requested so the listener's getAddrStr, getCity, getProvince and
		// getDistrict calls have values to read.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * Set while a map-choice dialog is open and cleared on its dismissal, so repeated taps open at
	 * most one dialog.
	 */
	boolean isSelect;

	protected void goToNav() {
		double start_lat;
		double start_lot;
		try {
			start_lat = Double.parseDouble(startlat);
			start_lot = Double.parseDouble(startlot);
		} catch (Exception e) {
			showGPSProgressDialog("正在定位...");
			return;
		}
		double stop_lat = 0;
		double stop_lot = 0;
		try {
			stop_lat = Double.parseDouble(stoplat);
			stop_lot = Double.parseDouble(stoplot);
		}catch (Exception e){
			Alert.ShowInfo(this, "目标地址坐标有误");
			return;
		}
		if(!isSelect){
			DialogMapSelect select = new DialogMapSelect(this,start_lat,start_lot,stop_lat,stop_lot);
			select.show();
			isSelect=true;
			select.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isSelect=false;
				}
			});
		}
	}




	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			city = location.getCity();
			str_address = location.getAddrStr();
			ProvinceName = location.getProvince();
			CityName = location.getCity();
			DistrictName = location.getDistrict();
			// Stored through string concatenation, e.g. 39.915 becomes "39.915", which goToNav
			// parses back to a double.
			startlat = location.getLatitude() + "";
			startlot = location.getLongitude() + "";
			time = location.getTime();
			// Closes the "locating" spinner from goToNav once any fix arrives; it does not restart
			// navigation by itself.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}

	}

	/**
	 * Reuses one dialog instance: if it is already showing it is dismissed, then reshown with the
	 * new message.
	 */
	private void showGPSProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
}
