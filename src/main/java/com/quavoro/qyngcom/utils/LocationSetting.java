/*
 * Checks whether the GPS location provider is on and, if it is not, shows a dialog that opens the
 * system location settings. checkSetting reports the current state to a callback at once and, when
 * GPS is off, arms a recheck. The owning Activity must call onActivityResume, so that after the
 * user returns from settings the callback hears the new state. Rechecks repeat on each resume
 * until GPS is on or cancelResumeCheck is called.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * 检测系统的定位服务是否被打开
 */

public class LocationSetting {
    private Context activity;
    /**
     * True while a recheck is pending for onActivityResume.
     */
    private boolean startCheck = false;
    private LocationSetCallBack callBack;

    public LocationSetting(Context activity) {
        this.activity = activity;
    }

    /**
     * 检测GPS定位服务是否已打开
     *
     * @return
     */
    private boolean checkLocationSetting() {
        LocationManager locationManager = (LocationManager)
                activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on does not count.
        boolean isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isEnable;
    }

    /**
     * 检测GPS定位服务是否已打开，若未打开，则弹出对话框提示用户去设置
     */
    public void checkSetting(LocationSetCallBack callBack) {
        boolean enabled = checkLocationSetting();
        if (!enabled) {
            startCheck = true;
            showLocationSettingDialog();
        } else {
            startCheck = false;
        }
        // The callback is stored before it is called, so later resumes report to it. It is called
        // with false even while the dialog is showing.
        this.callBack = callBack;
        if(callBack != null){
            callBack.onLocationSettingEnable(enabled);
        }
    }

    /**
     * 取消恢复检测
     */
    public void cancelResumeCheck(){
        startCheck = false;
    }

    private void showLocationSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("请打开设备的“定位服务”,否则位置信息可能不准确！");
        builder.setPositiveButton("前去设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("暂不设置", null);
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it and a
        // button must be chosen. The negative button only closes the dialog and leaves the recheck
        // armed.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 在Activity的onResume方法中调用
     */
    public void onActivityResume() {
        if(startCheck) {
            boolean enabled = checkLocationSetting();
            if (callBack != null) {
                callBack.onLocationSettingEnable(enabled);
            }
            // startCheck stays true while GPS remains off, so each resume reports false again.
            if(enabled){
                startCheck = false;
            }
        }
    }

    public interface LocationSetCallBack{
        void onLocationSettingEnable(boolean isSet);
    }
}
