/*
 * Routes the outcome of a permission request back to the splash screen: success starts its data
 * loading, and failure shows its permission warning dialog.
 */
package com.quavoro.qyngcom;

import com.quavoro.kit.utils.EasyPermissions;

class PermissionResultCallback implements EasyPermissions.RequestPermissionsCallBack{
    final SplashActivity activity;
    PermissionResultCallback(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRequestResult(String permission, boolean isSucc) {
        if(isSucc){
            activity.initData();
        }else{
            activity.showPermissionWarn();
        }
    }
}
