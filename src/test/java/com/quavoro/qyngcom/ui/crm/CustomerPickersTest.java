/*
 * Tests the customer picker flow and the filtered search result list. CustomerSelector starts
 * CustomerSelectedActivity for a result from a plain caller activity. The test builds that
 * activity from the recorded intent, clicks a row, and passes the activity's result back through
 * selector.onActivityResult to reach the listener. Further tests check that a recreated picker
 * keeps one customer fragment with three pages. They also check that SearchResultActivity queries
 * by the CustomerSearchModel it is given and pages on from its last row.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a customer (CustomerSelector) and the filter result list.
 */
@Category(FullApp.class)
public class CustomerPickersTest extends CrmTestBase {

    @Test
    public void customerSelectorReturnsTheTappedCustomerButNotAStoppedOne() throws Exception {
        signIn("1002");
        // A bare Activity serves as caller because the result is handed back to the selector by
        // hand below.
        Activity caller = Robolectric.setupActivity(Activity.class);
        final List<CustomerModel> chosen = new ArrayList<>();
        CustomerSelector selector = new CustomerSelector(caller).setTitle("选择客户");
        selector.start(new CustomerSelector.OnCustomerSelectorListener() {
            @Override
            public void onResult(boolean isOk, List<CustomerModel> customers) {
                chosen.addAll(customers);
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        CustomerSelectedActivity select = Robolectric.buildActivity(CustomerSelectedActivity.class, started.intent).setup().get();
        assertEquals("选择客户", select.getTitle().toString());
        // Only active customers may be chosen: the stopped one is not listed.
        ListView list = pickerRows(select, 5);
        assertEquals("0", request("/Customer/AllCustomerList").fields.get("StopFlag").getAsString());

        // Position 3 is the fourth listed row; the assertion below expects it to be customer 502.
        list.performItemClick(null, 3, 0);
        assertTrue(select.isFinishing());
        // Robolectric does not deliver activity results on its own, so the request code, result
        // code and intent are read from the shadows and passed to the selector, which then calls
        // the listener.
        selector.onActivityResult(started.requestCode, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(502, chosen.get(0).getCustomerId());
    }

    @Test
    public void pickerRecreatedKeepsOneCustomerListWithItsThreePages() throws Exception {
        signIn("1002");
        Activity caller = Robolectric.setupActivity(Activity.class);
        new CustomerSelector(caller).setTitle("选择客户").start();
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // recreate() destroys and rebuilds the activity from its saved state, so the check below
        // would catch a second CustomerFragment or extra pages added on restore.
        CustomerSelectedActivity select = Robolectric.buildActivity(CustomerSelectedActivity.class, intent).setup().recreate().get();
        String found = "";
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            // Each top-level fragment is written with its child count, so one CustomerFragment
            // holding three pages gives exactly "CustomerFragment:3 ".
            found += f.getClass().getSimpleName() + ":" + f.getChildFragmentManager().getFragments().size() + " ";
        }
        assertEquals("CustomerFragment:3 ", found);
        pickerRows(select, 5);
    }

    @Test
    public void filterResultsListTheMatchingCustomers() throws Exception {
        signIn("1004");
        CustomerSearchModel model = new CustomerSearchModel();
        model.setChannelType("零售商");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra(SearchResultActivity.DATA_KEY, model)).setup().get();
        waitForRows(((mListView) result.findViewById(R.id.lv_customers_result)).getListView(), 4);
        assertEquals("零售商", request("/Customer/Query").fields.get("ChannelType").getAsString());
    }

    @Test
    public void filterResultsLoadMoreAsksAfterTheLastRow() throws Exception {
        signIn("1004");
        CustomerSearchModel model = new CustomerSearchModel();
        model.setChannelType("零售商");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra(SearchResultActivity.DATA_KEY, model)).setup().get();
        ListView list = ((mListView) result.findViewById(R.id.lv_customers_result)).getListView();
        waitForRows(list, 4);
        // The Id of the fourth and last row shown is kept to compare with the LastId of the next
        // page request.
        int last = ((CustomerModel) row(list, 3)).getCustomerId();
        // The next page starts after the last row shown: the four are not listed again.
        result.loadMore();
        awaitAnswers();
        // Still four rows: the next page added none, so none of the first four was listed twice.
        assertEquals(4, rows(list));
        // LastId is read from the JSON in the request's data parameter and must equal the last
        // row's Id.
        assertEquals(last, new JSONObject(server.last("/Customer/Query").params.get("data")).optInt("LastId"));
    }

}
