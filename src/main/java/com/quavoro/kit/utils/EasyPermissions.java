package com.quavoro.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.quavoro.kit.R;

/**
 * Runtime permission helpers. The request itself runs through BaseActivity.checkPermission.
 */
public class EasyPermissions {

    /**
     * What to ask for and how: openSetting offers the app's settings page when the user refuses;
     * onResumeCheck checks again each time the screen comes back (e.g. from the settings page)
     * and reports a permission that is granted by then.
     */
    public static class EasyParam {
        public String permission;
        public boolean openSetting;
        public boolean onResumeCheck;
    }

    public interface RequestPermissionsCallBack {
        void onRequestResult(String permission, boolean isSucc);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the user the permission is needed and offers the app's settings page.
     */
    public static void showSettingDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.perimission_title_hint)
                .setMessage("缺少必要的权限，请在应用设置中打开后再使用此功能")
                .setPositiveButton(R.string.perimission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getAppDetailSettingIntent(activity);
                    }
                })
                .setNegativeButton(R.string.perimission_cancel, null)
                .show();
    }

    /**
     * Opens the app's details page in the system settings.
     */
    public static void getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens the app's notification settings.
     */
    public static void gotoNotificationSetting(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
