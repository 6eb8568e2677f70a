/*
 * Checks the Me tab of the main screen for seeded users: the header texts, which rows show, the
 * screen or dialog each row opens and the extras it carries, and how the training switch signs the
 * user out and stores the system type. Each test signs a seeded user in through MeTestBase before
 * building a MeTab, because the tab reads the signed-in user when the main screen is set up. After
 * the session changes, a fresh MeTab is needed.
 */
package com.quavoro.qyngcom.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.MemberCertificationActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SystemSettingActivity;
import com.quavoro.qyngcom.UserDataActivity;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.base.SystemtTypeEnum;
import com.quavoro.qyngcom.dialog.ShareDialog;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.ui.trace.v2.HelpUserActivity;
import com.quavoro.qyngcom.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab of the main screen: the signed-in user's header and the rows it opens.
 */
public class MeTabTest extends MeTestBase {

    /**
     * Replaced on each openMeTab, so every assertion after a session change reads the newest main
     * screen.
     */
    private MeTab tab;

    private void openMeTab() {
        tab = new MeTab();
    }

    private String label(int id) {
        return ((TextView) tab.view.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the class name of the intent's component, so it checks which screen opens but
     * not the extras it carries.
     */
    private static void assertOpens(Class<? extends Activity> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aMemberSeesHisHeaderAndEachRowOpensItsScreen() throws Exception {
        signIn("1001");
        openMeTab();
        assertEquals("会员甲", label(R.id.tv_name));
        assertEquals("抗联会员", label(R.id.tv_level));
        assertEquals("帐号：13800000001", label(R.id.tv_loginname));
        // The not-signed-in panel is hidden while a user is signed in. The second test shows the
        // reverse.
        assertEquals(View.GONE, tab.view.findViewById(R.id.ll_notlogin).getVisibility());

        assertOpens(UserDataActivity.class, tab.click(R.id.rl_login));
        assertOpens(MemberCertificationActivity.class, tab.click(R.id.ll_vip_authentication));
        assertOpens(SystemSettingActivity.class, tab.click(R.id.ll_system_setting));
        Intent help = tab.click(R.id.ll_system_help);
        assertOpens(HelpUserActivity.class, help);
        // The help screen's type extra follows the app build: the basic app sends STR_KL and any
        // other build sends STR_NG, so the assertion holds for both builds.
        assertEquals(AppUtil.isBasicApp(tab.main) ? HelpUserActivity.STR_KL : HelpUserActivity.STR_NG,
                help.getStringExtra(HelpUserActivity.STR_TYPE));
        Intent barcode = tab.click(R.id.ll_my_barcode);
        assertOpens(UserBarCodeActivity.class, barcode);
        // The barcode row passes the circle id and organization name taken from the signed-in
        // user's seeded record.
        assertEquals("501", barcode.getStringExtra("intent_key_circleid"));
        assertEquals("示例经销商", barcode.getStringExtra("intent_key_organizationname"));
        // This row opens a share dialog rather than a screen, so it is clicked directly and
        // checked through the latest dialog.
        tab.view.findViewById(R.id.ll_kl_recommend).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void withoutCircleOrLoginTheRowsAskForIt() throws Exception {
        signIn("1003");
        openMeTab();
        // User 1003 has no circle, so the barcode row is hidden.
        assertEquals(View.GONE, tab.view.findViewById(R.id.ll_my_barcode).getVisibility());

        // Clearing both the token and the user model puts the app in the signed-out state. A new
        // MeTab is then needed, because the tab built earlier still shows the old user.
        MApplication.setToken(null);
        MApplication.setUsermodel(null);
        openMeTab();
        assertEquals(View.VISIBLE, tab.view.findViewById(R.id.ll_notlogin).getVisibility());
        // When no one is signed in, the settings row leads to the login screen instead.
        assertOpens(LoginActivity.class, tab.click(R.id.ll_system_setting));
    }

    @Test
    public void theTrainingSwitchSignsOutAndStoresTheSystemType() throws Exception {
        // The seeded user is chosen by build: 1001 for the basic app and 1002 otherwise.
        signIn(AppUtil.isBasicApp(RuntimeEnvironment.getApplication()) ? "1001" : "1002");
        openMeTab();
        // The training row is hidden in the basic app and visible in any other build.
        assertEquals(AppUtil.isBasicApp(tab.main) ? View.GONE : View.VISIBLE,
                tab.view.findViewById(R.id.ll_system_peixun).getVisibility());
        // Turning training on signs the user out (the user model becomes null), starts login, and
        // stores the training system name under sp_key_system_type.
        tab.view.findViewById(R.id.switch_peixun).performClick();
        assertOpens(LoginActivity.class, shadowOf(tab.main).getNextStartedActivity());
        assertNull(MApplication.getUsermodel());
        assertTrue(AppUtil.isPeiXunMode(tab.main));
        assertEquals(SystemtTypeEnum.培训.systemName, ShareData.getData("sp_key_system_type", ""));

        // Reopening shows the switch checked from the stored mode. Clicking it again stores the
        // default system name.
        openMeTab();
        SwitchCompat training = (SwitchCompat) tab.view.findViewById(R.id.switch_peixun);
        assertTrue(training.isChecked());
        training.performClick();
        assertEquals(SystemtTypeEnum.默认.systemName, ShareData.getData("sp_key_system_type", ""));
    }
}
