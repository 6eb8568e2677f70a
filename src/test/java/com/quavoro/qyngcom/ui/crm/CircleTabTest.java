/*
 * Exercises the circle tab as openTab returns it after a seeded member logs in. It covers the
 * header fields, the paged child-customer list, switching the circle customer through a dialog,
 * and the search screen started from the tab's menu. The tab loads asynchronously, so every test
 * waits on list rows or recorded server requests rather than on fixed delays. The tab field holds
 * the fragment so that text() and list() can read its view.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Recorded;

/**
 * The basic app's circle tab (CustomerForBaseAppFragment) as MainActivity shows it to a member.
 */
public class CircleTabTest extends CrmTestBase {

    /**
     * Set by each test's openTab call; text() and list() dereference its view, so calling them
     * before that throws a NullPointerException.
     */
    private CustomerForBaseAppFragment tab;

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private ListView list() {
        // The rows sit inside the mListView wrapper, so it is unwrapped to reach the ListView
        // whose adapter waitForRows counts.
        return ((mListView) tab.getView().findViewById(R.id.list_data)).getListView();
    }

    @Test
    public void circleShowsItsCustomerAndChildCustomers() throws Exception {
        tab = openTab("1001");
        assertEquals("张三", text(R.id.tv_show_name));
        assertEquals("示例经销商", text(R.id.tv_show_content));
        assertEquals("县级商", ((TextView) ((LinearLayout) tab.getView().findViewById(R.id.ll_marker)).getChildAt(0)).getText());
        waitForRows(list(), 3);
        Recorded r = request("/Customer/QueryChildWithNum");
        assertEquals("501", r.fields.get("ServiceCustomerId").getAsString());
        assertEquals("1", r.fields.get("Page").getAsString());
        assertEquals("零售商：3", text(R.id.tv_retailer));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        tab = openTab("1001");
        waitForRows(list(), 3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the load-more attempt fails; the original info is kept so it can
        // be restored for the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.loadMore();
        awaitAnswers();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The server is reset before the retry, so the request read below is the one the second
        // loadMore sends.
        server.reset();
        tab.loadMore();
        // Page 2 is the page after the first one loaded; had the failed attempt advanced the
        // counter, page 3 would be requested.
        assertEquals("2", request("/Customer/QueryChildWithNum").fields.get("Page").getAsString());
    }

    @Test
    public void switchingTheCircleCustomerReloadsTheTab() throws Exception {
        tab = openTab("1001");
        waitForRows(list(), 3);
        tab.getView().findViewById(R.id.tv_change_user).performClick();
        assertEquals("省平台,县级商,零售商", request("/Customer/GetKlhyOwnerCustomerList").fields.get("ChannelType").getAsString());
        waitUntil("the customer list", new Condition() {
            @Override
            public boolean holds() {
                // All three checks are needed: the latest dialog may still be an earlier one, may
                // not be showing yet, or may have no list built.
                return dialog() instanceof AlertDialog && dialog().isShowing() && ((AlertDialog) dialog()).getListView() != null;
            }
        });
        // The member's customers, newest first: 示例零售店, 示例经销商.
        pickItem(0);
        // Picking the first item makes 502 the application's circle customer, which the header and
        // the reloaded list then follow.
        assertEquals(502, MApplication.getCircleUser().getCustomerId());
        assertEquals("示例零售店", text(R.id.tv_show_content));
        // Zero rows is awaited so the old customer's three children are known to be gone before
        // the new request is checked.
        waitForRows(list(), 0);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // No reset happens in this test, so server.last keeps returning the earlier 501
                // request until the reload for 502 arrives.
                return server.last("/Customer/QueryChildWithNum").fields.get("ServiceCustomerId").getAsInt() == 502;
            }
        });
        // A retailer has no county dealers below it.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_distributor_county).getVisibility());
    }

    @Test
    public void searchLooksAmongTheCirclesChildCustomers() throws Exception {
        tab = openTab("1001");
        tab.onOptionsItemSelected(new RoboMenuItem(0));
        // The fragment starts the search through its host, so the started intent is read from
        // MainActivity's shadow.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(501, started.getIntExtra(SearchCustomerActivity.INTENT_KEY_CUSTOMER_ID, 0));
        SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("丰收");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = ((mListView) search.findViewById(R.id.list_datas)).getListView();
        waitForRows(results, 1);
        assertEquals("丰收农资", ((CustomerModel) row(results, 0)).getCustomerName());
        Recorded r = request("/Customer/QueryChild");
        assertEquals("501", r.fields.get("ServiceCustomerId").getAsString());
        assertEquals("丰收", r.fields.get("Keyword").getAsString());
    }
}
