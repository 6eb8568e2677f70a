/*
 * Exercises the app's start-up against the recording test server. It covers the splash's privacy
 * consent and its refusal path, login by form and by saved credentials, the main screen's tabs in
 * both builds, logout, and registration with an SMS code. It also covers a push routed to its
 * screen, the scan button's rule fetch and the hot-fix prompt. Tests read results from three
 * places: the server's request record, MApplication's static user state, and Robolectric shadows
 * for started activities, toasts, broadcasts and dialogs. Uncategorized tests expect the basic
 * build, while FullApp tests expect the other one, which has a different third tab and refuses a
 * different user type.
 */
package com.quavoro.qyngcom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.JpushModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.dialog.PrivacyPolicyDialog;
import com.quavoro.qyngcom.ui.SophixAlterActivity;
import com.quavoro.qyngcom.ui.crm.CustomerForBaseAppFragment;
import com.quavoro.qyngcom.ui.crm.CustomerFragment;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.LogInUtils;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: consent, login, the main screen's tabs, logout.
 */
public class StartTest extends AppTestBase {

    private static final String MEMBER = "13800000001";
    private static final String ADMIN = "13800000004";

    /**
     * Pops started intents from activity until one names cls, discarding the others; a test fails
     * through waitUntil if none arrives.
     */
    private Intent next(final Activity activity, final Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", new Condition() {
            @Override
            public boolean holds() {
                Intent i = shadowOf(activity).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private boolean consentStored() {
        // Reads the stored consent flag, false when it was never saved; the cast expects ShareData
        // to return a Boolean for this key.
        return (Boolean) ShareData.getData(ShareData.SP_KEY_IS_SHOW_PRIVACY_POLICY, false);
    }

    @Test
    public void refusingThePolicyAsksAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing the policy does not close the splash; it opens a second confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());

        // cancel: the splash closes, nothing started
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertFalse(consentStored());
        // The request list is the failure message, so any unexpected call is named in the report.
        assertTrue(server.requests().toString(), server.requests().isEmpty());

        // confirm: counts as consent
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(consentStored());
        // Start-up requests only follow consent; ConfigData is the one polled for.
        waitUntil("start-up requests", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/Customer/ConfigData") != null;
            }
        });
    }

    /**
     * Builds a new login screen on every call, fills both fields and taps login; the outcome is
     * asynchronous, so callers wait on it.
     */
    private LoginActivity typeLogin(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginKeepsTheUserAndTakesThePendingJump() {
        // A pending jump set before login: after success, the login screen is expected to start
        // MsgWorkActivity.
        LogInUtils.intent = new Intent();
        LogInUtils.to = MsgWorkActivity.class;
        final LoginActivity login = typeLogin(ADMIN, "123456");
        waitUntil("login screen closed", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        assertEquals(ADMIN, server.last("/User/Login").param("LoginName"));
        // A successful login fills the user, token, mobile and password statics on MApplication;
        // for this account the user id is 1004.
        assertEquals("1004", MApplication.getUsermodel().getId());
        assertNotNull(MApplication.getToken());
        assertEquals(ADMIN, MApplication.getMobile());
        assertEquals("123456", MApplication.getPass());
        next(login, MsgWorkActivity.class);
        // The login broadcast must be the application's first recorded broadcast, so nothing
        // earlier in this test may send one.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(LoginActivity.BROADCAST_ACTION_LOGIN, broadcast.getAction());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final LoginActivity login = typeLogin(ADMIN, "wrong");
        waitUntil("reply", new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // The toast must equal the server's info field exactly, whatever text that reply holds.
        String info = server.last("/User/Login").reply.get("info").getAsString();
        assertEquals(info, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(MApplication.getUsermodel());
    }

    @Test
    public void anEmptyPasswordIsNotSent() {
        typeLogin(ADMIN, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An empty password is rejected locally, with a toast and no request at all.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void theSplashLogsInWithTheSavedLogin() throws Exception {
        login(ADMIN, "123456");
        // With consent stored, the splash skips the dialog. Clearing the user and token while the
        // saved name and password stay mimics a relaunch.
        ShareData.saveData(ShareData.SP_KEY_IS_SHOW_PRIVACY_POLICY, true);
        // a later launch: the user is gone, the saved login name and password stay
        MApplication.setUsermodel(null);
        MApplication.setToken(null);
        // After the reset, any /User/Login record can only come from the splash.
        server.reset();

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("auto-login", new Condition() {
            @Override
            public boolean holds() {
                return MApplication.getUsermodel() != null;
            }
        });
        assertEquals(ADMIN, server.last("/User/Login").param("LoginName"));
        assertEquals("123456", server.last("/User/Login").param("Password"));
    }

    @Test
    public void theSplashGoesOnToMainAfterAPause() {
        ShareData.saveData(ShareData.SP_KEY_IS_SHOW_PRIVACY_POLICY, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the user leaves the screen briefly while the start-up data loads
        splash.pause().resume();
        // Both base-data requests must still go out despite the pause.
        waitUntil("base data loaded", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/BaseInfo/AllListVersion") != null && server.last("/DataConfig/GetByVersion") != null;
            }
        });
        // Advances the clock 2.5 seconds so the splash's wait elapses and it starts main.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        next(splash.get(), MainActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void theMessageTabNeedsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbt_msg).performClick();
        next(main, LoginActivity.class);
        // While logged out, the message tab opens login and leaves the home tab checked in
        // MainActivity's static radio group.
        assertEquals(R.id.rbt_app, MainActivity.radioGroup_home.getCheckedRadioButtonId());
    }

    /**
     * A first launch: the consent agreed to, the start-up data loaded, the main screen reached;
     * then the user logs in and taps the third tab.
     */
    private MainActivity mainWithThirdTab(String loginName) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyPolicyDialog);
        // Nothing is configured before the privacy dialog is agreed to.
        assertNull(server.last("/Customer/ConfigData"));
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(consentStored());
        assertFalse(consent.isShowing());
        waitUntil("base data loaded", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/BaseInfo/AllListVersion") != null && server.last("/DataConfig/GetByVersion") != null
                        && server.last("/Customer/ConfigData") != null;
            }
        });
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent intent = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // Login happens between the splash and main, so main is built from the splash's intent
        // with a user already present.
        login(loginName, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.rbt_friends).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Attempts a login and waits for the given string resource as the toast; the refused user must
     * not be stored.
     */
    private void assertRefused(String loginName, int message) {
        typeLogin(loginName, "123456");
        final String refusal = RuntimeEnvironment.getApplication().getString(message);
        waitUntil("refusal", new Condition() {
            @Override
            public boolean holds() {
                return refusal.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(MApplication.getUsermodel());
    }

    @Test
    public void theBasicAppStartsAfterTheConsentWithTheTraceHomeAndTheCircleTab() throws Exception {
        // Fails if run in the full build, so the uncategorized tests pin the basic build.
        assertTrue(AppUtil.isBasicApp(RuntimeEnvironment.getApplication()));
        MainActivity main = mainWithThirdTab(MEMBER);
        // Both builds use the same fragment tags with different classes; the basic build's
        // AppFragment lives in the qyngbasic package.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("AppFragment")
                instanceof com.quavoro.qyngbasic.ui.app.AppFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PartnersFragment") instanceof CustomerForBaseAppFragment);
        assertEquals("圈子", MainActivity.rbt_friends.getText().toString());
    }

    @Test
    @Category(FullApp.class)
    public void theFullAppStartsAfterTheConsentWithTheMenuHomeAndTheCustomerTab() throws Exception {
        assertFalse(AppUtil.isBasicApp(RuntimeEnvironment.getApplication()));
        MainActivity main = mainWithThirdTab(ADMIN);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("AppFragment")
                instanceof com.quavoro.qyngcom.ui.main.AppFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PartnersFragment") instanceof CustomerFragment);
        assertEquals("客户", MainActivity.rbt_friends.getText().toString());
    }

    @Test
    public void theBasicAppRefusesExperts() {
        // The basic build refuses the account that the scanner tests use as the expert, with the
        // message kept for that case.
        assertRefused("13800000002", R.string.author_app_enable_klzj);
    }

    @Test
    @Category(FullApp.class)
    public void theFullAppRefusesMembers() {
        assertRefused(MEMBER, R.string.auther_app_enable_klhy);
    }

    @Test
    public void logoutForgetsTheUserAndTheTabsNeedLoginAgain() throws Exception {
        login(ADMIN, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.reset();
        LogInUtils.signOut(main);
        ShadowLooper.idleMainLooper();
        // Sign-out clears the user and token, and it sets the stored password to an empty string
        // rather than null.
        assertNull(MApplication.getUsermodel());
        assertTrue(TextUtils.isEmpty(MApplication.getToken()));
        assertEquals("", MApplication.getPass());
        // Sign-out sends a fresh /MsgCenter/GroupList request, recorded after the reset.
        waitUntil("unread count asked again", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/MsgCenter/GroupList") != null;
            }
        });
        main.findViewById(R.id.rbt_msg).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void aNewUserRegistersWithTheTextedCodeAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                next(login, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_reg_phone)).setText("13912345678");
        register.findViewById(R.id.btn_getcode).performClick();
        waitUntil("code sent", new Condition() {
            @Override
            public boolean holds() {
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Recorded sms = server.last("/User/RegistSendSmsV2");
        assertEquals("13912345678", sms.fields.get("mobile").getAsString());
        // The SMS request carries the code the server will accept.
        String code = sms.fields.get("verifyCode").getAsString();

        ((EditText) register.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.et_pass)).setText("abc123");
        ((EditText) register.findViewById(R.id.et_surepass)).setText("abc123");
        register.findViewById(R.id.btn_finish).performClick();
        waitUntil("another code refused", new Condition() {
            @Override
            public boolean holds() {
                // A refused code re-enables the finish button without closing the screen, which is
                // the signal polled for here.
                return register.findViewById(R.id.btn_finish).isEnabled();
            }
        });
        assertFalse(register.isFinishing());
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        register.findViewById(R.id.btn_finish).performClick();
        waitUntil("registered", new Condition() {
            @Override
            public boolean holds() {
                return register.isFinishing();
            }
        });

        final LoginActivity again = typeLogin("13912345678", "abc123");
        waitUntil("logged in", new Condition() {
            @Override
            public boolean holds() {
                return again.isFinishing();
            }
        });
        // The new account gets the plain user type and belongs to no circle.
        assertEquals(UserTypeEnum.普通用户.name(), MApplication.getUsermodel().getUserType());
        assertTrue(MApplication.getUsermodel().getCurrentUserCircleList().isEmpty());
    }

    @Test
    public void aTrialPushOpensTheTrialMessages() {
        JpushModel push = new JpushModel();
        push.InfoType = "示范试验";
        // The push model is passed under the key that JpushModel.getSerialversionuid() returns,
        // and its InfoType selects the target screen.
        Intent intent = new Intent().putExtra(JpushModel.getSerialversionuid(), push);
        BrodoctActivity router = Robolectric.buildActivity(BrodoctActivity.class, intent).setup().get();
        // The router starts the trial messages screen during setup and finishes itself straight
        // away.
        assertEquals(MsgTrailActivity.class.getName(),
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void theScanButtonFetchesTheCodeRulesOnceThenScans() throws Exception {
        login(ADMIN, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgbtn_qr).performClick();
        next(main, MsgQRAcitivty.class);
        // The first open of the scanner fetches /VerifyRule/GetList; after the reset, a second
        // open sends no such request.
        assertNotNull(server.last("/VerifyRule/GetList"));
        server.reset();
        main.findViewById(R.id.imgbtn_qr).performClick();
        next(main, MsgQRAcitivty.class);
        assertNull(server.last("/VerifyRule/GetList"));
    }

    @Test
    public void theHotFixPromptRestartsTheProcessOrStays() {
        SophixAlterActivity prompt = Robolectric.setupActivity(SophixAlterActivity.class);
        prompt.findViewById(R.id._btn_cancel).performClick();
        assertTrue(prompt.isFinishing());
        // Cancel only finishes the prompt, and the app's process is not killed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Robolectric.setupActivity(SophixAlterActivity.class).findViewById(R.id.btn_confirm).performClick();
        // Confirm kills the app's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
