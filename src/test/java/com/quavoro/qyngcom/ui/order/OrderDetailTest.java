/*
 * Robolectric tests that start each read-only order-detail screen by class name with its order
 * number, wait for the asynchronously loaded lines, then check the request the screen posted and
 * the text it shows. The three helpers each cover one way the screens lay out lines: a ListView
 * that gets its adapter late, one rendered adapter row, or a container that receives its first
 * child view. Each test reads server.last only after its wait, because the detail request is
 * recorded only once the screen has loaded. OrderTestBase supplies start, texts, text, waitUntil
 * and the recorded server.
 */
package com.quavoro.qyngcom.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

import org.junit.Test;

/**
 * The read-only notices the web pages open (biz.util.open *_order_detail): the notice loaded by
 * its number, its lines and totals.
 */
public class OrderDetailTest extends OrderTestBase {

    /**
     * The adapter is set only when the detail answer has arrived, so a non-null adapter marks the
     * load as finished. Returning it after the wait means the caller never gets null; if it never
     * appears, waitUntil fails under the label "lines".
     */
    private static ListAdapter awaitLines(Activity a) {
        final ListView list = (ListView) a.findViewById(R.id.lv_detail);
        waitUntil("lines", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null;
            }
        });
        return list.getAdapter();
    }

    private static String line(Activity a, ListAdapter lines, int i) {
        // getView with a null convertView inflates a fresh row, with the list as parent so layout
        // parameters resolve. The row is not attached, so texts reads only that row's visible
        // TextViews.
        return texts(lines.getView(i, null, (ListView) a.findViewById(R.id.lv_detail)));
    }

    /**
     * This is for screens that add their lines as children of a ViewGroup instead of using an
     * adapter. Only the first child is returned, so checks on later lines need their own lookup.
     */
    private static View awaitChild(Activity a, final int id) {
        final android.view.ViewGroup group = (android.view.ViewGroup) a.findViewById(id);
        waitUntil("a line", new Condition() {
            @Override
            public boolean holds() {
                return group.getChildCount() > 0;
            }
        });
        return group.getChildAt(0);
    }

    @Test
    public void shippingRequestDetail() {
        Activity a = start("ui.order.SendOutDetailActivity", "order_number_key", "FS202406050001");
        ListAdapter lines = awaitLines(a);
        // The detail request carries OrderType inside its strJson parameter. The shipping-request
        // screen must ask with 7, so a wrong type that still returned data would fail here.
        assertEquals(7, strJsonObject(server.last("/GetDetailsByOrderNo")).get("OrderType").getAsInt());
        assertEquals(2, lines.getCount());
        assertEquals("示例代理商", text(a, R.id.tv_agent).getText().toString());
        // endsWith is needed because the label and the number share one TextView.
        assertTrue(text(a, R.id.tv_relate_approve).getText().toString().endsWith("审批编号：SP202406010001"));
        // the gift line (proType 1) has no price and is not in the total
        assertEquals("1100.00元", text(a, R.id.tv_total_amount).getText().toString());
        assertTrue(line(a, lines, 0).contains("协议价 110.00 元（2024-01-01 至 2024-12-31）"));
        // Each visible TextView is followed by "|", so "元|" matches any shown text ending in 元;
        // its absence shows the gift row displays no amount.
        assertTrue(!line(a, lines, 1).contains("元|"));
    }

    @Test
    public void transferRequestDetailWaitsForFinanceOnOutPrices() {
        Activity a = start("ui.order.AllotDetailActivity", "order_number_key", "TS202406050001");
        ListAdapter lines = awaitLines(a);
        TextView outTotal = text(a, R.id.tv_out_total);
        // The out total stays empty and shows only the finance hint, because out prices are filled
        // in during the finance review.
        assertEquals("", outTotal.getText().toString());
        assertEquals("由财务计算后填写", outTotal.getHint().toString());
        assertEquals("880.00元", text(a, R.id.tv_in_total).getText().toString());
        assertTrue(line(a, lines, 0).contains("调出数量|10箱|"));
        assertTrue(line(a, lines, 1).contains("调货数量|3箱|"));
    }

    @Test
    public void shippingNoticeDetailIsReadOnly() {
        // The same screen that OrderReviewTest opens with isEdit true; false gives the read-only
        // detail.
        Activity a = start("ui.trace.FahuoFuheActivity", "OrderNumber", "FH202406050002", "isEdit", false);
        View row = awaitChild(a, R.id.ll_products_item);
        assertEquals(15, strJsonObject(server.last("/Order/GetDetailById")).get("OrderType").getAsInt());
        assertEquals("发货通知单详情", a.getTitle().toString());
        // In read-only mode the confirm button is GONE, not just disabled.
        assertEquals(View.GONE, a.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_weituo).getVisibility());
        // The row text has a space before 元 ("400.00 元"), whereas the total field writes
        // "400.00元".
        assertTrue(texts(row).contains("400.00 元"));
    }

    @Test
    public void shippingNoticeDetailShowsItsTotal() {
        Activity a = start("ui.trace.FahuoFuheActivity", "OrderNumber", "FH202406050002", "isEdit", false);
        awaitChild(a, R.id.ll_products_item);
        assertEquals("400.00元", text(a, R.id.tv_totalamout).getText().toString());
    }

    @Test
    public void transferAndReturnNoticeDetails() {
        // Two screens run in one test, so each OrderType check must follow its own screen's wait;
        // server.last returns only the latest matching request.
        Activity a = start("ui.trace.TiaohuoFuheDetailActivity", "data_ordernumber", "TH202406050002");
        assertTrue(texts(awaitChild(a, R.id.ll_tiaohuo_content)).contains("调入金额|660元|"));
        assertEquals(17, strJsonObject(server.last("/Order/GetDetailById")).get("OrderType").getAsInt());

        a = start("ui.trace.TuihuoFuheDetailActivity", "data_ordernumber", "RT202406050002");
        assertTrue(texts(awaitChild(a, R.id.ll_content_tuihuo)).contains("过期退货"));
        // The return notice asks with type 16, and the transfer notice above with 17.
        assertEquals(16, strJsonObject(server.last("/Order/GetDetailById")).get("OrderType").getAsInt());
    }
}
