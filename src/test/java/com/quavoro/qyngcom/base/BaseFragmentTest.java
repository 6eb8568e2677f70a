/*
 * Hosts a small RootFragment subclass inside a RootActivity under Robolectric and checks four
 * things: that the fragment's own layout is inflated, that it is handed its host activity, that
 * its empty view shows and hides with the configured text, and that its refreshing calls toggle
 * the host screen's progress frame.
 */
package com.quavoro.qyngcom.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Minimal fragment for the test; it keeps the view found in initView and counts refresh calls.
     */
    public static class PointFragment extends RootFragment {
        TextView point;
        int refreshes;

        @Override
        protected int initViewLayoutId() {
            return R.layout.layout_emptyview;
        }

        @Override
        protected void initView() {
            point = findViewById(R.id.tv_point);
            // Registers empty state 1 with this icon and text; showEmptyView(1) below is expected
            // to show exactly this text.
            setEmptyViewAttr(1, R.drawable.ic_default_no_data, "没有记录");
        }

        @Override
        public void onRefreshData() {
            refreshes++;
        }
    }

    @Test
    public void layoutEmptyViewAndProgressAreWiredToTheHostScreen() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        PointFragment fragment = new PointFragment();
        // commitNow attaches the fragment at once so its view exists; idling the looper then runs
        // whatever the setup posted.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(fragment.point);
        assertSame(activity, fragment.ac);

        fragment.showEmptyView(1);
        ShadowLooper.idleMainLooper();
        TextView info = fragment.getView().findViewById(R.id.tv_info);
        assertTrue(info.isShown());
        assertEquals("没有记录", info.getText().toString());
        // State 0 is expected to hide the empty text and show the fragment's own content again.
        fragment.showEmptyView(0);
        assertFalse(info.isShown());
        assertTrue(fragment.point.isShown());

        fragment.setRefreshing(true);
        // The progress frame is looked up on the activity, not in the fragment's view, because
        // refreshing drives the host screen's progress.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_fram).getVisibility());
        fragment.setRefreshing(false);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_fram).getVisibility());
    }
}
