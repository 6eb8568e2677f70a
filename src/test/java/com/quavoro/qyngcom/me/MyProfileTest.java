/*
 * Exercises the signed-in user's profile and certification screens as the Me tab opens them, plus
 * another user's certification opened by ID. Helpers build each screen from the intent a Me tab
 * row starts, and find form rows by label under the window's decor view. They answer the pickers
 * by taking the started-for-result intent, running the picker or building its reply, and feeding
 * the result back with receiveResult. Saves are checked through the parameters the server
 * recorded. Several tests cut the host off while a screen loads, then route HTTP to the server's
 * port again, to show what the screen does with no loaded data.
 */
package com.quavoro.qyngcom.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavoro.qyngcom.MemberCertificationActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.UserDataActivity;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.interfaces.impl.AreaDBImpl;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.jsbridge.MutiSheetActionActivity;
import com.quavoro.qyngcom.model.imp.AppDataIniter;
import com.quavoro.qyngcom.ui.ChangeMobileActivity;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's own profile (UserDataActivity) and certification (MemberCertificationActivity),
 * as the Me tab opens them.
 */
public class MyProfileTest extends MeTestBase {

    /**
     * Signs in before the Me tab is built, since both the tab and the row it opens depend on the
     * session.
     */
    private Intent fromMeTab(String user, int row) throws Exception {
        signIn(user);
        return new MeTab().click(row);
    }

    private static View root(Activity activity) {
        // Rows are searched from the decor view, so rows anywhere in the window are found.
        return activity.getWindow().getDecorView();
    }

