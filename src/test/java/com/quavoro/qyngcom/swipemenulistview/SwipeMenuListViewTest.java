/*
 * Builds a SwipeMenuListView with three plain rows, whose menu creator adds two 150-wide buttons,
 * 编辑 and 删除, then drives it with synthetic touch streams. swipe() sends a down, then moves
 * stepping 20 pixels left every 10 ms, then an up, all at the row's middle height. tap() sends a
 * down and an up 50 ms apart near a row's top. The menu's position is read through the buttons'
 * parent: a left equal to the list width means closed, and a right equal to the width means fully
 * open. clicks records menu-button reports and itemClicks counts ordinary row clicks.
 */
package com.quavoro.qyngcom.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A row swiped left shows the buttons its SwipeMenuCreator made; a button click reports
 * (row, menu, button index) and closes the menu, as the message, circle and trial lists use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeMenuListViewTest {
    private SwipeMenuListView listView;
    /**
     * Each menu click is stored as "row:index:title", for example "1:1:删除" for the second button
     * of the second row, so one equality checks all three reported values.
     */
    private final List<String> clicks = new ArrayList<>();
    private int itemClicks;

    @Before
    public void setUp() {
        // setup() creates, starts and resumes a plain Activity so that the list can be attached
        // and given a real width.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new SwipeMenuListView(activity);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (String title : new String[]{"编辑", "删除"}) {
                    SwipeMenuItem item = new SwipeMenuItem(listView.getContext());
                    item.setBackground(R.drawable.btn_entrustdelete);
                    item.setWidth(150);
                    item.setTitle(title);
                    item.setTitleSize(15);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + ":" + index + ":" + menu.getMenuItems().get(index).getTitle());
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                itemClicks++;
            }
        });
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(listView);
        // Idling after setContentView lets layout run, so getWidth and getChildAt return laid-out
        // values in the tests.
        ShadowLooper.idleMainLooper();
    }

    private void swipe(int row, int fromX, int toX) {
        View child = listView.getChildAt(row);
        // Every event of a swipe uses the row's vertical middle, so the whole stream stays on the
        // same child.
        int y = child.getTop() + child.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // From width-20 to width-300 this sends 15 moves (x = w-20, w-40, …, w-300), a drag of 280
        // pixels. From width-20 to width-100 it sends 5 moves, a drag of 80 pixels.
        for (int x = fromX; x >= toX; x -= 20) {
            // Each move gets an event time 10 ms after the previous one, and the up comes 10 ms
            // after the last move.
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs whatever the up posted to the main looper before the test reads positions.
        ShadowLooper.idleMainLooper();
    }

    private TextView menuButton(int row, int index) {
        // Each row child is cast as a layout whose first child holds the menu buttons in creation
        // order, so index 1 is 删除.
        ViewGroup layout = (ViewGroup) listView.getChildAt(row);
        return (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void swipeOpensMenuAndButtonReportsRowAndIndex() {
        int width = listView.getWidth();
        swipe(1, width - 20, width - 300);
        TextView delete = menuButton(1, 1);
        assertEquals("删除", delete.getText().toString());
        assertEquals("menu fully shown at the right edge", width, ((View) delete.getParent()).getRight());

        delete.performClick();
        assertEquals(Arrays.asList("1:1:删除"), clicks);
        // The button parent's left back at the list width shows the menu slid out of view after
        // the click was reported.
        assertEquals("menu closed after the click", width, ((View) delete.getParent()).getLeft());
    }

    @Test
    public void shortSwipeSnapsBackAndTapOnOtherRowOnlyCloses() {
        int width = listView.getWidth();
        // An 80-pixel drag is expected to snap back, leaving the menu closed.
        swipe(0, width - 20, width - 100);
        assertEquals(width, ((View) menuButton(0, 0).getParent()).getLeft());

        swipe(0, width - 20, width - 300);
        assertTrue(((View) menuButton(0, 0).getParent()).getLeft() < width);
        // A tap on another row closes the open menu and is not an item click.
        tap(2);
        assertEquals(width, ((View) menuButton(0, 0).getParent()).getLeft());
        assertEquals(0, itemClicks);
        // With no menu open, the second tap counts as an ordinary item click. clicks stays empty
        // because neither tap hit a menu button.
        tap(2);
        assertEquals(1, itemClicks);
        assertTrue(clicks.isEmpty());
    }

    private void tap(int row) {
        View other = listView.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        // Taps at x = 10, 5 pixels below the row's top, on the left side away from where the menu
        // opens.
        int y = other.getTop() + 5;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Advances the main looper's clock by a second, so callbacks the list posts with a delay
        // run before the assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
