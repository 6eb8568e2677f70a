/*
 * Drives the customer tab that MainActivity hosts, through its three pages, against the recorded
 * server. It checks what each signed-in account sees and which requests leave: the tab labels per
 * account, the company list with its counts, the filter screen's effect on list and request, a
 * subordinate's customers, giving back a shared customer, the search screen with its history, and
 * fresh pages after a sign-out. Each test opens the tab through openTab and keeps it in tab.
 * Screens started for a result are built separately from the started intent, and their results are
 * handed back with receiveResult.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.bean.crm.SubordinateModel;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import backend.Recorded;

/**
 * The full app's customer tab (CustomerFragment and its three pages) as MainActivity shows it.
 */
@Category(FullApp.class)
public class CustomerTabTest extends CrmTestBase {

    /**
     * Set by each test through openTab; JUnit builds a new instance for each test, so no value
     * carries over from one test to the next.
     */
    private CustomerFragment tab;


    /**
     * Page lists sit inside the app's mListView wrapper; rows and clicks belong to the inner
     * ListView that it returns.
     */
    private static ListView list(Fragment page, int id) {
        return ((mListView) page.getView().findViewById(id)).getListView();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void adminSeesTheWholeCompanyAndOpensACustomer() throws Exception {
        tab = openTab("1002");
        TabLayout tabs = tab.getView().findViewById(R.id.tab_type);
        assertEquals("全公司的", tabs.getTabAt(0).getText());
        assertEquals("我下属的", tabs.getTabAt(1).getText());
        assertEquals("共享给我的", tabs.getTabAt(2).getText());
        MyResponsibleFragment all = page(tab, MyResponsibleFragment.class);
        ListView list = list(all, R.id.lv_customers_my);
        waitForRows(list, 6);
        assertEquals("1", request("/Customer/AllCustomerList").fields.get("Page").getAsString());
        assertEquals("零售商：4", text(all, R.id.tv_retailer));

        // Position 5 is the last of the six rows; the started intent must name the detail screen
        // and carry 501 as the customer id.
        list.performItemClick(null, 5, 0);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(501, info.getIntExtra(CustomerInfoActivity.CUSTOMER_ID, 0));
    }

    @Test
    public void nextUserGetsNewPagesAfterALogout() throws Exception {
        tab = openTab("1002");
        MyResponsibleFragment admins = page(tab, MyResponsibleFragment.class);
        // Leaves the customer tab for rbt_me before signing out and comes back through rbt_friends
        // after the next sign-in, idling the looper after each step so the switch and the sign-out
        // take effect.
        main.findViewById(R.id.rbt_me).performClick();
        LogInUtils.signOut(main);
        ShadowLooper.idleMainLooper();
        signIn("1004");
        main.findViewById(R.id.rbt_friends).performClick();
        ShadowLooper.idleMainLooper();
        // A different fragment instance, whose list then fills with the second account's four rows
        // instead of the admin's six.
        assertNotSame(admins, page(tab, MyResponsibleFragment.class));
        waitForRows(list(page(tab, MyResponsibleFragment.class), R.id.lv_customers_my), 4);
    }

    @Test
    public void salesmanFiltersHisCustomersAsHeTypes() throws Exception {
        tab = openTab("1004");
        assertEquals("我负责的", ((TabLayout) tab.getView().findViewById(R.id.tab_type)).getTabAt(0).getText());
        MyResponsibleFragment mine = page(tab, MyResponsibleFragment.class);
        ListView list = list(mine, R.id.lv_customers_my);
        waitForRows(list, 4);
        // Makes sure the list request is recorded before typing starts, so the count below starts
        // from it.
        request("/Customer/MyDutyList");

        ((EditText) mine.getView().findViewById(R.id.et_search_customer)).setText("绿田");
        waitForRows(list, 1);
        assertEquals("绿田农资店", ((CustomerModel) row(list, 0)).getCustomerName());
        // The salesman's list is filtered here; the admin's goes to the server.
        assertEquals(1, countRequests("/Customer/MyDutyList"));
    }

    /**
     * Counts every request the server recorded whose path ends with pathEnd; a suffix match lets
     * full paths with any prefix count.
     */
    private int countRequests(String pathEnd) {
        int n = 0;
        for (Recorded r : server.requests()) {
            if (r.path.endsWith(pathEnd)) n++;
        }
        return n;
    }

    @Test
    public void filterScreenNarrowsTheAdminsListAndItsCounts() throws Exception {
        tab = openTab("1002");
        MyResponsibleFragment all = page(tab, MyResponsibleFragment.class);
        ListView list = list(all, R.id.lv_customers_my);
        waitForRows(list, 6);
        assertEquals("零售商：4", text(all, R.id.tv_retailer));
        all.getView().findViewById(R.id.ll_screen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The filter screen is built from the intent the fragment started for a result, and its
        // result is later delivered to main with receiveResult.
        CustomerSearchPop pop = Robolectric.buildActivity(CustomerSearchPop.class, started.intent).setup().get();

        pop.findViewById(R.id.tv_channel_type).performClick();
        // Picks are made by position in the picker. The last request shows they went out as
        // ChannelType 零售商 and ExceptionState 2, and the retailer count falls from 4 to 1 along
        // with the list.
        pickItem(3);
        pop.findViewById(R.id.tv_customer_info_status).performClick();
        pickItem(2);
        pop.findViewById(R.id.btn_search).performClick();
        assertTrue(pop.isFinishing());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pop).getResultIntent());

        waitForRows(list, 1);
        assertEquals("绿田农资店", ((CustomerModel) row(list, 0)).getCustomerName());
        assertEquals("零售商：1", text(all, R.id.tv_retailer));
        Recorded r = server.last("/Customer/AllCustomerList");
        assertEquals("零售商", r.fields.get("ChannelType").getAsString());
        assertEquals("2", r.fields.get("ExceptionState").getAsString());
    }

