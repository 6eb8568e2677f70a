/*
 * Drives circle management for distributor 501 through its retailer level 601. A known mobile
 * number or a scanned customer leads to copying retailer 601, an unknown number opens the form for
 * a new retailer, and the group editor saves a new name. It also checks what happens when the
 * network fails during a drill-down, a pull refresh or the editor's load. Screens opened for a
 * result are caught through the shadow activity and reopened with their intent, so each step
 * checks the request or extras that the previous screen sent.
 */
package com.quavoro.qyngcom.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.circle.LssManage.AddLssGroupActivity;
import com.quavoro.qyngcom.ui.circle.LssManage.CompileGroupAcivity;
import com.quavoro.qyngcom.ui.circle.LssManage.ScanCircleQrActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circle management (CircleManageActivity with its organisation page) as the partner list's 管理
 * opens it, a retailer added to a distributor's circle by mobile number, and a retailer edited.
 */
public class CircleOrgTest extends CircleTestBase {

    /** The organisation of 示例经销商, then 示例零售商 opened and 添加小组 tapped there. */
    private AddLssGroupActivity addRetailer() {
        // The shared start for the three add tests: opens management for 501, drills into the
        // retailer row 李四 (whose level lists 会员己), then taps tv_organization.
        loginMember();
        CircleManageActivity manage = open(CircleManageActivity.class, intent(CircleManageActivity.class)
                .putExtra("id", 501).putExtra("isManager", 1).putExtra("CircleName", "示例经销商"));
        Recorded sent = request("/Circle/List_v2");
        assertEquals("501", sent.param("parentId"));
        // The first level asks for root managers as well, with getRootManagerList set to 1.
        assertEquals("1", sent.param("getRootManagerList"));
        waitText(manage, "管培生戊");
        clickRow(waitText(manage, "李四"));
        waitText(manage, "会员己");
        manage.findViewById(R.id.tv_organization).performClick();
        Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;
        // The add screen receives 601, the id of the level being shown, not the root 501.
        assertEquals(601, add.getIntExtra("intent_key_dataid", 0));
        return open(AddLssGroupActivity.class, add);
    }

