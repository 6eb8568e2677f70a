package com.quavoro.kit.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.quavoro.kit.utils.EasyPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityPermissionTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    public static class PermissionActivity extends BaseActivity {
    }

    /**
     * Records every answer the screen's callback gets.
     */
    private final List<Boolean> answers = new ArrayList<>();

    private final EasyPermissions.RequestPermissionsCallBack callBack = new EasyPermissions.RequestPermissionsCallBack() {
        @Override
        public void onRequestResult(String permission, boolean isSucc) {
            answers.add(isSucc);
        }
    };

    private static EasyPermissions.EasyParam param(boolean openSetting, boolean onResumeCheck) {
        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        param.permission = CAMERA;
        param.openSetting = openSetting;
        param.onResumeCheck = onResumeCheck;
        return param;
    }

    private static void answer(BaseActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void grantedAtOnceOrAfterTheUserAllows() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        activity.checkPermission(param(false, false), callBack);
        assertTrue(answers.isEmpty());
        shadowOf(app).grantPermissions(CAMERA);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("[true]", answers.toString());

        activity.checkPermission(param(false, false), callBack);
        assertEquals("[true, true]", answers.toString());
    }

    @Test
    public void refusalOffersTheSettingsAndTheReturnFromThemReportsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();

        activity.checkPermission(param(true, true), callBack);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("[false]", answers.toString());

        // The system's permission prompt was the screen started so far.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The user allows it in the settings and comes back.
        shadowOf(app).grantPermissions(CAMERA);
        controller.pause().resume();
        assertEquals("[false, true]", answers.toString());

        // After cancelResumePermissionCheck a later return reports nothing.
        activity.cancelResumePermissionCheck();
        controller.pause().resume();
        assertEquals("[false, true]", answers.toString());
    }
}
