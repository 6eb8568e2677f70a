/*
 * Drives CircleSearchActivity in non-choice mode and checks the request sent to /Circle/Search,
 * the circle handed back when a circle row is tapped, and the user screen started when a member
 * row is tapped. It also checks the search history that is shown and stored. Each test begins with
 * search, which calls the query callbacks directly rather than typing into a SearchView. Rows are
 * found by data id through indexOf, so the tests don't depend on result order.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.UserDetailActivity;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.dto.SearchHisModel;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circle search as the partner list's search item opens it: results, the picked circle handed
 * back, a user opened, and the search kept in the history.
 */
public class CircleSearchTest extends CircleTestBase {

    /**
     * Signs in the seeded member and opens the screen with IS_CHOICE_MODEL_KEY false, then submits
     * the key right after setup. The returned activity may still be waiting for the search answer.
     */
    private CircleSearchActivity search(String key) {
        loginMember();
        CircleSearchActivity activity = open(CircleSearchActivity.class,
                intent(CircleSearchActivity.class).putExtra(CircleSearchActivity.IS_CHOICE_MODEL_KEY, false));
        activity.onQueryTextSubmit(key);
        return activity;
    }

    @Test
    public void picksCircle() {
        CircleSearchActivity activity = search("经销商");
        // request waits for a recorded request whose path ends in /Circle/Search. isuseStop is
        // expected as "0" here, while the picker's own search expects "1".
        Recorded sent = request("/Circle/Search");
        assertEquals("经销商", sent.param("keyword"));
        assertEquals("0", sent.param("isuseStop"));
        // Waits until the rows are shown before reading the adapter, since indexOf throws if id
        // 501 isn't listed yet.
        waitText(activity, "示例经销商");
        ListView list = (ListView) activity.findViewById(R.id.circle_search_lv);
        shadowOf(list).performItemClick(indexOf(list, 501));

        // In non-choice mode, tapping a circle finishes the screen with RESULT_OK and puts the
        // CircleCommonModel under result_data_key.
        assertEquals(CircleSearchActivity.RESULT_OK, shadowOf(activity).getResultCode());
        CircleCommonModel picked = (CircleCommonModel) shadowOf(activity).getResultIntent().getSerializableExtra("result_data_key");
        assertEquals("示例经销商", picked.getName());
    }

    @Test
    public void opensUserAndKeepsHistory() {
        CircleSearchActivity activity = search("会员甲");
        ListView list = (ListView) activity.findViewById(R.id.circle_search_lv);
        waitText(activity, "示例经销商");
        // Tapping a member row starts UserDetailActivity with the id as the string extra "ID"
        // instead of returning a result.
        shadowOf(list).performItemClick(indexOf(list, 1001));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1001", user.getStringExtra("ID"));

        // Empty query text switches the screen to its history. Idling the main looper runs the
        // posted work, so the saved key and the clear-history text can appear.
        activity.onQueryTextChange("");
        ShadowLooper.idleMainLooper();
        waitText(activity, "会员甲");
        waitText(activity, "清除历史记录");
    }

    @Test
    public void twoHistoryRowsDeletedAtOnceAreBothGone() {
        CircleSearchActivity activity = search("经销商");
        // A second submit stores a second key, so two history rows exist.
        activity.onQueryTextSubmit("会员甲");
        activity.onQueryTextChange("");
        ShadowLooper.idleMainLooper();
        ListView his = (ListView) activity.findViewById(R.id.lv_his_data);
        // Every delete button is clicked before the looper runs, so both deletions are pending at
        // once. Rows without an iv_delete view are skipped.
        for (int i = 0; i < his.getChildCount(); i++) {
            View delete = his.getChildAt(i).findViewById(R.id.iv_delete);
            if (delete != null) {
                delete.performClick();
            }
        }
        // Runs 200 ms of main-looper time so the deletions complete before the database is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Reads the history for the 圈子搜索 type straight from the database. Both null and an empty
        // list count as all rows gone.
        List<SearchHisModel> left = new SearchHisDBImpl().findAllHis(SearchHisDataType.圈子搜索);
        assertTrue(left == null || left.isEmpty());
        assertNull(find(his, "会员甲"));
    }

    /**
     * Scans the adapter rather than the attached children, so an off-screen row is still found.
     * Each item is cast to CircleCommonModel. The test fails with an AssertionError naming the id
     * when no item matches.
     */
    private static int indexOf(ListView list, int dataId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CircleCommonModel) list.getAdapter().getItem(i)).getDataId() == dataId) {
                return i;
            }
        }
        throw new AssertionError(dataId + " not listed");
    }
}