    private static void touch(View view) {
        // Sends a single ACTION_UP at (0, 0) with no ACTION_DOWN before it. The rows' text fields
        // are driven this way here, not with performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Clicks the first entry whose AreaModel name matches, passing a null view and the index as
     * both position and id. It fails the test when the name is absent, so an unloaded area table
     * shows up here.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((AreaModel) list.getItemAtPosition(i)).getName())) {
                // Only the first match is clicked. The same list is then searched again for the
                // next level.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private UserDataActivity openProfile() throws Exception {
        // Opens the profile with the intent that the Me tab's header row starts for user 1001.
        final UserDataActivity activity = Robolectric.buildActivity(UserDataActivity.class,
                fromMeTab("1001", R.id.rl_login)).setup().get();
        // The profile loads asynchronously, so a filled nickname is the sign that its data
        // arrived.
        waitUntil("the profile", new Condition() {
            @Override
            public boolean holds() {
                return "会员甲".equals(((EditText) activity.findViewById(R.id.et_nickname)).getText().toString());
            }
        });
        return activity;
    }

    /** The area table, as the app's start-up loads it. */
    private void loadAreas() {
        // Starts the same area load the app runs at start-up, then waits until the top level of
        // the table has provinces.
        new AppDataIniter(RuntimeEnvironment.getApplication()).loadAreaData();
        waitUntil("the area table", new Condition() {
            @Override
            public boolean holds() {
                // A null parent asks for the top level of the table.
                List<AreaModel> provinces = new AreaDBImpl().findChildren(null);
                return provinces != null && !provinces.isEmpty();
            }
        });
    }

    /** Picks 辽宁省沈阳市沈河区 (and a detail address) in the picker the profile's 地区 row opens. */
    private void pickArea(UserDataActivity profile, String detail) {
        // The area row starts the picker for a result. Its request intent is used both to build
        // the picker and to deliver the reply.
        touch(row(root(profile), "地区").text_content);
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        AreaSelectActivity areas = Robolectric.buildActivity(AreaSelectActivity.class, request).setup().get();
        ListView list = (ListView) areas.findViewById(R.id.lv_area);
        // Province, city and district are picked in turn from one list, each click moving it down
        // a level.
        pick(list, "辽宁省");
        pick(list, "沈阳市");
        pick(list, "沈河区");
        ((EditText) areas.findViewById(R.id.et_detail_address)).setText(detail);
        areas.findViewById(R.id.btn_area_sure).performClick();
        // The picker's own result intent is handed back with RESULT_OK, as the system would
        // deliver it.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
    }

    @Test
    public void theProfileIsEditedAndSaved() throws Exception {
        // The area table must be loaded first, or pick finds no provinces.
        loadAreas();
        final UserDataActivity profile = openProfile();
        assertEquals("个人资料", profile.getTitle().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) profile.findViewById(R.id.et_nickname)).setText("甲老板");
        ((EditText) profile.findViewById(R.id.et_signature)).setText("专注除草");
        row(root(profile), "年龄").setText("35");
        touch(row(root(profile), "性别").text_content);
        // Item 0 of the gender dialog is the one the save sends as 男.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        pickArea(profile, "示例路1号");
        // The row joins province, city, district and the detail address with no separators.
        assertEquals("辽宁省沈阳市沈河区示例路1号", text(root(profile), "地区"));

        profile.findViewById(R.id.btn_save).performClick();
        // The save is done when the app's stored user model carries the new nickname.
        waitUntil("the save", new Condition() {
            @Override
            public boolean holds() {
                return "甲老板".equals(MApplication.getUsermodel().getNickName());
            }
        });
        Recorded save = server.last("/User/UpdateInfo");
        assertEquals("专注除草", save.param("IndividualSignature"));
        assertEquals("男", save.param("Sex"));
        assertEquals("35", save.param("Age"));
        assertEquals("辽宁省沈阳市沈河区示例路1号", save.param("BusinessArea"));
        // These are the ids of the picked province, city and district in the loaded area table: 1,
        // 2 and 4.
        assertEquals("1", save.param("ProvinceId"));
        assertEquals("2", save.param("CityId"));
        assertEquals("4", save.param("DistrictId"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAreaPickedWhileTheProfileDidNotLoadIsSaved() throws Exception {
        loadAreas();
        Intent open = fromMeTab("1001", R.id.rl_login);
        // Lets the sign-in and Me tab requests finish before the host is cut off, so only the
        // profile's own load fails.
        awaitAnswers();
        // the host out of reach while the profile loads
        serverDown();
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class, open).setup().get();
        // Waits for the failed load to finish, which leaves the profile with no loaded data.
        awaitAnswers();
        // Sends later HTTP traffic to the server's port again, so the save can be recorded.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // The detail address is empty. The area ids must still be saved even though the profile
        // never loaded.
        pickArea(profile, "");
        row(root(profile), "年龄").setText("35");
        touch(row(root(profile), "性别").text_content);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        profile.findViewById(R.id.btn_save).performClick();
        awaitAnswers();
        Recorded save = server.last("/User/UpdateInfo");
        assertEquals("1", save.param("ProvinceId"));
        assertEquals("2", save.param("CityId"));
        assertEquals("4", save.param("DistrictId"));
    }

    @Test
    public void anEmptyRowStopsTheSaveAndTheMobileChangeAsksForThePassword() throws Exception {
        UserDataActivity profile = openProfile();
        // No gender has been picked, so the check stops the save before any request is made.
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入性别", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UpdateInfo"));

        profile.findViewById(R.id.tv_replace_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("000000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted to the main looper, so the toast exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.tv_replace_phone).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ChangeMobileActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUncertifiedRetailerPicksProductsSavesAndCertifies() throws Exception {
        final MemberCertificationActivity form = Robolectric.buildActivity(MemberCertificationActivity.class,
                fromMeTab("1006", R.id.ll_vip_authentication)).setup().get();
        // User 1006's form opens with the retailer role, and with the store and contact rows
        // filled from the seeded record.
        assertEquals("零售商", ((TextView) form.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("示例农资店", text(root(form), "门店名称"));
        assertEquals("张三", text(root(form), "联系人姓名"));

        touch(row(root(form), "经销产品").text_content);
        // The picker starts only after the product list is fetched. peek checks for it without
        // taking it off the queue, so the next line can still take it.
        waitUntil("the product picker", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(form).peekNextStartedActivityForResult() != null;
            }
        });
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MutiSheetActionActivity.class.getName(), picker.getComponent().getClassName());
        // The offered products arrive in the data extra as a JSON list of SortModel.
        List<SortModel> offered = new Gson().fromJson(picker.getStringExtra("data"),
                new TypeToken<ArrayList<SortModel>>() { }.getType());
        List<SortModel> chosen = new ArrayList<>();
        for (SortModel m : offered) {
            if (!m.getName().equals("示例除草剂B")) {
                chosen.add(m);
            }
        }
        // The reply carries every offered product but one, as JSON in the same extra.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", new Gson().toJson(chosen)));

        form.findViewById(R.id.btn_save).performClick();
        waitUntil("the certification prompt", new Condition() {
            @Override
            public boolean holds() {
                // The certification prompt appears once the save request is answered.
                return ShadowDialog.getLatestDialog() instanceof IdentificationDialog;
            }
        });
        Recorded save = server.last("/User/UpdateUserRetailer");
        // The saved request has IsValid 2, and its comma-separated productIds count must be one
        // fewer than the products offered.
        assertEquals("2", save.param("IsValid"));
        assertEquals(offered.size() - 1, save.param("productIds").split(",").length);
        assertEquals("张三", save.param("Name"));
    }

    /** Another user's certification, as the app opens it with their ID; waits for their form. */
    private MemberCertificationActivity openAnother(String id) throws Exception {
        // Signs in as 1001. The other user is chosen only by the ID extra.
        signIn("1001");
        final MemberCertificationActivity form = Robolectric.buildActivity(MemberCertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCertificationActivity.class).putExtra("ID", id))
                .setup().get();
        waitUntil("their form", new Condition() {
            @Override
            public boolean holds() {
                // The real-name row exists only after the other user's form has loaded.
                return row(root(form), "真实姓名") != null;
            }
        });
        return form;
    }

    /** Another user's certification whose load fails (the host out of reach). */
    private MemberCertificationActivity openAnotherUnloaded(String id) throws Exception {
        signIn("1001");
        // Cuts the host off before the screen is built, so the load of the other user's data
        // fails.
        serverDown();
        MemberCertificationActivity form = Robolectric.buildActivity(MemberCertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCertificationActivity.class).putExtra("ID", id))
                .setup().get();
        awaitAnswers();
        // Routes HTTP to the server's port again for the rest of the test.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return form;
    }

    @Test
    public void anotherUsersPhotoTappedWhileTheyDidNotLoadOpensNothing() throws Exception {
        MemberCertificationActivity form = openAnotherUnloaded("1006");
        form.findViewById(R.id.iv_photo_by_id).performClick();
        // With nothing loaded, tapping the ID photo starts no activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anotherUsersRoleCannotBePickedWhileTheyDidNotLoad() throws Exception {
        MemberCertificationActivity form = openAnotherUnloaded("1006");
        form.findViewById(R.id.tv_role).performClick();
        // The result is null because no dialog was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherUncertifiedUsersFormIsReadOnly() throws Exception {
        MemberCertificationActivity form = openAnother("1006");
        assertEquals("示例农资店", text(root(form), "门店名称"));
        // Another user's form shows their data, but the row fields are disabled and the role
        // cannot be picked.
        assertFalse(row(root(form), "门店名称").text_content.isEnabled());
        form.findViewById(R.id.tv_role).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCertifiedMembersFormIsLocked() throws Exception {
        MemberCertificationActivity form = Robolectric.buildActivity(MemberCertificationActivity.class,
                fromMeTab("1001", R.id.ll_vip_authentication)).setup().get();
        assertEquals("示例经销商", text(root(form), "公司名称"));
        // For a certified member, the save button, the role and the row fields are all disabled.
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        assertFalse(form.findViewById(R.id.tv_role).isEnabled());
        assertFalse(row(root(form), "公司名称").text_content.isEnabled());
    }
}