    @Test
    public void subordinateOpensTheCustomersHeIsResponsibleFor() throws Exception {
        tab = openTab("1002");
        SubordinateFragment subs = page(tab, SubordinateFragment.class);
        ListView list = subs.getView().findViewById(R.id.list_subordinate);
        waitForRows(list, 3);
        assertEquals("陈业务", ((SubordinateModel) row(list, 0)).getSalerName());

        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A subordinate row opens its screen for a result with REQUEST_CODE_SUB_STRUCT, and that
        // screen's title is the subordinate's name followed by the fixed suffix.
        assertEquals(SubordinateFragment.REQUEST_CODE_SUB_STRUCT, started.requestCode);
        NextCustomerActivity next = Robolectric.buildActivity(NextCustomerActivity.class, started.intent).setup().get();
        assertEquals("陈业务-负责的客户", next.getTitle().toString());
        waitForRows((ListView) next.findViewById(R.id.list_next_customer), 2);
        // SalerId 2002 comes from the tapped row, not from the signed-in account.
        assertEquals("2002", request("/Customer/TaDutyList").fields.get("SalerId").getAsString());
    }

    @Test
    public void sharedCustomerCanBeGivenBack() throws Exception {
        tab = openTab("1002");
        ShareFragment shared = page(tab, ShareFragment.class);
        ListView list = list(shared, R.id.lv_customers_share);
        waitForRows(list, 2);
        assertEquals("县级商：0", text(shared, R.id.tv_distributor_county));

        // The long-click listener is called directly, with row 0 and no view. The confirmation's
        // OK then sends the cancel request for customer 503, with 1002, the signed-in account, as
        // ShareSalerId.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickButton(OK);
        Recorded r = request("/Admin/Customer/ShareSalerCancelShare");
        assertEquals("503", r.fields.get("CustomerId").getAsString());
        assertEquals("1002", r.fields.get("ShareSalerId").getAsString());
    }

    @Test
    public void searchFindsACustomerAndKeepsTheKeyword() throws Exception {
        tab = openTab("1004");
        // Menu item 1 starts the search screen for a result with the manager search type; the same
        // started intent is reused below to build the screen twice.
        tab.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchCustomerActivity.REQUEST_CODE, started.requestCode);
        assertEquals(CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER, started.intent.getSerializableExtra("intent_key_search_type"));
        SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, started.intent).setup().get();

        // An empty search lists everything but keeps no history.
        search.findViewById(R.id.tv_search).performClick();
        ListView results = ((mListView) search.findViewById(R.id.list_datas)).getListView();
        waitForRows(results, 6);
        ((EditText) search.findViewById(R.id.et_search)).setText("绿田");
        search.findViewById(R.id.tv_search).performClick();
        waitForRows(results, 1);
        assertEquals("绿田", request("/Customer/Query").fields.get("Keyword").getAsString());

        results.performItemClick(null, 0, 0);
        // Tapping the one result starts the detail screen with customer 511.
        assertEquals(511, shadowOf(search).getNextStartedActivity().getIntExtra(CustomerInfoActivity.CUSTOMER_ID, 0));

        // A second search screen built from the same intent shows the one saved keyword and its
        // history section.
        SearchCustomerActivity again = Robolectric.buildActivity(SearchCustomerActivity.class, started.intent).setup().get();
        ListView history = again.findViewById(R.id.list_history);
        assertEquals(1, rows(history));
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
    }
}
