/*
 * Drives two rules of the customer screens through real activities against the recorded server. A
 * search whose second page comes back empty shows the no-more toast and keeps the first page's
 * rows. A customer detail opened with no active network shows its empty view, builds no tabs and
 * toasts the connection error.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the customer lists rest on: the end of paging, and a load without a network.
 */
@Category(FullApp.class)
public class CustomerRulesTest extends CrmTestBase {

    @Test
    public void anEmptyNextPageEndsPaging() throws Exception {
        signIn("1004");
        SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class,
                new Intent().putExtra(SearchCustomerActivity.INTENT_KEY_SEARCH_TYPE, CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("农资");
        // The search runs only on this click, once the keyword is in the field; the first page
        // must show its three rows before loadMore, so the page asked for next is 2.
        search.findViewById(R.id.tv_search).performClick();
        ListView results = ((mListView) search.findViewById(R.id.list_datas)).getListView();
        waitForRows(results, 3);

        search.loadMore();
        // The wait is on the toast rather than on the rows: an empty page adds nothing, so the row
        // count alone cannot tell a finished request from one still in flight.
        waitUntil("the next page", new Condition() {
            @Override
            public boolean holds() {
                return RuntimeEnvironment.getApplication().getString(R.string.nomore).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("2", server.last("/Customer/Query").fields.get("Page").getAsString());
        // Still three rows, so the empty page neither cleared nor duplicated the first one.
        assertEquals(3, rows(results));
    }

    @Test
    public void withoutANetworkTheDetailShowsNoPages() throws Exception {
        signIn("1002");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before the activity is built, so the detail's first load already finds no active
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        final CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent().putExtra(CustomerInfoActivity.CUSTOMER_ID, 501)).setup().get();
        waitUntil("the empty view", new Condition() {
            @Override
            public boolean holds() {
                return info.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((TabLayout) info.findViewById(R.id.tab_info)).getTabCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_connect_error), ShadowToast.getTextOfLatestToast());
    }
}
