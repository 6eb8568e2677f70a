/*
 * Drives an mListView inside a bare Robolectric activity with real touch drags and counts the
 * loadMore callbacks its listener receives. Each test starts from one page of twenty rows, because
 * JUnit builds a fresh instance and setUp fills rows once. Growing rows and calling
 * notifyDataSetChanged and FootRrefreshEnd stands in for a page arriving. answerAtOnce makes the
 * listener end the page from inside loadMore.
 */
package com.quavoro.qyngcom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging of the app's load-more list (mListView over ListViewFinal and LoadMoreLayout): reaching
 * the last row asks once for the next page, and again only after the page has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListTest {
    private mListView list;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list, so rows appended here show up after notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private int loadMoreCalls;
    /**
     * When true, loadMore calls FootRrefreshEnd before returning, the case the last test checks.
     */
    private boolean answerAtOnce;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new mListView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(list);
        // Filled before the adapter is built, so the first layout already has rows to scroll past.
        addPage();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Only loadMore does anything; it counts each request the list makes.
        list.setOnLoadListener(new mListView.OnLoadListener() {
            @Override
            public void HeadRefresh() {
            }

            @Override
            public void loadMore() {
                loadMoreCalls++;
                if (answerAtOnce) {
                    list.FootRrefreshEnd();
                }
            }

            @Override
            public void onScroll(int position) {
            }
        });
        // Runs the work queued during setup before any test sends touches.
        ShadowLooper.idleMainLooper();
    }

    private void addPage() {
        // Numbering continues from the current size: a second call adds row 20 through row 39.
        int start = rows.size();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + (start + i));
        }
    }

    /**
     * Drags the list up by a long way, which ends (scroll state idle) at its bottom.
     */
    private void dragToBottom() {
        ListView listView = list.getListView();
        // Six drags up the full height, each idled two seconds so scrolling settles before the
        // next one; with a 490 px list one drag presses at y 480, then moves to 460, 440 and on
        // down to 20, 100 ms apart, and releases at y 10.
        for (int n = 0; n < 6; n++) {
            long t = SystemClock.uptimeMillis();
            int x = listView.getWidth() / 2;
            int bottom = listView.getHeight() - 10;
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
            for (int y = bottom; y > 10; y -= 20) {
                t += 100;
                listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            t += 1000;
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private String footerText() {
        return ((TextView) list.getListView().findViewById(R.id.tv_loadmore)).getText().toString();
    }

    @Test
    public void bottomAsksForOnePageAtATime() {
        dragToBottom();
        // One request, although all six drags reached the bottom.
        assertEquals(1, loadMoreCalls);
        assertEquals("正在加载…", footerText());

        dragToBottom();
        assertEquals("no second request while the page loads", 1, loadMoreCalls);

        // The page arrives: forty rows, and FootRrefreshEnd lets the next bottom ask again.
        addPage();
        adapter.notifyDataSetChanged();
        list.FootRrefreshEnd();
        dragToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void noMorePagesStopsAsking() {
        // With no more pages the footer is hidden and reaching the bottom asks nothing.
        list.setHasLoadMore(false);
        dragToBottom();
        assertEquals(0, loadMoreCalls);
        View footer = list.getListView().findViewById(R.id.ll_loadmore);
        assertEquals(View.GONE, footer.getVisibility());

        // A pull refresh announces pages again.
        list.onRefresh();
        list.HeadRrefreshEnd();
        dragToBottom();
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void reEnablingLoadMoreKeepsTheLastPageEnd() {
        list.setHasLoadMore(false);
        // Turning the footer off and on again leaves the no-more-pages state as it was.
        list.EnableFootLoadMore(false);
        list.EnableFootLoadMore(true);
        dragToBottom();
        assertEquals(0, loadMoreCalls);
    }

    @Test
    public void aPageEndedInsideTheCallbackFreesTheList() {
        answerAtOnce = true;
        dragToBottom();
        // The footer shows its idle text again because the page ended inside the callback.
        assertEquals("上拉加载更多", footerText());
        // More than one request shows the list was not left waiting for a page.
        assertTrue("later drags ask again", loadMoreCalls > 1);
    }
}
