/*
 * Drives the mobile-change screen through its two steps, and tests the crop picker used by the
 * certification form. The mobile tests type a number and press save, then wait for the second
 * step, which appears once the SMS request is answered. They then enter the code, which submits
 * the change without a further click. Each request is checked through the parameters the server
 * recorded. The picker tests start ChooseTypeActivity with the FARM_CROPS type and a stored
 * comma-separated list, confirm through the menu, and read the result intent.
 */
package com.quavoro.qyngcom.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.qyngcom.ChooseTypeActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.ChangeMobileActivity;
import com.quavoro.qyngcom.widget.VerifyCodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the bound mobile (new number, SMS code, change) and the planting-structure picker of
 * the certification form.
 */
public class MobileAndPickersTest extends MeTestBase {

    @Test
    public void aNewMobileGetsACodeAndTheCodeChangesTheLogin() throws Exception {
        signIn("1001");
        final ChangeMobileActivity activity = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        View save = activity.findViewById(R.id.btn_save);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000099");
        // An eleven-digit number enables save. The second test shows that a seven-digit one keeps
        // it disabled.
        assertTrue(save.isEnabled());
        save.performClick();
        // The code step becomes visible only after the SMS request returns, so the test waits for
        // it rather than checking at once.
        waitUntil("the code page", new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.ll_second).getVisibility() == View.VISIBLE;
            }
        });
        Recorded sms = server.last("/User/SendSms");
        // registerFlag 3 goes with this change-of-mobile SMS, and the number sent is the new one,
        // not the current login.
        assertEquals("3", sms.param("registerFlag"));
        assertEquals("13800000099", sms.param("mobile"));
        assertEquals("验证码已下发至手机号：13800000099",
                ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());

        VerifyCodeView code = (VerifyCodeView) activity.findViewById(R.id.verify_code);
        // The first code cell shows black text before any code is typed.
        assertEquals(activity.getResources().getColor(R.color.black), ((EditText) code.getChildAt(0)).getCurrentTextColor());
        // Filling all four cells sends the change by itself. The screen finishes once the change
        // succeeds.
        code.setVerifyCode("2468");
        waitUntil("the change", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        Recorded change = server.last("/User/UpdateLoginName");
        assertEquals("13800000099", change.param("loginName"));
        assertEquals("2468", change.param("sms"));
        // user() returns the live seeded record, so the server's update of the login name shows up
        // here.
        assertEquals("13800000099", user("1001").get("LoginName").getAsString());
    }

    @Test
    public void theSameNumberOrAShortOneSendsNoCode() throws Exception {
        signIn("1001");
        ChangeMobileActivity activity = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.et_mobile);
        mobile.setText("1380000");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        // This number has eleven digits but equals the signed-in login name. Save stays enabled,
        // but pressing it shows a toast and sends nothing.
        mobile.setText("13800000001");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("新号码不能与旧号码相同", ShadowToast.getTextOfLatestToast());
        // last returns null when no matching request was recorded.
        assertNull(server.last("/User/SendSms"));
    }

    @Test
    public void thePlantingPickerKeepsEveryOtherCropOfTheStoredList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTypeActivity.class)
                .putExtra("type", "FARM_CROPS").putExtra("str", "小麦,高粱,花生");
        ChooseTypeActivity activity = Robolectric.buildActivity(ChooseTypeActivity.class, intent).setup().get();
        // Confirming without touching any row returns the stored list string unchanged under DATA.
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("小麦,高粱,花生", shadowOf(activity).getResultIntent().getSerializableExtra("DATA"));
    }

    @Test
    public void thePlantingPickerKeepsKnownCropsAndTheOtherOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTypeActivity.class)
                .putExtra("type", "FARM_CROPS").putExtra("str", "小麦,高粱");
        ChooseTypeActivity activity = Robolectric.buildActivity(ChooseTypeActivity.class, intent).setup().get();
        // The visible mark shows 小麦 read as a checked known crop. 高粱, which is not one of the
        // known rows, is put in the other field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_manager).getVisibility());
        assertEquals("高粱", ((EditText) activity.findViewById(R.id.et_other)).getText().toString());
        // One click checks the row for 玉米 and the other unchecks 小麦. The result therefore keeps 玉米
        // followed by the other-field text 高粱.
        activity.findViewById(R.id.rl_marketing).performClick();
        activity.findViewById(R.id.rl_manager).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // RANK echoes the type extra the picker was started with.
        assertEquals("FARM_CROPS", result.getStringExtra("RANK"));
        assertEquals("玉米,高粱", result.getSerializableExtra("DATA"));
    }
}
