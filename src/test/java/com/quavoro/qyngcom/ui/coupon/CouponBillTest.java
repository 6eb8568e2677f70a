/*
 * Starts each bill screen through the base class helpers and waits with sent() until its request
 * has reached the stub server and the answer is drawn. It then compares the joined visible texts
 * of rows or header fields. Clicks that open another screen are checked through awaitStarted. A
 * started intent can itself be passed to start() to go one screen deeper, which is how the day
 * detail is reached from the transaction list. The expected figures come from the server's seeded
 * records, so changing the seed changes these strings.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Coupon bills (full app's home menu 优惠券统计): the summary, the daily bills, the sales
 * reconciliation by day, one day's orders, and one order's coupons (also opened from a coupon-sales
 * message).
 */
public class CouponBillTest extends CouponTestBase {

    @Test
    public void statisticsOpenBillsAndTransactions() {
        // The statistics header is loaded from /Bill/HomeData, and sent waits for that request and
        // its answer before the four fields are read.
        CouponBillStatisticsActivity a = start(intent(CouponBillStatisticsActivity.class));
        sent("/Bill/HomeData");
        assertEquals("专家乙|示例农化公司|360.5|12|", text(a, R.id.tv_coupon_bill_salesperson) + "|"
                + text(a, R.id.tv_coupon_bill_sale_company) + "|" + text(a, R.id.tv_coupon_bill_sale_money) + "|"
                + text(a, R.id.tv_coupon_bill_sale_num) + "|");
        // Each record button opens a different screen, told apart by the started component's class
        // name.
        a.findViewById(R.id.ibt_coupon_bill_operation_record).performClick();
        assertEquals(CouponBillActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        a.findViewById(R.id.ibt_coupon_bill_transaction_record).performClick();
        assertEquals(CouponBillTransactionActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void dailyBillsOpenACoupon() {
        CouponBillActivity a = start(intent(CouponBillActivity.class));
        // The first load sends an empty LastTime.
        assertEquals("", sent("/Ticket/GetDayBillFlow").get("LastTime").getAsString());
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.rlv_bill);
        // Both groups must come up expanded, because the flat click positions used below count
        // their child rows.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // getGroupView and getChildView build rows straight from the adapter, so the check does
        // not depend on what is scrolled into view.
        assertEquals("2024-06-02|绑定：|1|¥15.0|", texts(adapter.getGroupView(0, true, null, list)));
        assertEquals("¥15|20元杀虫剂优惠券|YH20240002|绑定时间：2024-06-02 10:00||",
                texts(adapter.getChildView(0, 0, true, null, list)));
        // group 0 at 0, its ticket at 1
        list.performItemClick(null, 1, 0);
        // The opened screen gets the whole coupon model as a serializable extra, here the seeded
        // coupon with LCode LC1002.
        CouponModel coupon = (CouponModel) awaitStarted(a).getSerializableExtra(OperationActivity.INTENT_COUPON_DATA);
        assertEquals("LC1002", coupon.getLCode());
    }

    @Test
    public void transactionsOpenTheDayAndAnOrder() {
        CouponBillTransactionActivity a = start(intent(CouponBillTransactionActivity.class));
        // The first load of the transaction groups sends an empty LastDate.
        assertEquals("", sent("/Bill/GroupList").get("LastDate").getAsString());
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_coupon_bill_transaction);
        assertTrue(list.isGroupExpanded(0));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("2024-06-02|5|优惠券(张)|4|订单(笔)|81|销售金额(元)|", texts(adapter.getGroupView(0, true, null, list)));
        // Child 1 of group 0 is the day's second order.
        assertEquals("会员姓名：赵六|手机号码：13700000002|支付时间：2024-06-02 11:20:00|¥8|1张|",
                texts(adapter.getChildView(0, 1, false, null, list)));
        // Flat position 2 is group 0's header at 0, its first order at 1 and its second order at
        // 2, so the order with id 9002 opens.
        list.performItemClick(null, 2, 0);
        assertEquals(9002, awaitStarted(a).getIntExtra(CouponBillDealInfoActivity.ORDERID, 0));

        // the last of 4 orders links to the whole day
        adapter.getChildView(0, 3, true, null, list).findViewById(R.id.tv_coupon_bill_deal_info).performClick();
        // The deal-info link's intent is started as its own screen, which posts /Bill/DetaiList
        // with the group's date as Ymd.
        CouponDealDetailActivity day = start(awaitStarted(a));
        assertEquals("2024-06-02", sent("/Bill/DetaiList").get("Ymd").getAsString());
        assertEquals("2024-06-02|5|4|81|", text(day, R.id.tv_coupon_bill_deal_date) + "|" + text(day, R.id.tv_coupon_bill_deal_sale_num)
                + "|" + text(day, R.id.tv_coupon_bill_deal_order_num) + "|" + text(day, R.id.tv_coupon_bill_sale_money) + "|");
        ListView orders = (ListView) day.findViewById(R.id.lv_coupon_deal_detail);
        // The day's order list has no group header, so position 3 is the fourth order.
        assertTrue(texts(orders.getAdapter().getView(3, null, orders)).startsWith("会员姓名：周八|"));
        orders.performItemClick(null, 3, 0);
        assertEquals(9004, awaitStarted(day).getIntExtra(CouponBillDealInfoActivity.ORDERID, 0));
    }

    @Test
    public void orderShowsItsCoupons() {
        // as MsgCouponActivity opens a coupon-sales message whose DataId is 9001
        Intent intent = intent(CouponBillDealInfoActivity.class).putExtra("ORDERID", Integer.valueOf("9001"));
        // The extra is put as an Integer, the same way the other tests read ORDERID with
        // getIntExtra.
        CouponBillDealInfoActivity a = start(intent);
        // The whole object is compared, so the field order and the empty CodeId are part of the
        // check.
        assertEquals("{\"CodeId\":\"\",\"OrderId\":9001}", sent("/Bill/OrderCodeList").toString());
        ListView list = (ListView) a.findViewById(R.id.lv_coupons);
        // Row 0 is the order header and row 1 is the first coupon, so position 2 below is the
        // second coupon.
        assertEquals("¥|23|已支付|购买时间|2024-06-02 10:15:00|支付单号|WX4200002024060201|订单号|DD202406020001|",
                texts(list.getAdapter().getView(0, null, list)));
        assertEquals("8|10元除草剂优惠券|YH20240001|绑定时间：2024-06-01 09:30:00|激活时间：|",
                texts(list.getAdapter().getView(1, null, list)));
        list.performItemClick(null, 2, 0);
        CouponModel coupon = (CouponModel) awaitStarted(a).getSerializableExtra(OperationActivity.INTENT_COUPON_DATA);
        assertEquals("LC1002|3", coupon.getLCode() + "|" + coupon.getState());
        // The close button must finish the screen.
        a.findViewById(R.id.tv_coupon_deal_close).performClick();
        assertTrue(a.isFinishing());
    }
}
