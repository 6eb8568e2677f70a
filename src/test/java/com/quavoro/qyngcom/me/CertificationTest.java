/*
 * Each test signs in, opens the retailer certification form for one user and waits until its store
 * name row shows the loaded value, so later steps act on a filled form. The form starts its
 * pickers for a result; the tests build them from the started intent, act on them, then hand their
 * result intents back by hand, innermost first. A save fills the two user fields, clicks save and
 * waits for the recorded request, whose parameters are then checked. Two tests open the form with
 * the server out of reach to see how it behaves without a loaded user.
 */
package com.quavoro.qyngcom.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.CityActivity;
import com.quavoro.qyngcom.MemberCertificationActivity2;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.TextChangeActivity;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certification form as the web page opens it (MemberCertificationActivity2 with ID and
 * EDITABLE), its pickers (TextChangeActivity, CityActivity) and its save.
 */
public class CertificationTest extends MeTestBase {

    private MemberCertificationActivity2 open(boolean editable) throws Exception {
        signIn("1006");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberCertificationActivity2.class)
                .putExtra("ID", "1006").putExtra("EDITABLE", editable);
        final MemberCertificationActivity2 activity =
                Robolectric.buildActivity(MemberCertificationActivity2.class, intent).setup().get();
        // Once the store name row shows this value, the user's data has arrived and the test can
        // go on.
        waitUntil("the retailer form", new Condition() {
            @Override
            public boolean holds() {
                return "示例农资店".equals(text(root(activity), "门店名称"));
            }
        });
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only an up event is sent, at (0,0) with both times set to now. The address row reacts to
        // this alone, with no full click needed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Starts the screen the activity asked for, lets it run, and hands its result back. */
    private <T extends Activity> T picker(Activity from, Class<T> cls) {
        // Reads the intent started for a result, checks its class, and builds that screen with the
        // same intent so its extras carry over. Nothing is handed back here.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    private void waitForList(final View list) {
        waitUntil("the list", new Condition() {
            @Override
            public boolean holds() {
                // Casting to AdapterView lets one wait serve both the ListView and the
                // ExpandableListView. The adapter may still be null until the list loads.
                return ((android.widget.AdapterView<?>) list).getAdapter() != null
                        && ((android.widget.AdapterView<?>) list).getAdapter().getCount() > 0;
            }
        });
    }

