/*
 * Drives the settings screen reached from the Me tab through Robolectric, checking its effects in
 * four places: the requests the test server records, the stored user record, the session kept in
 * MApplication, and the toasts and activities the screens start. Every test first calls
 * openSettings, which signs in user 1001, fakes the running task list and builds the screen from
 * the Me tab's own intent. The password tests then go through enterPasswords, which builds a fresh
 * ChangePasswdActivity from each intent the settings screen starts. Async outcomes such as the
 * server's answer or the version check are awaited with waitUntil, not assumed.
 */
package com.quavoro.qyngcom.me;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.ChangePasswdActivity;
import com.quavoro.qyngcom.FreshGuideActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SystemSettingActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * System settings as the Me tab opens them: change of password, logout, cache, policy pages.
 */
public class SettingsTest extends MeTestBase {

    /** The settings screen, opened from the main screen's Me tab. */
    private SystemSettingActivity openSettings() throws Exception {
        // Signing in comes first because the later checks read the logged-on state
        // (MApplication.isLogon, the token) and this user's stored record.
        signIn("1001");
        // The device's running task: the settings screens name its top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SystemSettingActivity.class);
        // setTasks replaces the shadow's task list with exactly this one task, so any lookup of
        // running tasks sees only the settings screen on top.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The intent comes from the Me tab's click rather than being built by hand, so the screen
        // gets whatever extras the real navigation passes.
        Intent intent = new MeTab().click(R.id.ll_system_setting);
        // setup() carries the activity through create, start and resume, so its views are inflated
        // and their listeners bound before the tests click them.
        return Robolectric.buildActivity(SystemSettingActivity.class, intent).setup().get();
    }

