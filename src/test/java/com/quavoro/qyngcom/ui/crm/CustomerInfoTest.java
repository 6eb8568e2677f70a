/*
 * Covers the customer detail screen opened for a customer Id: its header, its tabbed pages and
 * when each page loads, what a user's rights allow, and the navigation screen the map starts.
 * open() builds the activity and waits until the tab bar is filled, because the tabs appear only
 * after the activity has loaded. page() selects a tab by its title and returns the view of that
 * page's fragment. Tests sign in a seeded user first, because the pages and state shown depend on
 * who asks.
 */
package com.quavoro.qyngcom.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer detail (CustomerInfoActivity, as a customer row opens it) and its pages.
 */
public class CustomerInfoTest extends CrmTestBase {

    private CustomerInfoActivity open(int customerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class)
                .putExtra(CustomerInfoActivity.CUSTOMER_ID, customerId);
        final CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
        waitUntil("the pages", new Condition() {
            @Override
            public boolean holds() {
                // The tab bar starts empty, so a nonzero count marks the point where pages can be
                // looked up by title.
                return ((TabLayout) info.findViewById(R.id.tab_info)).getTabCount() > 0;
            }
        });
        return info;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View page(CustomerInfoActivity info, String title) {
        TabLayout tabs = info.findViewById(R.id.tab_info);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTabAt(i).getText())) {
                ((ViewPager) info.findViewById(R.id.view_info)).setCurrentItem(i);
                ViewPager pager = info.findViewById(R.id.view_info);
                return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        // Reached when no tab carries the title, as when the user's rights leave a page out.
        throw new AssertionError("no page " + title);
    }

    @Test
    public void detailShowsTheCustomerAndLoadsEachPageWhenShown() throws Exception {
        signIn("1001");
        CustomerInfoActivity info = open(501);
        assertEquals("501", request("/Customer/BaseInfo").fields.get("CustomerId").getAsString());
        assertEquals("示例经销商", text(info.getWindow().getDecorView(), R.id.tv_customer_name));
        assertEquals(8, ((TabLayout) info.findViewById(R.id.tab_info)).getTabCount());
        View base = page(info, "基本信息");
        assertEquals("91210102MA0000001X", text(base, R.id.tv_base_tax));
        // Only the base page has been shown so far, so no contact request may have been sent yet.
        assertEquals(null, server.last("/Customer/ContactInfo"));

        final ListView contacts = page(info, "联系人").findViewById(R.id.list_contact);
        assertEquals("501", request("/Customer/ContactInfo").fields.get("CustomerId").getAsString());
        waitForRows(contacts, 2);

        final View depart = page(info, "上下级");
        waitUntil("the unit counts", new Condition() {
            @Override
            public boolean holds() {
                // The counts appear inside the radio button labels, so the text is polled until
                // the lower-unit count reads 2.
                return text(depart, R.id.rb_depart_down).equals("下级单位（2）");
            }
        });
        assertEquals("上级单位（1）", text(depart, R.id.rb_depart_up));

        // The change-record page uses an admin path and sends the customer as ServiceCustomerId
        // rather than CustomerId.
        waitForRows((ListView) page(info, "变更记录").findViewById(R.id.list_data), 3);
        assertEquals("501", request("/Admin/Customer/GetChangeRecordPageList").fields.get("ServiceCustomerId").getAsString());

        // The map of a located customer opens the navigation screen.
        page(info, "基本信息").findViewById(R.id.img_map).performClick();
        Intent nav = shadowOf(info).getNextStartedActivity();
        CustomerNavActivity.CustomerAddress address = (CustomerNavActivity.CustomerAddress) nav.getSerializableExtra(CustomerNavActivity.INTENT_KEY_MAP_INFO);
        // The latitude is a double, so it is compared within 0.001 of the seeded customer's value.
        assertEquals(41.796, address.Latitude, 0.001);
        CustomerNavActivity map = Robolectric.buildActivity(CustomerNavActivity.class, nav).setup().get();
        assertEquals("辽宁省沈阳市和平区示例路1号", text(map.getWindow().getDecorView(), R.id.tv_detail_address));
    }

    @Test
    public void aPageChosenBeforeItIsBuiltLoadsTheCustomer() throws Exception {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class)
                .putExtra(CustomerInfoActivity.CUSTOMER_ID, 501);
        // The controller stops short of visible(), so a tab can be chosen before the pager lays
        // out its pages.
        ActivityController<CustomerInfoActivity> c = Robolectric.buildActivity(CustomerInfoActivity.class, intent).create().start().resume();
        final TabLayout tabs = c.get().findViewById(R.id.tab_info);
        waitUntil("the pages", new Condition() {
            @Override
            public boolean holds() {
                return tabs.getTabCount() > 0;
            }
        });
        // The certificate tab is chosen before the pages are laid out: it loads once built.
        tabs.getTabAt(6).select();
        c.visible();
        // request() waits for the call, so this passes only if the late-built page still sends its
        // own request once visible() lays it out.
        assertEquals("501", request("/Customer/CertInfo").fields.get("CustomerId").getAsString());
    }

    @Test
    public void pagesFollowTheUsersViewRightsAndTheStateIsShown() throws Exception {
        signIn("1003");
        CustomerInfoActivity info = open(513);
        // For user 1003 on customer 513 a single tab remains, showing that pages are filtered by
        // the user's view rights.
        assertEquals(1, ((TabLayout) info.findViewById(R.id.tab_info)).getTabCount());
        assertEquals("停用", text(info.getWindow().getDecorView(), R.id.tv_customer_state));

        // Signing in again switches the user before the second detail screen is built.
        signIn("1001");
        info = open(511);
        assertEquals("联系人电话待核实", text(info.getWindow().getDecorView(), R.id.tv_customer_state));
    }

    @Test
    public void navigationNeedsTheCustomersPosition() throws Exception {
        CustomerNavActivity.CustomerAddress address = new CustomerNavActivity.CustomerAddress();
        address.detailAddress = "示例路1号";
        Intent intent = new Intent().putExtra(CustomerNavActivity.INTENT_KEY_MAP_INFO, address);
        CustomerNavActivity map = Robolectric.buildActivity(CustomerNavActivity.class, intent).setup().get();
        // No coordinates: the customer has no place to navigate to.
        map.endClick(null);
        assertEquals("未获取到该客户的地理位置信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(map.findViewById(R.id.bmapView) != null);
    }

    @Test
    public void navigationWaitsForAValidFixOfTheUser() throws Exception {
        // Fine location is granted so that the failure comes from the location fix rather than
        // from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location.fail property is how this test gets no valid position; it is JVM-wide,
        // hence the finally block that clears it for later tests.
        System.setProperty("location.fail", "true");
        try {
            CustomerNavActivity.CustomerAddress address = new CustomerNavActivity.CustomerAddress();
            address.Latitude = 41.796;
            address.Longitude = 123.43;
            Intent intent = new Intent().putExtra(CustomerNavActivity.INTENT_KEY_MAP_INFO, address);
            CustomerNavActivity map = Robolectric.buildActivity(CustomerNavActivity.class, intent).setup().get();
            // The main looper is idled so the location result has been handled before navigation
            // is tried.
            ShadowLooper.idleMainLooper();
            map.endClick(null);
            assertEquals("未获取到当前位置的地理位置信息！", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("location.fail");
        }
    }
}
