package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.base.SystemtTypeEnum;

import java.io.File;

/**
 * Which app is running (basic or full) and which system it talks to (training or default).
 */
public class AppUtil {

    public static final String BASIC_APP_ID = "com.quavoro.qyngbasic";

    /**
     * The basic app is the one installed under the package com.quavoro.qyngbasic.
     */
    public static boolean isBasicApp(Context context) {
        return BASIC_APP_ID.equals(context.getPackageName());
    }

    /**
     * Training (培训) mode: the system type the settings switch stored under
     * ShareData.SP_KEY_SYSTEM_TYPE is 培训. Nothing stored means the default system.
     */
    public static boolean isPeiXunMode(Context context) {
        if (context == null) {
            return false;
        }
        Object type = ShareData.getData(ShareData.SP_KEY_SYSTEM_TYPE, SystemtTypeEnum.默认.systemName);
        return SystemtTypeEnum.培训.systemName.equals(type);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the system installer for the downloaded package.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUri(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
