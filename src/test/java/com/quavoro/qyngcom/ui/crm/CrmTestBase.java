package com.quavoro.qyngcom.ui.crm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Recorded;

/**
 * A seeded user signed in as the login leaves it (token t&lt;Id&gt;, the user, the first circle
 * as circle user), the customer config SplashActivity stores, a tab host, and small helpers.
 */
public abstract class CrmTestBase extends AppTestBase {

    /**
     * Hosts a tab fragment as MainActivity.setTabSelection does: added to R.id.fl_main of a
     * ToolBarActivity under the tag "PartnersFragment".
     */
    public static class TabHost extends ToolBarActivity {
        static Fragment tab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout main = new FrameLayout(this);
            main.setId(R.id.fl_main);
            setContentView(main);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, tab, "PartnersFragment").commit();
        }
    }

    protected UserModel signIn(String id) {
        JsonObject record = null;
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) record = u;
        }
        UserModel user = new Gson().fromJson(record, UserModel.class);
        MApplication.setToken("t" + id);
        MApplication.setUsermodel(user);
        MApplication.setCircleUser(user.getCustomerModel());
        // What SplashActivity keeps from Customer/ConfigData.
        MSPUtils sp = new MSPUtils(RuntimeEnvironment.getApplication());
        sp.setString("CUSTOMER_CONFIG_CHANNEL", "[\"省平台\",\"县级商\",\"零售商\"]");
        sp.setString("CUSTOMER_CONFIG_PRODUCT", "[\"除草剂\",\"杀虫剂\",\"杀菌剂\"]");
        sp.setString("CUSTOMER_CONFIG_STATUS", "[\"启用\",\"停用\"]");
        return user;
    }

    protected TabHost openTab(Fragment tab) {
        TabHost.tab = tab;
        return Robolectric.buildActivity(TabHost.class).setup().get();
    }

    /** Rows of a list, without header and footer views. */
    protected static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    protected static Object row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getItem(i);
    }

    protected void waitForRows(final ListView list, final int n) {
        waitUntil(n + " rows", new Condition() {
            @Override
            public boolean holds() {
                return rows(list) == n;
            }
        });
    }

    /** The latest request to a path ending so, once it has come. */
    protected Recorded request(final String pathEnd) {
        waitUntil(pathEnd, new Condition() {
            @Override
            public boolean holds() {
                return server.last(pathEnd) != null;
            }
        });
        return server.last(pathEnd);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    protected static void clickButton(int which) {
        Dialog d = dialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the latest alert dialog's list. */
    protected static void pickItem(int index) {
        Dialog d = dialog();
        ListView list = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        list.performItemClick(null, index, 0);
        ShadowLooper.idleMainLooper();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE;
}
