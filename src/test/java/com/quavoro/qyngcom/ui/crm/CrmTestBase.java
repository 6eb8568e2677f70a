package com.quavoro.qyngcom.ui.crm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SplashActivity;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Recorded;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app started as its host starts it (the splash stores the customer config, then the main
 * screen), a seeded user logged in through the app's login, its third tab, and small helpers.
 */
public abstract class CrmTestBase extends AppTestBase {

    protected MainActivity main;

    /** Logs the seeded user with that Id in through LogInUtils. */
    protected UserModel signIn(String id) throws Exception {
        return login("1380000000" + id.charAt(3), "123456");
    }

    /**
     * Starts the app (consent given before), logs the user in and taps the third tab (circle or
     * customers); answers the tab's fragment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openTab(String id) throws Exception {
        ShareData.saveData(ShareData.SP_KEY_IS_SHOW_PRIVACY_POLICY, true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the customer config", new Condition() {
            @Override
            public boolean holds() {
                return !new MSPUtils(splash).getString("CUSTOMER_CONFIG_PRODUCT").isEmpty();
            }
        });
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        final Intent[] next = new Intent[1];
        waitUntil("the main screen", new Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        signIn(id);
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        main.findViewById(R.id.rbt_friends).performClick();
        ShadowLooper.idleMainLooper();
        return (T) main.getSupportFragmentManager().findFragmentByTag("PartnersFragment");
    }

    /** The page of that type of a tab with pages (CustomerFragment). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Fragment tab, Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type);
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

    /** The customer picker's list of all the company's customers, once it shows n rows. */
    protected ListView pickerRows(CustomerSelectedActivity select, int n) {
        CustomerFragment customers = (CustomerFragment) select.getSupportFragmentManager().findFragmentByTag("CUSTOMER_FRAGMENT");
        MyResponsibleFragment all = null;
        for (Fragment f : customers.getChildFragmentManager().getFragments()) {
            if (f instanceof MyResponsibleFragment) all = (MyResponsibleFragment) f;
        }
        ListView list = ((mListView) all.getView().findViewById(R.id.lv_customers_my)).getListView();
        waitForRows(list, n);
        return list;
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
