/*
 * Checks a server for a newer app build and opens its download link. checkVersion sends an
 * asynchronous request, stores the returned VersionModel and hands it to the registered listener.
 * upVersion, getUpInfo, UpSoft and setVersionInfo then read that stored model, so they only see
 * server data after the response has arrived.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.VersionModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

@Deprecated
public class UpVersionUtils {

    Context context;
    UpSoftListener upsoftlistener;
    VersionModel model;

    public UpVersionUtils(Context context) {
        this.context = context;
    }


    public void checkVersion() {
        int version = AppUtil.getVersionCode(context);
        RequestParams params = HttpManagerS.params();
        // The endpoint depends on whether AppUtil reports the basic app variant.
        String urlstr =
                AppUtil.isBasicApp(context)
                        ? API.UpdateController.BASIC_VERSION()
                        : API.UpdateController.mt_Index();
        new HttpManagerS.Builder()
                .build()
                .send(urlstr, params, new RequestCallBack<NetBean<VersionModel, VersionModel>>() {
                    @Override
                    public void onSuccess(NetBean<VersionModel, VersionModel> bean) {
                        // The model is stored and the listener notified only when the response
                        // reports success. Failures leave any previous model in place.
                        if (bean.isOk()) {
                            model = bean.getData();
                            // The listener must be set before the response arrives, or this result
                            // is not delivered.
                            if (upsoftlistener != null) {
                                upsoftlistener.action(model);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception ex, String msg) {
                        super.onFailure(ex, msg);
                    }

                });
    }

    public boolean upVersion() {
        int version = AppUtil.getVersionCode(context);
        // False until a model has been loaded. True only when the server versionCode is strictly
        // greater than the installed one, for example 12 against 11.
        return model != null && model.getVersionCode() > version;
    }

    public String getUpInfo() {
        String str = "";
        boolean up = upVersion();
        // The text shows the installed versionName from getVersion, with the update wording added
        // when upVersion is true.
        String v = getVersion();
        str = "最新版本  V" + v;
        if (up) {
            str = "可更新至最新版本  V" + v;
        }
        return str;
    }

    public void UpSoft() {
        // Requires checkVersion to have stored a model first. The file URL is opened with a VIEW
        // intent.
        String upurl = model.getFileUrl() + "";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(upurl);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public void setUpsoftlistener(UpSoftListener upsoftlistener) {
        this.upsoftlistener = upsoftlistener;
    }

    public UpSoftListener getUpsoftlistener() {
        return upsoftlistener;
    }

    public void setVersionInfo() {
        int version = AppUtil.getVersionCode(context);
        // Same as UpSoft, but opens the link only when a newer version is known.
        if (model != null && model.getVersionCode() > version) {
            String upurl = model.getFileUrl() + "";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(upurl);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    public interface UpSoftListener {
        void action(VersionModel model);
    }

    public String  getVersion() {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
