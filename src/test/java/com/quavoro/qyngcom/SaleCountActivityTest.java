/*
 * Checks the sales history screen for circle 501 through three steps. The first page loads two
 * records from /Circle/SaleInfoList. A footer refresh then asks for page 2, which is empty, and
 * gets exactly one toast. Finally the menu's type dialog reloads from page 1 with the checked type
 * ids. Each step polls the list, the toasts or the server's record, because replies arrive
 * asynchronously.
 */
package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavoro.qyngcom.widget.TypeSelectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A circle's sales history (biz.util.open salehistorylist): pages of records, a type filter.
 */
public class SaleCountActivityTest extends AppTestBase {

    @Test
    public void salesHistoryListsAndFiltersByType() {
        // The circle id travels in the "id" extra and reaches the server as circleId.
        SaleCountActivity a = Robolectric.buildActivity(SaleCountActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_feedback);
        waitUntil("records", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("501", server.last("/Circle/SaleInfoList").param("circleId"));

        // the last page is empty: "no more" once
        a.onFooterRefresh(null);
        waitUntil("page 2", new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertEquals("2", server.last("/Circle/SaleInfoList").param("page"));
        // Asserting exactly one toast catches a second toast from the same empty page.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        shadowOf(a).clickMenuItem(0);
        waitUntil("the type dialog", new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.type_view) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TypeSelectView types = (TypeSelectView) dialog.findViewById(R.id.type_view);
        // The dialog shows three type boxes. Checking the second and third is expected to send
        // infoTypeIds as "2,1".
        assertEquals(3, types.getChildCount());
        ((CheckBox) types.getChildAt(1)).setChecked(true);
        ((CheckBox) types.getChildAt(2)).setChecked(true);
        dialog.findViewById(R.id.confirm_btn).performClick();
        waitUntil("the filtered list", new Condition() {
            @Override
            public boolean holds() {
                // Applying a filter restarts paging, so the new request shows up as page going
                // back to 1.
                return "1".equals(server.last("/Circle/SaleInfoList").param("page"));
            }
        });
        assertEquals("2,1", server.last("/Circle/SaleInfoList").param("infoTypeIds"));
        assertTrue(!dialog.isShowing());
    }
}
