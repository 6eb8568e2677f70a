/*
 * Drives the home page's farmer and picture tiles under Robolectric. Each test signs in as user
 * 1002 and uses tile() to click a tile on a freshly set-up home screen. It builds the target
 * screen from the intent that click started, then polls its view tree until the server's answer is
 * drawn. Each test checks both the request recorded by the test server and what the screen shows,
 * so the request and the rendering must agree.
 */
package com.quavoro.qyngcom.content;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.farm.ListFarmerActivity;
import com.quavoro.qyngcom.ui.pic.PicCollectActivity;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's two tiles: the farmers of the user's circle and the picture collections with
 * their filter.
 */
@Category(FullApp.class)
public class FarmerAndPictureListTest extends ContentTestBase {

    /** Taps a tile of the full app's home and returns the screen it started. */
    private static Intent tile(int id) {
        // setup() runs create, start and resume, so the tiles are inflated and have their click
        // listeners before the click below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        // Pops the intent the click queued, or null if the click started no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void farmerListShowsTheCircleFarmers() {
        signIn("1002");
        // The screen is built from the intent the tile fired, so whatever extras the tile adds
        // reach the list as they would in the app.
        final ListFarmerActivity activity = Robolectric.buildActivity(ListFarmerActivity.class, tile(R.id.ll_opinion)).setup().get();
        waitUntil("the farmers", new Condition() {
            @Override
            public boolean holds() {
                // Polling is needed because the list arrives from the server asynchronously; the
                // first farmer's name appearing means the adapter is filled.
                return texts(activity.getWindow().getDecorView()).contains("孙老汉");
            }
        });
        // The list request must carry the circle code that the assertion expects for user 1002.
        assertEquals("C501", server.last("/FarmCollect/List").fields.get("CircleCode").getAsString());
        // A farmer outside that circle must not be listed.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("钱大姐"));
        // The area is shown with its label and unit, not as a bare number.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("面积：35.5亩"));
    }

    @Test
    public void pictureFilterSearchesByName() {
        signIn("1002");
        final PicCollectActivity activity = Robolectric.buildActivity(PicCollectActivity.class, tile(R.id.ll_ask)).setup().get();
        waitUntil("both collections", new Condition() {
            @Override
            public boolean holds() {
                return texts(activity.getWindow().getDecorView()).contains("玉米苗期");
            }
        });
        // A fake menu item with id 0 is handed to the menu callback, which is expected to open the
        // filter panel.
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pic_pop).getVisibility());
        ((EditText) activity.findViewById(R.id.et_pic_name)).setText("田边马唐");
        ((Button) activity.findViewById(R.id.btn_sure)).performClick();
        waitUntil("the filtered list", new Condition() {
            @Override
            public boolean holds() {
                // The wait is for the unmatched collection to disappear, because the matching one
                // is already visible in the unfiltered list.
                return !texts(activity.getWindow().getDecorView()).contains("玉米苗期");
            }
        });
        // The typed name must be sent as the Name field of the list request.
        assertEquals("田边马唐", server.last("/DocLog/PicCollectList").fields.get("Name").getAsString());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("田边马唐"));
        // Confirming the filter hides the panel again.
        assertEquals(View.GONE, activity.findViewById(R.id.pic_pop).getVisibility());
    }
}