    /**
     * Each call takes one intent off the settings screen's queue of started activities, so
     * repeated calls on the same settings screen each get a fresh ChangePasswdActivity. It returns
     * right after tapping confirm without waiting, which leaves callers to wait for any server
     * answer themselves.
     */
    private ChangePasswdActivity enterPasswords(SystemSettingActivity settings, String old, String pass, String confirm) {
        settings.findViewById(R.id.ll_change_passwd).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ChangePasswdActivity activity = Robolectric.buildActivity(ChangePasswdActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_oldpass)).setText(old);
        ((EditText) activity.findViewById(R.id.et_newpass)).setText(pass);
        ((EditText) activity.findViewById(R.id.et_confirmpass)).setText(confirm);
        activity.findViewById(R.id.btn_confirm).performClick();
        return activity;
    }

    @Test
    public void aNewPasswordIsSentAndTheUserLogsInAgain() throws Exception {
        // The new password and its confirmation match and mix letters with digits, so the change
        // passes the local rules and reaches the server.
        final ChangePasswdActivity activity = enterPasswords(openSettings(), "123456", "abc1234", "abc1234");
        // The screen finishes only after the server has answered, so finishing serves as the
        // signal that the change is complete.
        waitUntil("the change", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        // server.last returns the latest request recorded on that path; its parameters show what
        // the screen sent.
        Recorded change = server.last("/User/UpdatePassword");
        assertEquals("123456", change.param("oldPassword"));
        assertEquals("abc1234", change.param("newPassword"));
        // The backend's stored record for the user now holds the new password, so the change was
        // applied on the server and not just sent.
        assertEquals("abc1234", user("1001").get("Password").getAsString());
        // After the change, the next screen started is the login, with the user's phone number
        // passed in LoginActivity.DATA_PHONE.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra(LoginActivity.DATA_PHONE));
        // The session model is cleared, so the user must sign in again; the toast confirms the
        // prompt to log in again.
        assertNull(MApplication.getUsermodel());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRulesAndAWrongOldPassword() throws Exception {
        SystemSettingActivity settings = openSettings();
        // Each row holds the old password, the new one, its confirmation and the expected toast.
        // The rows cover an empty new password, an empty old one, a 3-character password against
        // the 6 to 18 range, digits only, letters only, and a confirmation that differs by one
        // character.
        String[][] cases = {
                {"123456", "", "", "请输入新密码"},
                {"", "abc1234", "abc1234", "请输入旧密码"},
                {"123456", "ab1", "ab1", "请输入6--18位密码"},
                {"123456", "1234567", "1234567", "密码必须同时包含字母和数字"},
                {"123456", "abcdefg", "abcdefg", "密码必须同时包含字母和数字"},
                {"123456", "abc1234", "abc1235", "新密码两次输入不一致"}};
        for (String[] c : cases) {
            enterPasswords(settings, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A null here proves that none of the invalid entries above produced a request.
        assertNull(server.last("/User/UpdatePassword"));

        // The old password is wrong, so the entry passes the local rules but the server refuses
        // it.
        final ChangePasswdActivity wrong = enterPasswords(settings, "654321", "abc1234", "abc1234");
        // The confirm button is disabled while the request is in flight and enabled again once the
        // answer arrives; the wait below uses that as its completion signal.
        assertFalse(wrong.findViewById(R.id.btn_confirm).isEnabled());
        waitUntil("the refusal", new Condition() {
            @Override
            public boolean holds() {
                return wrong.findViewById(R.id.btn_confirm).isEnabled();
            }
        });
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the screen open and the user still logged in.
        assertFalse(wrong.isFinishing());
        assertTrue(MApplication.isLogon());
    }

    @Test
    public void logoutSignsOutAndOpensTheLogin() throws Exception {
        SystemSettingActivity settings = openSettings();
        // On this screen btn_cancel is the logout button.
        settings.findViewById(R.id.btn_cancel).performClick();
        // Either a null or an empty token counts as signed out.
        assertTrue(MApplication.getToken() == null || MApplication.getToken().isEmpty());
        assertFalse(MApplication.isLogon());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theImageCacheIsMeasuredAndCleared() throws Exception {
        // The picture is written before the screen opens, because the screen measures the cache
        // size when it is created.
        File picture = new File(AppConfig.getImagePath(), "a.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // 1024 * 1024 + 1024 * 10 = 1,058,816 bytes, which is 1,058,816 / 1,048,576 ≈ 1.0098 MB
        // and is shown as "1.01MB".
        out.write(new byte[1024 * 1024 + 1024 * 10]);
        out.close();
        SystemSettingActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.tv_clear);
        assertEquals("1.01MB", size.getText().toString());
        settings.findViewById(R.id.ll_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the clearing work posted by the dialog's button finish
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        // After clearing, the size label is empty, and a second tap on the row only shows the
        // no-cache toast.
        assertEquals("", size.getText().toString());
        settings.findViewById(R.id.ll_clear).performClick();
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheCacheDialogKeepsTheCache() throws Exception {
        File picture = new File(AppConfig.getImagePath(), "a.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[1024 * 1024]);
        out.close();
        // A second file in the external cache dir shows that the negative button keeps both kinds
        // of cache, not just the image folder.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "page.tmp");
        out = new FileOutputStream(cached);
        out.write(new byte[1024]);
        out.close();
        SystemSettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picture.exists());
        assertTrue(cached.exists());
    }

    @Test
    public void theUpdateCheckTheGuideAndThePolicyPages() throws Exception {
        SystemSettingActivity settings = openSettings();
        // The version label is "v" followed by the app's version name.
        assertEquals("v" + AppUtil.getVersionName(settings), ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.ll_update).performClick();
        // The update check answers asynchronously, so the test waits for the already-latest toast.
        waitUntil("the version check", new Condition() {
            @Override
            public boolean holds() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        settings.findViewById(R.id.ll_guide).performClick();
        assertEquals(FreshGuideActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_yhxy).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppWebViewActiviry.class.getName(), terms.getComponent().getClassName());
        // The terms page opens in the web view with the API.APPPROTECT() address passed as the
        // "LinkUrl" extra.
        assertEquals(API.APPPROTECT(), terms.getStringExtra("LinkUrl"));
        settings.findViewById(R.id.ll_yszc).performClick();
        // Only the suffix of the privacy page's address is checked.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("LinkUrl").endsWith("_privacy.html"));
    }
}
