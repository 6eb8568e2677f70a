/*
 * Drives the order apply screens, started by class name. pickOrg fills the two head organisations,
 * pick fills list-backed fields, and typeIn fills the numbers of the first product row; the tests
 * then read what the screen computed. submitted() clicks submit and waits for the screen to
 * finish. After that the tests read the JSON body of the last /CreatePrevSaleOrder request. The
 * draft tests back out of an unsent form, read the OrderLocalModel stored in the local database,
 * and reopen it from the order history or through its intent key.
 */
package com.quavoro.qyngcom.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.dto.OrderLocalModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The apply forms (发货/退货/调货申请单) the order history starts through OrderType: head pickers,
 * product rows, the row checks, the submit for approval and the local draft.
 */
public class OrderApplyTest extends OrderTestBase {

    /**
     * Only id, name and leader are set. The id reaches the order and the spec request, and the
     * leader's name fills the contact field.
     */
    private static CircleCommonModel org(int id, String name, String leader) {
        CircleCommonModel m = new CircleCommonModel();
        m.setDataId(id);
        m.setName(name);
        m.setLeaderUserName(leader);
        return m;
    }

    /** Picks an organisation: the org picker answers with a list. */
    private static void pickOrg(Activity a, int field, CircleCommonModel org) {
        click(a.findViewById(field));
        // The click must start the partner picker. That screen is never run: the test answers it
        // with RESULT_OK and a one-item list under "dataes_key".
        Intent started = awaitStarted(a);
        assertEquals("com.quavoro.qyngcom.ui.circle.PartnerSelectActivity", started.getComponent().getClassName());
        ArrayList<CircleCommonModel> list = new ArrayList<>();
        list.add(org);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("dataes_key", list));
    }

    /** Opens a list picker from the view and answers with its entry at index. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity a, View field, int index) {
        click(field);
        Intent started = awaitStarted(a);
        // The entries arrive in the started intent under "dataes_key". index is zero-based, so 2
        // picks the third entry, and an index past the end throws.
        List<Serializable> items = (List<Serializable>) started.getSerializableExtra("dataes_key");
        answer(a, started, items.get(index));
    }

    private static View row(Activity a, int i) {
        // Rows are the children of item_layout in order, so 0 is the first product row.
        return ((LinearLayout) a.findViewById(R.id.item_layout)).getChildAt(i);
    }

    /** The first row with the first style, the third product, its second specification, 10 ordered. */
    private static View tenOrdered(Activity a) {
        View row = row(a, 0);
        pick(a, row.findViewById(R.id.tv_pro_style), 0);
        pick(a, row.findViewById(R.id.tv_pro_name), 2);
        pick(a, row.findViewById(R.id.tv_prospe), 1);
        // The quantity is typed after the spec pick has set the price, and the row's total is
        // computed from both.
        typeIn(row, R.id.tv_order_quantity, "10");
        return row;
    }

    private static void typeIn(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    private Activity submitted(final Activity a) {
        click(a.findViewById(R.id.btn_submit));
        waitUntil("the order to be submitted", new Condition() {
            @Override
            public boolean holds() {
                // The screen finishing is the sign that the submit went through; a refused submit
                // stays open and shows a toast.
                return a.isFinishing();
            }
        });
        return a;
    }

    @Test
    public void shippingRequestIsSubmittedForApproval() {
        final Activity a = start("ui.order.SendOutApplyActivity");
        pickOrg(a, R.id.tv_mechanism, org(500, "示例省平台", "王五"));
        assertEquals("王五", text(a, R.id.et_mechanism_name).getText().toString());
        pickOrg(a, R.id.tv_receiver, org(501, "示例经销商", "张三"));
        pick(a, a.findViewById(R.id.tv_address), 0);
        assertEquals("13900000001", text(a, R.id.et_contact_tel).getText().toString());

        View row = row(a, 0);
        pick(a, row.findViewById(R.id.tv_pro_style), 0);
        // The shipping form asks for product types with order type "7"; the refund form's draft is
        // stored as type 8.
        assertEquals("7", server.last("/GetProTypeByOrderType").param("orderType"));
        pick(a, row.findViewById(R.id.tv_pro_name), 2);
        pick(a, row.findViewById(R.id.tv_prospe), 1);
        // The spec list is asked for with the receiver's id, 501, not the sender's 500.
        assertEquals("501", server.last("/GetProductSpecList").param("cid"));
        // the spec brings its stock (30 + 4.5) and the receiver's agreed price, in two answers
        waitUntil("the stock and the agreement", new Condition() {
            @Override
            public boolean holds() {
                return row(a, 0).findViewById(R.id.tv_price_agreement).getVisibility() == View.VISIBLE
                        && text(a, R.id.tv_store_quantity).length() > 0;
            }
        });
        // 30 + 4.5 = 34.5, shown with two decimals and the unit 箱.
        assertEquals("34.50箱", text(a, R.id.tv_store_quantity).getText().toString());
        typeIn(row, R.id.tv_order_quantity, "10");
        // 10 ordered give 1100.00, so the agreed price is 110 per unit.
        assertEquals("1100.00", ((EditText) row.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("自提", text(a, R.id.tv_send_type).getText().toString());

        submitted(a);
        JsonObject order = strJsonObject(server.last("/CreatePrevSaleOrder"));
        // MechanismId is the sender picked through tv_mechanism, while Receiver names the other
        // organisation.
        assertEquals(500, order.get("MechanismId").getAsInt());
        assertEquals("示例经销商", order.get("Receiver").getAsString());
        JsonObject line = order.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals("P0001", line.get("ProCode").getAsString());
        // AgreeId 31 ties the line to the receiver's agreed price that was waited for above.
        assertEquals(31, line.get("AgreeId").getAsInt());
        assertEquals(1100, line.get("TotalAmount").getAsInt());
        assertEquals("com.quavoro.qyngcom.CircleProcessActivity", awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void anotherSpecificationRepricesTheRow() {
        Activity a = start("ui.order.SendOutApplyActivity");
        View row = tenOrdered(a);
        pick(a, row.findViewById(R.id.tv_prospe), 0);
        // Spec 0 is priced 150.0, so the 10 ordered now total 10 × 150 = 1500.00, replacing the
        // first spec's price.
        assertEquals("150.0", ((EditText) row.findViewById(R.id.tv_pro_price)).getText().toString());
        assertEquals("1500.00", ((EditText) row.findViewById(R.id.tv_total_amount)).getText().toString());
    }

    @Test
    public void returnRowsNeedARefundType() {
        Activity a = start("ui.order.RefundApplyActivity");
        pickOrg(a, R.id.tv_mechanism, org(501, "示例经销商", "张三"));
        pickOrg(a, R.id.tv_receiver, org(500, "示例省平台", "王五"));
        View row = row(a, 0);
        // A refund row already shows 产品 as its style, so this test picks no style.
        assertEquals("产品", ((android.widget.TextView) row.findViewById(R.id.tv_pro_style)).getText().toString());
        pick(a, row.findViewById(R.id.tv_pro_name), 1);
        pick(a, row.findViewById(R.id.tv_prospe), 0);
        typeIn(row, R.id.tv_order_quantity, "5");
        click(a.findViewById(R.id.btn_submit));
        // The row check names the row, counted from 1, and the missing field.
        assertToast("订单明细（1）-退货类型 不能为空");

        pick(a, row.findViewById(R.id.tv_refundtype), 1);
        // Refund types come from /GetConfigListByType with type 退货类型; index 1 is the 过期退货 that the
        // sent line carries.
        assertEquals("退货类型", server.last("/GetConfigListByType").param("type"));
        submitted(a);
        JsonObject line = strJsonObject(server.last("/CreatePrevSaleOrder")).getAsJsonArray("DetailList")
                .get(0).getAsJsonObject();
        assertEquals("过期退货", line.get("RefundTypeName").getAsString());
        assertEquals(5, line.get("OrderQuantity").getAsInt());
    }

    @Test
    public void transferRowsMustBalanceOutAgainstInAndGift() {
        Activity a = start("ui.order.AllotApplyActivity");
        click(a.findViewById(R.id.tv_receiver));
        // Before a sending organisation is chosen, clicking the receiver only shows this toast.
        // The 调入 list is later fetched with the sender's circle id, 500.
        assertToast("请选择调出机构");
        pickOrg(a, R.id.tv_mechanism, org(500, "示例省平台", "王五"));

        // 调入机构 on SingleSelectSHJGActivity, searched
        click(a.findViewById(R.id.tv_receiver));
        Intent started = awaitStarted(a);
        assertEquals("500", server.last("/GetInCircleList_Ext").param("circleId"));
        // The picker is built as a real screen from the started intent so its search box can be
        // used; typing 零售 leaves one organisation.
        Activity picker = Robolectric.buildActivity(screen("ui.order.SingleSelectSHJGActivity"), started).setup().get();
        ((EditText) picker.findViewById(R.id.search_et)).setText("零售");
        ListView list = (ListView) picker.findViewById(R.id.lv_data);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The pick sits in the picker's result under "result_data_key" and is handed back to the
        // form.
        answer(a, started, shadowOf(picker).getResultIntent().getSerializableExtra("result_data_key"));
        assertEquals("示例零售店", text(a, R.id.tv_receiver).getText().toString());

        View row = tenOrdered(a);
        typeIn(row, R.id.tv_premium_quantity, "3");
        // In = out − gift: 10 − 3 = 7.
        assertEquals("7", ((EditText) row.findViewById(R.id.tv_in_quantity)).getText().toString());
        typeIn(row, R.id.tv_in_quantity, "12");
        click(a.findViewById(R.id.btn_submit));
        // 12 + 3 = 15, which is not the 10 sent out, so the submit is refused with the row number
        // in the toast.
        assertToast("订单明细（1）：“调出数量”必须等于“调入数量”加“赠货数量”");

        typeIn(row, R.id.tv_in_quantity, "8");
        // Typing the in quantity recomputes the gift the other way: 10 − 8 = 2.
        assertEquals("2", ((EditText) row.findViewById(R.id.tv_premium_quantity)).getText().toString());
        submitted(a);
        JsonObject line = strJsonObject(server.last("/CreatePrevSaleOrder")).getAsJsonArray("DetailList")
                .get(0).getAsJsonObject();
        // ProductQuantity is the in quantity 8, not the 10 sent out.
        assertEquals(8, line.get("ProductQuantity").getAsInt());
        assertEquals(960, line.get("InputAmount").getAsInt());
    }

    @Test
    public void aLoneDotAsTheGiftQuantityCountsAsNone() {
        Activity a = start("ui.order.AllotApplyActivity");
        View row = tenOrdered(a);
        typeIn(row, R.id.tv_premium_quantity, ".");
        // A lone "." counts as 0, so in stays 10 − 0 = 10, and the submit then stops at the
        // missing 调出机构 rather than at a row check.
        assertEquals("10", ((EditText) row.findViewById(R.id.tv_in_quantity)).getText().toString());
        click(a.findViewById(R.id.btn_submit));
        assertToast("请选择调出机构");
    }

    @Test
    public void anotherSpecificationRepricesTheTransferRow() {
        Activity a = start("ui.order.AllotApplyActivity");
        View row = tenOrdered(a);
        pick(a, row.findViewById(R.id.tv_prospe), 0);
        // A transfer row shows its price and total in tv_price and tv_in_total: 10 × 150.0 =
        // 1500.00.
        assertEquals("150.0", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("1500.00", ((TextView) row.findViewById(R.id.tv_in_total)).getText().toString());
    }

    @Test
    public void aFormLeftUnsentIsKeptAndReopenedFromTheHistory() throws Exception {
        Activity a = start("ui.order.RefundApplyActivity");
        pickOrg(a, R.id.tv_mechanism, org(501, "示例经销商", "张三"));
        // Backing out of the unsent form stores it, and exactly one draft is expected: type 8,
        // with the picked organisation inside its info model.
        a.onBackPressed();
        List<OrderLocalModel> drafts = new BaseDaoImpl().getDbUtils().findAll(Selector.from(OrderLocalModel.class));
        assertEquals(1, drafts.size());
        assertEquals(8, drafts.get(0).getOrderType());
        assertEquals("示例经销商", drafts.get(0).getOrderLocalInfoModel().getMechanism().getName());

        Activity history = start("ui.order.HisOrderActivity");
        ((android.support.v4.view.ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(1);
        View page = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) history)
                .getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getSerializable("order_type_key").toString().equals("退货申请单")) page = f.getView();
        }
        final ListView local = (ListView) page.findViewById(R.id.lv_local);
        final ListView orders = (ListView) page.findViewById(R.id.lv_his_order);
        waitUntil("the lists", new Condition() {
            @Override
            public boolean holds() {
                // The two lists fill separately, so the wait needs both counts: one draft and one
                // server order.
                return local.getAdapter().getCount() == 1 && orders.getAdapter().getCount() == 1;
            }
        });
        // 退货申请单 page: the draft is listed as 未提交 above the server's order
        assertTrue(texts(local.getAdapter().getView(0, null, local)).contains("未提交"));
        assertTrue(texts(orders.getAdapter().getView(0, null, orders)).contains("RS202405220001"));
        shadowOf(local).performItemClick(0);
        Intent reopen = awaitStarted(history);
        // The form is rebuilt from the intent the history started and must show the draft's
        // sending organisation again.
        Activity form = Robolectric.buildActivity(screen("ui.order.RefundApplyActivity"), reopen).setup().get();
        assertEquals("示例经销商", text(form, R.id.tv_mechanism).getText().toString());
    }

    @Test
    public void aReturnDraftKeepsItsPriceAndTotal() throws Exception {
        Activity a = start("ui.order.RefundApplyActivity");
        View row = row(a, 0);
        pick(a, row.findViewById(R.id.tv_pro_name), 1);
        pick(a, row.findViewById(R.id.tv_prospe), 0);
        pick(a, row.findViewById(R.id.tv_refundtype), 1);
        typeIn(row, R.id.tv_order_quantity, "5");
        typeIn(row, R.id.tv_pro_price, "12");
        typeIn(row, R.id.tv_total_amount, "60");
        a.onBackPressed();
        List<OrderLocalModel> drafts = new BaseDaoImpl().getDbUtils().findAll(Selector.from(OrderLocalModel.class));
        // The draft goes to a new form under "order_local_model_key". The typed 12 and 60 come
        // back as 12.0 and 60.0, formatted as numbers rather than as the typed text.
        View restored = row(start("ui.order.RefundApplyActivity", "order_local_model_key", drafts.get(0)), 0);
        assertEquals("12.0", ((EditText) restored.findViewById(R.id.tv_pro_price)).getText().toString());
        assertEquals("60.0", ((EditText) restored.findViewById(R.id.tv_total_amount)).getText().toString());
    }

    @Test
    public void historyStartsANewFormOfEachType() {
        Activity history = start("ui.order.HisOrderActivity");
        assertEquals("销售下单", history.getTitle().toString());
        // Menu item 0 opens a dialog of form types, and its item 2 starts AllotApplyActivity.
        shadowOf(history).clickMenuItem(0);
        android.support.v7.app.AlertDialog types =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(types.getListView()).performItemClick(2);
        assertEquals("com.quavoro.qyngcom.ui.order.AllotApplyActivity",
                awaitStarted(history).getComponent().getClassName());
    }
}
