/*
 * Drives the resistance-record list screens under Robolectric against a recording test server.
 * Each test signs in, opens a list through feedbackList or a messages-tab entry, and waits for an
 * exact row count. It then taps through to a detail or search screen and checks the shown text and
 * the parameters of the last request the server recorded. waitRows and search are the shared
 * steps; feedbackList is the one hook a subclass overrides to reach the same list another way. The
 * history test also checks the local search-history store once the list empties.
 */
package com.quavoro.qyngcom.resfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.MsgCirCleFeedBackSearchActivity;
import com.quavoro.qyngcom.MsgFBRActivity;
import com.quavoro.qyngcom.MsgFBSActivity;
import com.quavoro.qyngcom.MsgFeedBackSearchActivity;
import com.quavoro.qyngcom.MsgResSearchActivity;
import com.quavoro.qyngcom.MsgZZCJActivity;
import com.quavoro.qyngcom.MyCircleFeedBackListActivity;
import com.quavoro.qyngcom.MyFeedBackListActivity;
import com.quavoro.qyngcom.MyResListActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ZhongZiInfoActivity;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedbackResListActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedbackResListcontentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The lists of resistance records as the messages tab (MsgFBRActivity, MsgFBSActivity,
 * MsgZZCJActivity) and the map's 列表 open them, their searches, and the detail screens.
 */
public class ResistanceListsTest extends ResTestBase {

