/*
 * Logs in through the login flow, starts MainActivity and takes its AppFragment by tag. It then
 * checks the home tab for a member with a company: the header, the counts, and the company id sent
 * in the count requests. It also checks that the data search entry and the barcode menu start the
 * right screens, with the barcode screen receiving the company id. For a member without a company,
 * it checks that the header is hidden and the data search entry only shows a toast.
 */
package com.quavoro.qyngcom.content;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.qyngbasic.ui.app.AppFragment;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.ui.trace.v2.DataSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The basic app's home tab, the trace centre of the member's company: its header and counts, the
 * entries, and the barcode menu; only a member with a company may use it.
 */
public class BasicHomeTest extends ContentTestBase {

    /**
     * Both fields are set by openHome, which each test calls after logging in.
     */
    private MainActivity home;
    private AppFragment fragment;

    /** The program's start: the main screen, whose home tab is the trace centre. */
    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (AppFragment) home.getSupportFragmentManager().findFragmentByTag("AppFragment");
        // Idling runs the work the fragment posted while starting, so its views begin filling.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theMembersCompanyWithItsCountsAndEntries() throws Exception {
        login("13800000001", "123456");
        openHome();
        // The two counts come from separate answers, so the test waits until both have arrived.
        waitUntil("the sign-in and waiting counts", new Condition() {
            @Override
            public boolean holds() {
                return "2批货未签收".equals(text(R.id.tv_signin_num)) && "待办( 1 )".equals(text(R.id.tv_fahuo_num));
            }
        });
        assertEquals("示例经销商", text(R.id.tv_show_content));
        assertEquals("张三", text(R.id.tv_show_name));
        assertEquals("待办( 3 )", text(R.id.tv_tuihuo_num));
        // Both counts write the 调货 label; it shows whichever answer came last.
        String tiaohuo = text(R.id.tv_tiaohuo_num);
        // Either value is accepted because the order in which the two answers arrive is not fixed.
        assertTrue(tiaohuo, tiaohuo.equals("1批货待扫码") || tiaohuo.equals("待办( 2 )"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tiaohuoguanli).getVisibility());
        // The same company id, 501, goes as CircleId in the request body to one endpoint and as
        // the userId parameter to the other.
        assertEquals("501", server.last("/Order/GetSignedAlloCount").fields.get("CircleId").getAsString());
        assertEquals("501", server.last("/InventoryVipCenter/GetWaitForNum").param("userId"));

        home.findViewById(R.id.ll_shujuchaxun).performClick();
        assertEquals(DataSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_barcode));
        ((PopupWindow) ReflectionHelpers.getField(fragment, "morePopwindow")).getContentView().findViewById(R.id.ll_barcode).performClick();
        Intent barcode = shadowOf(home).getNextStartedActivity();
        assertEquals(UserBarCodeActivity.class.getName(), barcode.getComponent().getClassName());
        // The barcode screen receives the company id 501 through this extra.
        assertEquals("501", barcode.getStringExtra("intent_key_circleid"));
    }

    @Test
    public void aMemberWithoutACompanyIsStopped() throws Exception {
        login("13800000006", "123456");
        openHome();
        // With no company, the header row is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_head).getVisibility());
        home.findViewById(R.id.ll_shujuchaxun).performClick();
        assertEquals("没有获取到你的圈子信息", ShadowToast.getTextOfLatestToast());
        // The data search entry shows the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