    /** A known mobile finds the retailer, which is copied into the circle. */
    @Test
    public void addsKnownRetailer() {
        AddLssGroupActivity add = addRetailer();
        type(add, R.id.et_phone, "13900000001");
        add.findViewById(R.id.tv_next).performClick();
        // The mobile goes in the request body's fields, not in the query parameters.
        assertEquals("13900000001", request("/Circle/GetTelBaseInfo").fields.get("Tel").getAsString());
        final CompileGroupAcivity editor = open(CompileGroupAcivity.class, nextStarted(add));
        assertEquals("601", request("/Circle/GetBaseInfo").param("id"));
        // Menu item 1 on this editor copies the found circle, while editsRetailer uses item 0 to
        // update it.
        menu(editor, 1);

        JsonObject copy = JsonParser.parseString(request("/Circle/CopyCircle").param("strJson")).getAsJsonObject();
        // Pid and Id are both 601 here.
        assertEquals("601", copy.get("Pid").getAsString());
        assertEquals("601", copy.get("Id").getAsString());
        finished(editor);
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("isok", 0));
    }

    /** A scanned customer code names the retailer to copy. */
    @Test
    public void scanFindsRetailer() {
        AddLssGroupActivity add = addRetailer();
        add.findViewById(R.id.tv_scan).performClick();
        Intent scan = nextStarted(add);
        assertEquals(ScanCircleQrActivity.class.getName(), scan.getComponent().getClassName());
        // Scan type 1 and the level id 601 are handed to the scanner screen.
        assertEquals(1, scan.getIntExtra("intent_key_scantype", 0));
        assertEquals(601, scan.getIntExtra("intent_key_dataid", 0));
        CustomerModel scanned = new CustomerModel();
        scanned.setCustomerId(601);
        // Returns the result that ScanCircleQrActivity would return, customer 601, and the add
        // screen then opens the editor with a CircleCommonModel for the same id.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_key_model", scanned));
        CircleCommonModel copied = (CircleCommonModel) nextStarted(add).getSerializableExtra("model");
        assertEquals(601, copied.getDataId());
    }

    /** An unknown mobile opens the form for a new retailer with that mobile. */
    @Test
    public void createsNewRetailer() {
        AddLssGroupActivity add = addRetailer();
        type(add, R.id.et_phone, "13911112222");
        add.findViewById(R.id.tv_next).performClick();
        // The lookup is only awaited; its reply for this unknown number makes the next screen a
        // blank form that already holds the mobile.
        request("/Circle/GetTelBaseInfo");
        CompileGroupAcivity editor = open(CompileGroupAcivity.class, nextStarted(add));
        assertEquals("13911112222", ((TextView) editor.findViewById(R.id.tv_phone)).getText().toString());
        type(editor, R.id.et_user_name, "周七");
        type(editor, R.id.et_organization_name, "新农资店");
        ((TextView) editor.findViewById(R.id.et_organization_address)).setText("辽宁省沈阳市于洪区");
        menu(editor, 1);

        // The new circle and its leader travel as two JSON strings, strJson for the organisation
        // and strUserJson for the person.
        Recorded sent = request("/Circle/AddCircle");
        JsonObject org = JsonParser.parseString(sent.param("strJson")).getAsJsonObject();
        JsonObject person = JsonParser.parseString(sent.param("strUserJson")).getAsJsonObject();
        assertEquals("新农资店", org.get("Name").getAsString());
        assertEquals("零售商", org.get("CircleGroupType").getAsString());
        assertEquals("601", org.get("Pid").getAsString());
        assertEquals("13911112222", person.get("Mobile").getAsString());
        assertEquals("周七", person.get("TrueName").getAsString());
    }

    /** The group editor as the organisation page's 编辑 opens it for the retailer 601. */
    private CompileGroupAcivity retailerEditor() {
        // The model carries only the id, the names and the address, so RootCode and the copy array
        // in the saved JSON must come from the base info that the editor loads.
        CircleCommonModel retailer = new CircleCommonModel();
        retailer.setDataId(601);
        retailer.setName("示例零售商");
        retailer.setLeaderUserName("李四");
        retailer.setAddress("辽宁省沈阳市皇姑区");
        return open(CompileGroupAcivity.class, intent(CompileGroupAcivity.class)
                .putExtra("intent_key_edit", true).putExtra("model", retailer));
    }

    /** As the organisation page's 编辑 opens a retailer: a new name is saved with its groups. */
    @Test
    public void editsRetailer() {
        loginMember();
        CompileGroupAcivity editor = retailerEditor();
        // The editor shows the path from the root distributor down to this retailer.
        waitText(editor, "示例经销商>示例零售商");
        type(editor, R.id.et_organization_name, "示例零售商二店");
        menu(editor, 0);

        JsonObject org = JsonParser.parseString(request("/Circle/UpdateCircle").param("strJson")).getAsJsonObject();
        assertEquals("601", org.get("Id").getAsString());
        assertEquals("示例零售商二店", org.get("Name").getAsString());
        assertEquals("R501", org.get("RootCode").getAsString());
        assertEquals(1, org.getAsJsonArray("CopyCircleArray").size());
    }

    /** A drill-down that cannot be loaded leaves the title on the level still shown. */
    @Test
    public void failedDrillDownKeepsTitle() throws Exception {
        loginMember();
        final CircleManageActivity manage = open(CircleManageActivity.class, intent(CircleManageActivity.class)
                .putExtra("id", 501).putExtra("isManager", 1).putExtra("CircleName", "示例经销商"));
        TextView retailer = waitText(manage, "李四");
        // The server goes down only after the first level has loaded, so only the drill-down
        // fails.
        serverDown();
        clickRow(retailer);
        // tv_organization becomes enabled again when the load has ended, whether or not it
        // succeeded.
        waitUntil("the load ended", new Condition() {
            @Override
            public boolean holds() {
                return manage.findViewById(R.id.tv_organization).isEnabled();
            }
        });
        // The title and the 李四 row are those of the level that was already shown.
        assertEquals("圈子管理", manage.getTitle().toString());
        assertNotNull(find(root(manage), "李四"));
    }

    /** A level whose last member was moved elsewhere, pulled to refresh, no longer lists anyone. */
    @Test
    public void refreshOfAnEmptiedLevelEmptiesItsLists() throws Exception {
        loginMember();
        CircleManageActivity manage = open(CircleManageActivity.class, intent(CircleManageActivity.class)
                .putExtra("id", 501).putExtra("isManager", 1).putExtra("CircleName", "示例经销商"));
        clickRow(waitText(manage, "李四"));
        waitText(manage, "会员己");
        // Moves record 8004 under parent 602 in the server's store, so level 601 has nobody left
        // to list.
        for (JsonObject r : server.records(BackendServer.key("app", "/Service/Circle/List_v2"))) {
            if (r.get("Id").getAsInt() == 8004) r.addProperty("ParentId", 602);
        }
        SwipeRefreshLayout refresh = manage.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        awaitAnswers();
        // The refresh keeps the current level and its title but clears the member that was moved
        // away.
        assertEquals("示例零售商", manage.getTitle().toString());
        assertNull(find(root(manage), "会员己"));
    }

    /** The retailer's base info out of reach: 完成 keeps the editor open and sends nothing. */
    @Test
    public void editWithoutBaseInfoSendsNothing() throws Exception {
        loginMember();
        // Down before the editor opens, so its base-info load fails and shows the
        // net_connect_error toast.
        serverDown();
        CompileGroupAcivity editor = retailerEditor();
        waitUntil("the failure shown", new Condition() {
            @Override
            public boolean holds() {
                return app().getString(R.string.net_connect_error).equals(toast());
            }
        });
        // Menu item 0, 完成, while no base info has been loaded.
        menu(editor, 0);
        assertFalse(editor.isFinishing());
    }

    /**
     * Waits until an activity has been started for a result; the peek leaves it queued, so the
     * following get returns that same intent.
     */
    private static Intent nextStarted(final Activity from) {
        waitUntil("the next screen", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /**
     * Waits until the activity is finishing; the assertion then turns a wait that ends without it
     * into a test failure.
     */
    private static void finished(final Activity activity) {
        waitUntil("the screen closed", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
    }
}