    /**
     * Waits until the list shows exactly n rows, so the wait ends at that count and not at any
     * larger one.
     */
    private static void waitRows(final Activity list, final int n) {
        waitUntil("rows of " + list.getClass().getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                // rows is read anew on every check, so it sees rows that arrive after the wait
                // began.
                return rows(list).size() == n;
            }
        });
    }

    /**
     * Passing true as the submit flag of setQuery fires the search view's submit handling, so the
     * screen searches at once rather than only filling in the text.
     */
    private static void search(Activity a, String query) {
        ((SearchView) a.findViewById(R.id.searchview)).setQuery(query, true);
    }

    /** The records of one type; only the full app's resistance map (its 列表) starts that list. */
    protected Intent feedbackList() {
        // Starts the list straight from an intent that carries the 抗性反馈 type code; the full-app
        // subclass reaches the same list through the map's menu instead.
        return new Intent().putExtra(FeedbackResListActivity.DATA_TYPE, ResistanceTypeEnum.抗性反馈.getCode());
    }

    @Test
    public void detailShowsTheRecordAndItsAuthorsList() throws Exception {
        // Signing in first means every request the screens make below goes out as this account.
        signIn("13800000003");
        FeedbackResListActivity list = open(FeedbackResListActivity.class, feedbackList());
        // Three rows; index 2, the third, is the record whose detail is checked.
        waitRows(list, 3);
        tapRow(list, 2);
        final FeedBackDetailsActivity detail = next(list, FeedBackDetailsActivity.class);
        waitUntil("the record", new Condition() {
            @Override
            public boolean holds() {
                // The drug field stays empty until the record arrives, so a non-empty value marks
                // the end of the detail load.
                return text(detail, R.id.tv_DrugName).length() > 0;
            }
        });
        assertEquals("稗草(水稗)", text(detail, R.id.tv_weedname));
        // The detail joins the record's two drugs with a comma and a line break.
        assertEquals("五氟磺草胺,\n氰氟草酯", text(detail, R.id.tv_DrugName));
        assertEquals("30+50(克/亩)", text(detail, R.id.tv_DrugNum));
        assertEquals("高抗", text(detail, R.id.tv_Rlevel));
        // The count shown here, 2, matches the number of rows the author's list must show below.
        assertEquals("抗性反馈：2条", text(detail, R.id.resistacenumbertv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.havephotofl).getVisibility());

        // rl_jump opens the records of the detail's author, requested by that author's UserId.
        click(detail, R.id.rl_jump);
        FeedbackResListcontentActivity authors = next(detail, FeedbackResListcontentActivity.class);
        waitRows(authors, 2);
        // server.last gives the most recent recorded call to the path; UserId is read from its
        // JSON fields, not from a query parameter.
        assertEquals("1001", server.last("/Resistance/GetListByUser").fields.get("UserId").getAsString());
        assertEquals(Arrays.asList("杂草名称:千金子", "杂草名称:稗草"), column(authors, R.id.tv_weedname));
    }

    @Test
    public void aFailedLoadMoreOfTheRecordsAsksForTheSamePageAgain() throws Exception {
        signIn("13800000003");
        final FeedbackResListActivity list = open(FeedbackResListActivity.class, feedbackList());
        waitRows(list, 3);
        // Points HTTP traffic at port 1, so the next page load fails and the screen shows the
        // connection-error toast the wait looks for.
        System.setProperty("http.proxyPort", "1");
        list.loadMore();
        waitUntil("the failed page", new Condition() {
            @Override
            public boolean holds() {
                return list.getString(R.string.net_connect_error).equals(toast());
            }
        });
        // Restores the port to the test server so the retry can reach it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        list.loadMore();
        waitUntil("the next page", new Condition() {
            @Override
            public boolean holds() {
                // The first load asked for page 1, so any other page number means the retry has
                // gone out.
                return !"1".equals(server.last("/Resistance/List").param("page"));
            }
        });
        // The retry asks for page 2 again, not page 3, so the failed load did not advance the page
        // counter: page 1 loaded, page 2 failed, page 2 retried.
        assertEquals("2", server.last("/Resistance/List").param("page"));
    }

    @Test
    public void messageListsShowMineAndTheCircles() throws Exception {
        signIn("13800000003");
        // fromMessages opens the list through the messages screen's entry, given the view id and
        // the expected title.
        MyFeedBackListActivity mine = open(MyFeedBackListActivity.class,
                fromMessages(MsgFBRActivity.class, R.id.tv_there, "我的反馈"));
        waitRows(mine, 1);
        // The list request carries the type as its Chinese name, not as a number.
        assertEquals("抗性反馈", server.last("/Resistance/MyList").param("type"));
        // Menu item 0 opens the search screen for this list.
        shadowOf(mine).clickMenuItem(0);
        MsgFeedBackSearchActivity search = next(mine, MsgFeedBackSearchActivity.class);
        search(search, "燕儿岛");
        waitRows(search, 1);
        // The search reuses the MyList endpoint and adds the query as its title parameter.
        assertEquals("燕儿岛", server.last("/Resistance/MyList").param("title"));

        MyCircleFeedBackListActivity circle = open(MyCircleFeedBackListActivity.class,
                fromMessages(MsgFBSActivity.class, R.id.tv_four, "圈子调查"));
        waitRows(circle, 1);
        assertEquals(Arrays.asList("杂草名称:马唐"), column(circle, R.id.tv_weedname));
        tapRow(circle, 0);
        next(circle, FeedBackDetailsActivity.class);
        // The menu still opens the circle search after a detail has been started from the list.
        shadowOf(circle).clickMenuItem(0);
        MsgCirCleFeedBackSearchActivity circleSearch = next(circle, MsgCirCleFeedBackSearchActivity.class);
        search(circleSearch, "玉米");
        waitRows(circleSearch, 1);
        assertEquals("玉米", server.last("/Resistance/CircleList").param("title"));
    }

    @Test
    public void seedCollectionsListSearchAndDetail() throws Exception {
        signIn("13800000003");
        MyResListActivity mine = open(MyResListActivity.class,
                fromMessages(MsgZZCJActivity.class, R.id.tv_there, "我的采集"));
        waitRows(mine, 1);
        // The collector label is checked on the first and only row.
        assertEquals("采集人员：用户丙", column(mine, R.id.tv_name).get(0));
        tapRow(mine, 0);
        final ZhongZiInfoActivity info = next(mine, ZhongZiInfoActivity.class);
        // These fields are checked with no wait, so they must already be set when the screen opens
        // from the tapped row.
        assertEquals("王农户", text(info, R.id.tv_nonghuname));
        assertEquals("玉米", text(info, R.id.tv_harmcrops));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_picture).getVisibility());

        shadowOf(mine).clickMenuItem(0);
        MsgResSearchActivity search = next(mine, MsgResSearchActivity.class);
        search(search, "王农户");
        waitRows(search, 1);
        tapRow(search, 0);
        next(search, ZhongZiInfoActivity.class);

        // The seed-collection message opens the detail by its id.
        final ZhongZiInfoActivity byId = open(ZhongZiInfoActivity.class, new Intent().putExtra("ID", "303"));
        // Unlike a tapped row, the record opened by id has to be loaded, so the check waits for
        // its phone field.
        waitUntil("the record by id", new Condition() {
            @Override
            public boolean holds() {
                return text(byId, R.id.tv_nonghudianhua).equals("13900000009");
            }
        });
    }

    @Test
    public void aDoubleTapOnAHistoryRowsDeleteRemovesItOnce() throws Exception {
        signIn("13800000003");
        MyResListActivity mine = open(MyResListActivity.class,
                fromMessages(MsgZZCJActivity.class, R.id.tv_there, "我的采集"));
        waitRows(mine, 1);
        shadowOf(mine).clickMenuItem(0);
        MsgResSearchActivity search = next(mine, MsgResSearchActivity.class);
        search(search, "王农户");
        waitRows(search, 1);
        // Opening a result stores the search key in the history for this search type.
        tapRow(search, 0);
        // clearing the query shows the history: the key of the opened result
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("", false);
        // Runs the tasks posted on the main looper so the history list is updated before it is
        // read.
        ShadowLooper.idleMainLooper();
        ListView his = (ListView) search.findViewById(R.id.list_his);
        // Builds the row view from the adapter directly, so both clicks below hit the delete icon
        // of one and the same row.
        View row = his.getAdapter().getView(0, null, his);
        assertEquals("王农户", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // both taps come before the delete runs, 100 ms later
        row.findViewById(R.id.iv_delete).performClick();
        row.findViewById(R.id.iv_delete).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The list has a header, so the wrapped adapter gives the real row count; zero shows that
        // the single entry was removed.
        assertEquals(0, ((HeaderViewListAdapter) his.getAdapter()).getWrappedAdapter().getCount());
        // The stored history for this search type is empty as well, so the delete reached the
        // database and not only the adapter.
        assertTrue(new SearchHisDBImpl().findAllHis(SearchHisDataType.我的采集搜索).isEmpty());
    }
}
