/*
 * Signs in, clears the served customer and taps 追溯中心 on home. With no customer the app shows a
 * confirm dialog instead of starting the screen. Its positive button leads to TraceCenterActivity,
 * which at once starts CustomerSelectedActivity. The test hands a one-customer list back as that
 * picker's result, then checks that the customer is stored in MApplication, shown on the screen
 * and passed on to the shipping screen.
 */
package com.quavoro.qyngcom.content;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.crm.CustomerSelectedActivity;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.trace.TraceCenterActivity;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.FullApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full app's trace centre (the 追溯中心 menu entry): without a served customer it asks for one
 * first; its entries then work for that customer.
 */
@Category(FullApp.class)
public class TraceCentreTest extends ContentTestBase {

    @Test
    public void anExpertPicksTheCustomerToServeThenShips() {
        signIn("1002");
        MApplication.clearCircleUser();
        // fromHome returns null because the menu tap starts nothing while no customer is served.
        assertNull(fromHome("追溯中心"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog starts the screen from the application context, so its Intent is read from
        // the application's shadow, not an activity's.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TraceCenterActivity centre = Robolectric.buildActivity(TraceCenterActivity.class, start).setup().get();
        Intent picker = shadowOf(centre).getNextStartedActivity();
        assertEquals(CustomerSelectedActivity.class.getName(), picker.getComponent().getClassName());

        CustomerModel customer = new CustomerModel();
        customer.setCustomerId(502);
        customer.setCustomerName("示例零售店");
        customer.setContactName("李四");
        customer.setChannelType("零售商");
        customer.setChannelTypeColor("#13C100");
        ArrayList<CustomerModel> picked = new ArrayList<>();
        picked.add(customer);
        // The result must be a list under RESULT_SELECTED_KEY even for one customer; only the
        // fields the screens show are set.
        shadowOf(centre).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(CustomerSelector.RESULT_SELECTED_KEY, picked));
        ShadowLooper.idleMainLooper();
        assertEquals("示例零售店", MApplication.getCircleUser().getCustomerName());
        assertEquals("示例零售店", ((TextView) centre.findViewById(R.id.tv_show_content)).getText().toString());

        // The shipping entry passes the stored customer under intent_key_mechanism, checked here
        // by its id 502.
        centre.findViewById(R.id.ll_fahuoguanli).performClick();
        Intent ship = shadowOf(centre).getNextStartedActivity();
        assertEquals(FaHuoNoOrderManageActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals(502, ((CustomerModel) ship.getSerializableExtra("intent_key_mechanism")).getCustomerId());
    }
}
