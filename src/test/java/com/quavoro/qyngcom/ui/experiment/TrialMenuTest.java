package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.main.AppMenuModel;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;

/** The full app's home menu entry 探索试验 opens the records of that trial type. */
@Category(FullApp.class)
public class TrialMenuTest extends ExpTestBase {

    /** The tile of the home menu named name, as [grid, position], or null. */
    static Object[] tile(View v, String name) {
        if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (name.equals(((AppMenuModel) g.getAdapter().getItem(i)).getName())) {
                    return new Object[]{g, i};
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Object[] t = tile(((ViewGroup) v).getChildAt(i), name);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void menuEntryOpensTheRecordsOfItsType() throws Exception {
        login("13800000002", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Object[][] t = new Object[1][];
        waitUntil("the menu", new Condition() {
            public boolean holds() {
                return (t[0] = tile(main.getWindow().getDecorView(), "探索试验")) != null;
            }
        });
        ((GridView) t[0][0]).performItemClick(null, (Integer) t[0][1], 0);
        RecodesActivity records = follow(main, RecodesActivity.class);
        assertEquals(ExperienceType.探索试验, records.getIntent().getSerializableExtra("intent_key_expType"));
        ListView list = TrialListsTest.rows(records, 1);
        assertEquals("探索试验", request("/Experience/List").param("experienceType"));
        assertEquals("303", TrialListsTest.tap(list, 0).getId());
        next(records, ExperimentDetailActivity.class);
    }
}
