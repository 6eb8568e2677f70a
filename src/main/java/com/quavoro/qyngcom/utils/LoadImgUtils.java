/*
 * Displays images in ImageViews through xUtils BitmapUtils, turning server file names into
 * download URLs with an optional crop size. Each call builds a new BitmapUtils that caches under
 * AppConfig.getImagePath(). Unless a config is passed, each call uses a default that shows
 * no_picture_big while loading and on failure. The loadImg overloads funnel into the five- and
 * six-argument versions, which format the path through getFormatUrl, while loadLocalImg passes the
 * path on unchanged. getFormatUrl leaves paths that isLocalPath recognises alone and builds a
 * query on API.OSS_PATH() for everything else.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class LoadImgUtils {

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param path
     */
    @Deprecated
    public static void loadImg(Context context, ImageView imageView, String path) {
        // Unlike the other loaders, this one takes its Context from the caller and always uses the
        // default config with no size.
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig config = config(context);
        bitmapUtils.display(imageView, getFormatUrl(path), config);
    }


    /**
     * 加载存放在本地图片
     *
     * @param imageView
     * @param path
     */

    public static void loadLocalImg(ImageView imageView, String path, BitmapDisplayConfig config) {
        // The Context comes from MApplication, so callers need not hold one.
        Context context = MApplication.getContext();
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig config1 = config == null ? config(context) : config;
        // Both caches are switched off on this instance only, so each display reads the file
        // again. The callback overload below keeps the library's cache settings.
        bitmapUtils.configDiskCacheEnabled(false);
        bitmapUtils.configMemoryCacheEnabled(false);
        bitmapUtils.display(imageView, path, config1);
    }

    /**
     * @param imageView
     * @param path
     * @param config
     */
    public static void loadLocalImg(ImageView imageView, String path, BitmapDisplayConfig config, BitmapLoadCallBack<ImageView> callBack) {
        Context context = MApplication.getContext();
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig config1 = config == null ? config(context) : config;
        // The callback goes to BitmapUtils, and the path is passed as given, without getFormatUrl.
        bitmapUtils.display(imageView, path, config1, callBack);

    }

    /**
     * @param imageView
     * @param path
     */
    public static void loadImg(ImageView imageView, String path) {
        loadImg(imageView, path, null);
    }

    /**
     * @param imageView
     * @param path
     * @param config
     */
    public static void loadImg(ImageView imageView, String path, BitmapDisplayConfig config) {
        // -1 for width and height means no size, because getFormatUrl adds size parameters only
        // when both are above zero.
        loadImg(imageView, path, config, -1, -1);
    }

    /**
     * @param imageView
     * @param path
     * @param width
     * @param height
     */
    public static void loadImg(ImageView imageView, String path, int width, int height) {
        // width and height are in dp; getFormatUrl converts them to pixels before they go into the
        // URL.
        loadImg(imageView, path, null, width, height);
    }

    /**
     * @param imageView
     * @param path
     * @param width
     * @param height
     * @param callBack
     */
    public static void loadImg(ImageView imageView, String path, int width, int height, BitmapLoadCallBack<ImageView> callBack) {
        loadImg(imageView, path, null, width, height, callBack);
    }

    /**
     * @param imageView
     * @param path
     * @param config
     * @param width
     * @param height
     */
    public static void loadImg(ImageView imageView, String path, BitmapDisplayConfig config, int width, int height) {
        Context context = MApplication.getContext();
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        // A null config falls back to the default placeholders built by config(context).
        BitmapDisplayConfig config1 = config == null ? config(context) : config;
        bitmapUtils.display(imageView, getFormatUrl(path, width, height), config1);
    }


    /**
     * @param imageView
     * @param path
     * @param config
     * @param width
     * @param height
     */
    public static void loadImg(ImageView imageView, String path, BitmapDisplayConfig config, int width, int height, BitmapLoadCallBack<ImageView> callBack) {
        Context context = MApplication.getContext();
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig config1 = config == null ? config(context) : config;
        bitmapUtils.display(imageView, getFormatUrl(path, width, height), config1, callBack);
    }

    /**
     * 默认config
     *
     * @param context
     * @return
     */
    private static BitmapDisplayConfig config(Context context) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // The same drawable serves for loading and for failure.
        config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));// 载入时图
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));// 加载失败时图

        return config;
    }
    /**
     * The first resource id becomes the loading drawable and the second the failure drawable.
     */
    public static BitmapDisplayConfig config(Context context,int successImage,int falseImage) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(context.getResources().getDrawable(successImage));// 载入时图
        config.setLoadFailedDrawable(context.getResources().getDrawable(falseImage));// 加载失败时图
        return config;
    }
    /**
     * 获取格式化后的url
     *
     * @param url
     * @return
     */
    public static String getFormatUrl(String url) {
        return getFormatUrl(url, -1, -1);
    }

    /**
     * 获取格式化后的url
     *
     * @param url
     * @return
     */
    public static String getFormatUrl(String url, int width, int height) {
        //添加对url为本地路径的判断
        if (isLocalPath(url)) {
            // Local paths are returned as they are, so no size parameters are added even when
            // width and height are given.
            return url;
        }
        // Anything else is treated as a server file name. Example: "a.jpg" with no size gives
        // OSS_PATH() + "?fileName=a.jpg".
        StringBuffer urlstr = new StringBuffer(API.OSS_PATH() + "?fileName=" + url);
        // Both sizes must be positive: width 50 with height 0 adds nothing. With 50 and 50, each
        // value is passed through DensityUtils.dp2px, and the results are appended as width and
        // height together with mode=cut.
        if (width > 0 && height > 0) {
            Context context = MApplication.getContext();
            width = DensityUtils.dp2px(context, width);
            height = DensityUtils.dp2px(context, height);
            urlstr.append("&width=" + width + "&height=" + height + "&mode=cut");
        }
        return urlstr.toString();
    }

    /**
     * 判断该路径是否是本地路径
     *
     * @param url
     * @return
     */
    public static boolean isLocalPath(String url) {
        // null is never treated as local.
        if (url == null) return false;
        return url.startsWith("/storage/")
                || url.startsWith("/sdcard/")
                || url.startsWith("assets/")
                || url.startsWith("file:/");
    }
}
