/*
 * Each test signs in, opens the destination search screen with an empty intent, types into its
 * search view and picks from its history list. A pick ends the screen with an OK result carrying
 * the chosen place, and a fresh instance is then opened to see what the history lists. The hint
 * view that stands for an empty history is checked before and after.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.NavigationHis;
import com.quavoro.qyngcom.ui.navigation.NavigationSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowLooper;

/**
 * The navigation destination search: a "lng;lat" entry is picked, saved as the user's history and
 * listed the next time; clearing empties it.
 */
@Category(FullApp.class)
public class NavigationHistoryTest extends MapTestBase {

    @Before
    public void logIn() throws Exception {
        signIn("13800000003");
    }

    private static NavigationSearchActivity open() {
        return open(NavigationSearchActivity.class, new Intent(), false);
    }

    private static void search(Activity a, String query) {
        ((SearchView) a.findViewById(R.id.searchview)).setQuery(query, true);
        // Submitting the query can leave work posted to the main thread, so the looper is drained
        // before the test reads the list or the toast.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_his);
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void pickedDestinationIsSavedAndListed() {
        NavigationSearchActivity a = open();
        assertTrue(shown(a, R.id.tv_tishi));
        search(a, "120.394314;36.080931");
        pick(a, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        NavigationHis his = (NavigationHis) shadowOf(a).getResultIntent()
                .getSerializableExtra(NavigationHis.getSerialversionuid());
        // The entry gives longitude first and latitude second, so "120.394314;36.080931" yields
        // lot 120.394314 and lat 36.080931.
        assertEquals("36.080931", his.getLat());
        assertEquals("120.394314", his.getLot());

        a = open();
        assertFalse(shown(a, R.id.tv_tishi));
        assertTrue(shown(a, R.id.tv_clear));
        ListView list = (ListView) a.findViewById(R.id.lv_his);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("120.394314", ((NavigationHis) list.getItemAtPosition(0)).getLot());

        click(a, R.id.tv_clear);
        assertTrue(shown(open(), R.id.tv_tishi));
    }

    @Test
    public void entryWithoutSeparatorIsRefused() {
        NavigationSearchActivity a = open();
        // A comma in place of ";" is refused with a toast and nothing is kept, so the hint stays
        // shown.
        search(a, "120.394314,36.080931");
        assertEquals("输入格式有误！", toast());
        assertTrue(shown(a, R.id.tv_tishi));
    }
}