    @Test
    public void pickedProductsAndFilledFormAreSavedAndTheCertificationPromptFollows() throws Exception {
        MemberCertificationActivity2 form = open(true);
        assertEquals("示例除草剂A", text(root(form), "经销产品"));
        form.chooseProduct();
        TextChangeActivity products = picker(form, TextChangeActivity.class);
        ListView list = (ListView) products.findViewById(R.id.lv_items);
        waitForList(list);
        list.setItemChecked(indexOf(list, "示例除草剂A"), true);
        list.setItemChecked(indexOf(list, "示例杀虫剂C"), true);
        products.onOptionsItemSelected(new RoboMenuItem(0));
        shadowOf(form).receiveResult(new Intent(form, TextChangeActivity.class), Activity.RESULT_OK,
                shadowOf(products).getResultIntent());
        // The shown order, C then A, differs from the order the items were checked in, and the
        // saved ids below follow it as "3,1".
        assertEquals("示例杀虫剂C,示例除草剂A", text(root(form), "经销产品"));

        Recorded save = save(form);
        waitUntil("the save's dialog", new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof IdentificationDialog;
            }
        });
        assertEquals("3,1", save.param("productIds"));
        assertEquals("示例农资店", save.param("StoreName"));
        assertEquals("孙己", save.param("TrueName"));
        assertEquals("2", save.param("IsValid"));
    }

    /** Fills in the user's name and phone, saves, and returns the request the save sent. */
    private Recorded save(MemberCertificationActivity2 form) {
        // The user name and phone are set first, because a save without a user name is refused
        // with a toast and sends nothing.
        row(root(form), "用户姓名").setText("周用户");
        row(root(form), "用户电话").setText("13900000009");
        form.findViewById(R.id.btn_save).performClick();
        waitUntil("the save", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/User/UpdateUserRetailer") != null;
            }
        });
        return server.last("/User/UpdateUserRetailer");
    }

    @Test
    public void theLoadedProductsAreSavedOnceEach() throws Exception {
        MemberCertificationActivity2 form = open(true);
        // Waiting for every pending answer lets the form's product load finish first; the single
        // loaded product then goes out as "1", with no repeat.
        awaitAnswers();
        assertEquals("1", save(form).param("productIds"));
    }

    @Test
    public void theAddressIsPickedByProvinceCityAndDistrictWithADetail() throws Exception {
        MemberCertificationActivity2 form = open(true);
        touch(row(root(form), "公司地址").text_content);
        TextChangeActivity provinces = picker(form, TextChangeActivity.class);
        ListView list = (ListView) provinces.findViewById(R.id.lv_items);
        waitForList(list);
        list.performItemClick(null, indexOf(list, "辽宁省"), 0);
        final CityActivity city = picker(provinces, CityActivity.class);
        final ExpandableListView cities = (ExpandableListView) city.findViewById(R.id.exp_list);
        waitForList(cities);
        cities.performItemClick(null, 0, 0);
        assertTrue(cities.isGroupExpanded(0));
        // Flat positions count groups and open children together. Group 0 sits at 0 and, once
        // expanded, its first child sits at 1, so this picks that first district.
        cities.performItemClick(null, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_address)).setText("示例路1号");
        // Confirming the detail dialog and draining the looper lets the city screen set its result
        // before it is read below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Results pass back innermost first. The city screen's result goes to the province picker,
        // and only then is the province picker's result given to the form.
        shadowOf(provinces).receiveResult(new Intent(provinces, CityActivity.class), Activity.RESULT_OK,
                shadowOf(city).getResultIntent());
        shadowOf(form).receiveResult(new Intent(form, TextChangeActivity.class), Activity.RESULT_OK,
                shadowOf(provinces).getResultIntent());
        assertEquals("辽宁省沈阳市沈河区示例路1号", text(root(form), "公司地址"));

        Recorded save = save(form);
        // The saved ids come from the picked province, city and district records, here 1, 2 and 4.
        assertEquals("1", save.param("ProvinceId"));
        assertEquals("2", save.param("CityId"));
        assertEquals("4", save.param("DistrictId"));
        assertEquals("辽宁省沈阳市沈河区示例路1号", save.param("Address"));
    }

    @Test
    public void aCityWithoutDistrictsIsPickedWithADetail() throws Exception {
        // Adds a city record that has no districts to the area list the app downloads.
        server.add(BackendServer.key("app", "/Service/BaseInfo/AllListVersion"),
                "{\"Id\":\"9\",\"Code\":\"210200\",\"Parentcode\":\"210000\",\"Name\":\"大连市\",\"Fullname\":\"辽宁省大连市\"}");
        MemberCertificationActivity2 form = open(true);
        touch(row(root(form), "公司地址").text_content);
        TextChangeActivity provinces = picker(form, TextChangeActivity.class);
        ListView list = (ListView) provinces.findViewById(R.id.lv_items);
        waitForList(list);
        list.performItemClick(null, indexOf(list, "辽宁省"), 0);
        CityActivity city = picker(provinces, CityActivity.class);
        ExpandableListView cities = (ExpandableListView) city.findViewById(R.id.exp_list);
        waitForList(cities);
        int dalian = 0;
        // Scans group indices until it reaches the city by name. There is no bound check, so the
        // city must be listed.
        while (!"大连市".equals(((AreaModel) cities.getExpandableListAdapter().getGroup(dalian)).getName())) {
            dalian++;
        }
        cities.performItemClick(null, dalian, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no districts, the city click goes straight to the detail dialog, which shows the
        // province-and-city full name.
        assertEquals("辽宁省大连市", ((TextView) dialog.findViewById(R.id.tv_add_address)).getText().toString());
    }

    @Test
    public void aMissingFieldStopsTheSaveAndAReadOnlyFormCannotBeSaved() throws Exception {
        MemberCertificationActivity2 form = open(true);
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入用户姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/User/UpdateUserRetailer"));

        assertFalse(open(false).findViewById(R.id.btn_save).isEnabled());
    }

    /** The editable form whose user does not load (the host out of reach). */
    private MemberCertificationActivity2 openUnloaded() throws Exception {
        signIn("1006");
        // The server is made unreachable before the form starts, so the user load fails, and
        // awaitAnswers lets that failure settle.
        serverDown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberCertificationActivity2.class)
                .putExtra("ID", "1006").putExtra("EDITABLE", true);
        MemberCertificationActivity2 form = Robolectric.buildActivity(MemberCertificationActivity2.class, intent).setup().get();
        awaitAnswers();
        // Points the HTTP proxy port back at the test server so that requests made after this
        // point reach it again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return form;
    }

    @Test
    public void aRoleCannotBePickedWhileTheUserDidNotLoad() throws Exception {
        MemberCertificationActivity2 form = openUnloaded();
        form.findViewById(R.id.tv_role).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSaveWhileTheUserDidNotLoadAsksForARole() throws Exception {
        MemberCertificationActivity2 form = openUnloaded();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择用户角色", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAnotherRoleRebuildsTheForm() throws Exception {
        MemberCertificationActivity2 form = open(true);
        form.findViewById(R.id.tv_role).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The role list opens with the current role, position 1, checked. Picking position 2 swaps
        // the role and the rows shown for it.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("农场主", ((TextView) form.findViewById(R.id.tv_role)).getText().toString());
        assertTrue(text(root(form), "农场名称") != null);
        // The farm name row appears and the store name row is gone, so the form was rebuilt for
        // the new role.
        assertNull(text(root(form), "门店名称"));
    }
}
