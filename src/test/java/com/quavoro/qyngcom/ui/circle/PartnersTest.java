/*
 * Opens PartnerChoiceActivity with its default intent and waits for the circle list request:
 * /Circle/CustomerCircleList in the basic app, /Circle/List_v2 otherwise. Tapping the B级 tag
 * starts CircleMarkerDesActivity, tapping 李四 goes down to level 601, and tapping 会员己 brings up a
 * confirmation dialog. Confirming sets a ContactModle list under BridgeReceiver.DATA as the
 * result.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.model.ContactModle;
import com.quavoro.qyngcom.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner list (PartnersFragment) as PartnerChoiceActivity hosts it: the circles of the
 * user, a circle opened, its tag explanation, and a member chosen.
 */
public class PartnersTest extends CircleTestBase {

    @Test
    public void choosesMemberOfCircle() {
        loginMember();
        PartnerChoiceActivity activity = open(PartnerChoiceActivity.class, null);
        final String list = basic() ? "/Circle/CustomerCircleList" : "/Circle/List_v2";
        request(list);
        // The result is unused. If no B级 text is shown, the next line's clickUp gets null and the
        // test fails there.
        find(waitText(activity, "李四").getRootView(), "B级");
        clickUp(find(root(activity), "B级"), R.id.ll_marker);
        assertEquals(CircleMarkerDesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The marker screen is opened separately with its default intent, after checking that the
        // started intent names its class.
        waitText(open(CircleMarkerDesActivity.class, null), "圈子标签说明");

        clickRow(find(root(activity), "李四"));
        waitUntil("the level of 601", new Condition() {
            @Override
            public boolean holds() {
                return "601".equals(server.last(list).param("parentId"));
            }
        });
        waitText(activity, "示例零售商");
        clickRow(waitText(activity, "会员己"));
        // Choosing a member shows an AlertDialog. Its positive button confirms, and idling the
        // looper lets the result be set.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent result = shadowOf(activity).getResultIntent();
        List<ContactModle> chosen = (List<ContactModle>) result.getSerializableExtra(BridgeReceiver.DATA);
        // The member's id comes back as the string "1006".
        assertEquals("1006", chosen.get(0).getId());
        assertEquals("会员己", chosen.get(0).getName());
    }
}
