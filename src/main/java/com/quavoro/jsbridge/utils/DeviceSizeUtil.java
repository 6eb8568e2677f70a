package com.quavoro.jsbridge.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Memory checks before the camera opens for a page's photo: how much memory the device has free,
 * and freeing some by ending background processes.
 */
public class DeviceSizeUtil {

    /**
     * Free memory of the device, in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.availMem;
    }

    /**
     * Ends the background processes of other apps that are not in use.
     */
    public static void clearMomery(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    && process.pkgList != null && !process.processName.equals(context.getPackageName())) {
                for (String pkg : process.pkgList) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
