/*
 * Drives the shared screen classes under Robolectric: each activity is built with setup() and its
 * views are found by id. One test uses isInside to check how the views nest, checks the toolbar's
 * title, shadow and hide behaviour, and then checks that the home item finishes the screen. Two
 * tests run the single-choice picker, first with no extras and then with two ConfigModel items.
 * The main looper is idled before rows are read so that posted list work has run, and the tapped
 * row's result is read back through the activity's shadow.
 */
package com.quavoro.qyngcom.ui.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The base screens every area builds on: RootActivity puts a screen's layout into its content
 * area above the empty view; ToolBarActivity adds the toolbar whose back button leaves the
 * screen; the generic pickers return the tapped item.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Walks up the parent chain from view and compares by identity. The loop stops at the first
     * parent that is not a View, such as the root's parent or null. So a view counts as inside
     * itself, and false means the ancestor was never met.
     */
    private static boolean isInside(View view, View ancestor) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void toolbarScreenWrapsContentAndBackLeaves() {
        ToolbarTestActivity activity = Robolectric.buildActivity(ToolbarTestActivity.class).setup().get();
        View content = activity.findViewById(R.id.menu_search);
        assertTrue(isInside(content, activity.findViewById(R.id.ll_root_contentview)));
        // The content area must itself sit under root_content, so the two checks together pin the
        // nesting from the screen's own view up to the root.
        assertTrue(isInside(activity.findViewById(R.id.ll_root_contentview), activity.findViewById(R.id.root_content)));
        // The toolbar is the action bar: the screen's title shows in it.
        assertNotNull(activity.getSupportActionBar());
        activity.setTitle("工具栏");
        assertEquals("工具栏", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow).getVisibility());

        // hideBar is checked on the whole bar_layout going GONE, not only on the toolbar.
        activity.hideBar();
        assertEquals(View.GONE, activity.findViewById(R.id.bar_layout).getVisibility());

        // android.R.id.home is the id the back arrow sends; handling it must finish the activity,
        // which isFinishing then reports.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerWithoutItemsShowsEmptyView() {
        SingleSelectActivity activity = Robolectric.buildActivity(SingleSelectActivity.class).setup().get();
        // Without idling, rows or the empty view set up by posted work would not be in place yet.
        ShadowLooper.idleMainLooper();
        // With no extras at all, the title and the empty-view text come from the picker's own
        // defaults.
        assertEquals("请选择", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("暂无数据", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void pickerReturnsTappedItemAndMarksSelected() {
        ArrayList<Serializable> items = new ArrayList<>();
        for (String[] kv : new String[][]{{"1", "经销商"}, {"2", "零售商"}}) {
            ConfigModel model = new ConfigModel();
            model.setKey(kv[0]);
            model.setValue(kv[1]);
            items.add(model);
        }
        // SELECT_ID_KEY "2" matches the key of the second model, so row 1 is expected to show as
        // checked.
        Intent intent = new Intent()
                .putExtra(SingleSelectActivity.TITLE_KEY, "客户类型")
                .putExtra(SingleSelectActivity.DATAES_KEY, items)
                .putExtra(SingleSelectActivity.SELECT_ID_KEY, "2");
        SingleSelectActivity activity = Robolectric.buildActivity(SingleSelectActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_data);
        ShadowLooper.idleMainLooper();
        assertEquals("客户类型", activity.getTitle().toString());
        // getChildAt indexes laid-out children, so child 1 is the second item only while the list
        // starts at its top.
        assertEquals("零售商", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((android.widget.Checkable) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        // Fewer than 10 items: no search box.
        assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());

        // Tapping row 0 must finish the screen with RESULT_OK and return that row's model, whose
        // key is "1".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ConfigModel chosen = (ConfigModel) shadowOf(activity).getResultIntent()
                .getSerializableExtra(SingleSelectActivity.RESULT_DATA_KEY);
        assertEquals("1", chosen.getKey());
    }
}
