/*
 * Changes the look of the status bar on an Activity window. One method toggles dark status-bar
 * text through a vendor-specific window API found by reflection. The other makes the status bar
 * translucent and paints a colored view, sized to the status-bar height by
 * getInternalDimensionSize, at the top of the decor view.
 */
package com.quavoro.qyngcom.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 功能：对状态栏进行统一的设置
 */
public class StatusBarUtil {



    /**
     * 设置状态栏的字体颜色
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Returns true only when the vendor class, its flag field and setExtraFlags were all found
        // and invoked. On other devices the exception is swallowed and false is returned.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    // Passing 0 as the value with the flag as the mask clears only that bit.
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void setStatusBarColor(Activity activity, int color){
        // Below KitKat nothing is changed. Each call adds another colored view to the decor, so
        // repeated calls stack views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //需要先将状态栏设置为透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup tvContent = (ViewGroup) decorViewGroup.findViewById(android.R.id.content);
            //内容布局适配系统窗口，为状态栏留出空间
            tvContent.getChildAt(0).setFitsSystemWindows(true);
            //添加一个与状态栏同样高度的View到decorView中
            View statusBarView = new View(activity);
            int layoutParamsheight = getInternalDimensionSize(activity.getResources(), "status_bar_height");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutParamsheight);
            layoutParams.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(color);
            decorViewGroup.addView(statusBarView);
        }
    }



    /**
     * 反射获取状态栏高度
     *
     * @param resources Resources can't be null
     * @param key       name of the item
     * @return height in pixels
     */
    public static int getInternalDimensionSize(Resources resources, String key) {
        // Looks up a framework dimension by name and returns 0 when the resource id is not found.
        int result = 0;
        int resourceId = resources.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
