/*
 * Builds each screen straight from an intent and checks what it stores or shows. It covers the
 * help page's loaded URL, the guide closing from its last page, a developer user going through
 * add, list, pick and delete, and the server address field saved to preferences and read back.
 * Lists are refreshed by pausing and resuming the same activity controller, and dialogs are
 * answered through their positive button.
 */
package com.quavoro.qyngcom.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.FreshGuideActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.IPConfigActivity;
import com.quavoro.qyngcom.ui.devoptions.DevUser;
import com.quavoro.qyngcom.ui.devoptions.DevUserAddActivity;
import com.quavoro.qyngcom.ui.devoptions.DevUsersActivity;
import com.quavoro.qyngcom.ui.trace.v2.HelpUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help page, the guide, and the debug screens the host can start: developer users and the
 * server addresses.
 */
public class DevAndHelpScreensTest extends MeTestBase {

    @Test
    public void helpShowsTheBasicAppsHandbook() throws Exception {
        // The type extra picks which handbook page the web view loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpUserActivity.class)
                .putExtra(HelpUserActivity.STR_TYPE, HelpUserActivity.STR_KL);
        HelpUserActivity activity = Robolectric.buildActivity(HelpUserActivity.class, intent).setup().get();
        assertEquals("http://docs.example/handbook3.7/indexKl.html",
                shadowOf((WebView) activity.findViewById(R.id.web_help)).getLastLoadedUrl());
    }

    @Test
    public void theGuideShowsTheServersPagesAndTheLastOneClosesIt() throws Exception {
        FreshGuideActivity activity = Robolectric.buildActivity(FreshGuideActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitUntil("the guide pages", new Condition() {
            @Override
            public boolean holds() {
                // The page count reaches 3 only after the pages arrive, so the test waits rather
                // than reading it at once.
                return pager.getAdapter().getCount() == 3;
            }
        });
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // A pager keeps only the pages near the current one as children. After the move to the
        // last page, the child that has a click listener is taken to be that page, and clicking it
        // closes the guide.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddedDeveloperUserIsListedPickedAndDeleted() throws Exception {
        ActivityController<DevUsersActivity> list = Robolectric.buildActivity(DevUsersActivity.class).setup();
        ListView users = (ListView) list.get().findViewById(R.id.listview);
        assertEquals(0, users.getCount());
        // Menu item id 0 opens the add form, and its started intent is reused to build the form.
        list.get().onOptionsItemSelected(new RoboMenuItem(0));
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        DevUserAddActivity form = Robolectric.buildActivity(DevUserAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("开发员");
        ((EditText) form.findViewById(R.id.phone_num)).setText("13800000001");
        ((EditText) form.findViewById(R.id.pwd)).setText("123456");
        // Called with null in place of the clicked view.
        form.onSaveClick(null);
        assertTrue(form.isFinishing());

        // Pausing and resuming the same controller makes the list reload, which picks up the saved
        // user.
        list.pause().resume();
        assertEquals(1, users.getCount());
        assertEquals("开发员  13800000001", users.getItemAtPosition(0).toString());
        users.performItemClick(null, 0, 0);
        assertEquals("开发员", ((DevUser) shadowOf(list.get()).getResultIntent().getSerializableExtra("user")).getName());

        // The long-click listener is called directly with a null view. The confirm dialog is a
        // support AlertDialog answered with its positive button, and the looper is drained before
        // the count is read.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, users.getCount());
    }

    @Test
    public void theServerAddressesAreStoredAndTheOfficialOnesLocked() throws Exception {
        IPConfigActivity activity = Robolectric.buildActivity(IPConfigActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_baseip)).setText("http://203.0.113.20:8080");
        activity.findViewById(R.id.btn_sure).performClick();
        MSPUtils sp = new MSPUtils(activity);
        assertEquals("http://203.0.113.20:8080", sp.getString(IPConfigActivity.BASE_TEST_IP));
        // The default passed is true, so reading false shows that the save wrote false for the
        // official flag.
        assertFalse(sp.getBoolean(IPConfigActivity.IS_OFFICIAL, true));

        IPConfigActivity again = Robolectric.buildActivity(IPConfigActivity.class).setup().get();
        assertEquals("http://203.0.113.20:8080", ((EditText) again.findViewById(R.id.et_baseip)).getText().toString());
        ((CheckBox) again.findViewById(R.id.cb_net)).setChecked(true);
        // Checking the official box locks the field and swaps in the official address.
        assertFalse(again.findViewById(R.id.et_baseip).isEnabled());
        assertEquals("http://app.example", ((EditText) again.findViewById(R.id.et_baseip)).getText().toString());
    }
}
