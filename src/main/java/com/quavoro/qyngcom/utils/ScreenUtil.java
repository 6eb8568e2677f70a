/*
 * Measures the device screen and works out the height of the on-screen navigation keys. The shared
 * instance reads a brand-specific global setting through getDeviceInfo. When that setting is off,
 * getVirtualKeyHeight subtracts the usable display height from getScreenSize from the physical
 * height from getRawScreenSize. The two static size methods take any Context and can be called
 * without the instance.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    private Context context;

    /**
     * Created lazily by getScreenUtilInstance. The Context given on the first call is kept for the
     * life of the process, and later arguments are ignored.
     */
    public static ScreenUtil screenUtilInstance;

    public static synchronized ScreenUtil getScreenUtilInstance(Context context) {
        if (screenUtilInstance == null) {
            screenUtilInstance = new ScreenUtil(context);
        }
        return screenUtilInstance;
    }

    private ScreenUtil(Context context) {
        this.context = context;
    }

    //获取底部虚拟键高度

    public int getVirtualKeyHeight() {
        int virtualKeyHeight = 0;
        // A nonzero value of the brand's gesture-navigation setting means no key bar is drawn, so
        // the height is 0. A missing setting defaults to 0 and falls through to measuring.
        if (Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0) != 0) {
            virtualKeyHeight = 0;
        } else {
            int noContainVirtualKey = getScreenSize(context)[1];
            int containVirtualKey = getRawScreenSize(context)[1];
            // For example, a raw height of 1920 and a usable height of 1794 give 126 pixels for
            // the key bar.
            virtualKeyHeight = containVirtualKey - noContainVirtualKey;
        }
        return virtualKeyHeight;
    }

    /**
     * @return 不同手机品牌对应的全面屏手势设置项名称
     */
    private String getDeviceInfo() {
        // Unknown or empty brands fall back to the same key as the first listed brand.
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /**
     * @param context
     * @return 使用反射手段，获取设备的真实分辨率，如果非正常手段，
     * 附加底部虚拟按键的高度
     */
    public static int[] getRawScreenSize(Context context) {
        int[] screenSize = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        int widthPixels;
        int heightPixels;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        // Starts from the display metrics and overwrites them only when reflection succeeds. Any
        // exception leaves the metrics values in place.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }
        // From API 17, getRealSize reports the full physical size, including areas covered by
        // system bars.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }
        screenSize[0] = widthPixels;
        screenSize[1] = heightPixels;
        return screenSize;
    }

    /**
     * @param context
     * @return 该方法不包含底部虚拟按键的高度，即在拥有虚拟按键的设备上，也许不是真实的设备分辨率。
     */
    public static int[] getScreenSize(Context context) {
        int[] screenSize = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }
}
