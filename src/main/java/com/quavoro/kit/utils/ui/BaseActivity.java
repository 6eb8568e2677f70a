package com.quavoro.kit.utils.ui;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.quavoro.kit.utils.EasyPermissions;

/**
 * Base of the app's screens, with the runtime permission flow of checkPermission.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 0x7e01;

    /**
     * The request waiting for the user's answer.
     */
    private EasyPermissions.EasyParam requestParam;
    private EasyPermissions.RequestPermissionsCallBack requestCallBack;

    /**
     * The check repeated when the screen comes back (EasyParam.onResumeCheck).
     */
    private EasyPermissions.EasyParam resumeParam;
    private EasyPermissions.RequestPermissionsCallBack resumeCallBack;
    private boolean resumeCheckArmed;

    /**
     * Reports at once when the permission is granted; otherwise asks the user and reports the
     * answer. A refusal with openSetting also offers the app's settings page.
     */
    public void checkPermission(EasyPermissions.EasyParam param, EasyPermissions.RequestPermissionsCallBack callBack) {
        if (param.onResumeCheck) {
            resumeParam = param;
            resumeCallBack = callBack;
        }
        resumeCheckArmed = false;
        if (EasyPermissions.hasPermission(this, param.permission)) {
            callBack.onRequestResult(param.permission, true);
        } else {
            requestParam = param;
            requestCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{param.permission}, REQUEST_PERMISSION);
        }
    }

    /**
     * Stops the check on resume that an EasyParam with onResumeCheck started.
     */
    public void cancelResumePermissionCheck() {
        resumeParam = null;
        resumeCallBack = null;
        resumeCheckArmed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || requestParam == null) {
            return;
        }
        EasyPermissions.EasyParam param = requestParam;
        EasyPermissions.RequestPermissionsCallBack callBack = requestCallBack;
        requestParam = null;
        requestCallBack = null;
        // The permission dialog paused the screen; its answer is reported here, not on resume.
        resumeCheckArmed = false;
        boolean granted = EasyPermissions.hasPermission(this, param.permission);
        callBack.onRequestResult(param.permission, granted);
        if (!granted && param.openSetting) {
            EasyPermissions.showSettingDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeCheckArmed = resumeParam != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCheckArmed && resumeParam != null && requestParam == null) {
            resumeCheckArmed = false;
            if (EasyPermissions.hasPermission(this, resumeParam.permission)) {
                resumeCallBack.onRequestResult(resumeParam.permission, true);
            }
        }
    }
}
