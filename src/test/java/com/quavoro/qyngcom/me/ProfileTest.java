/*
 * Opens another user's profile through CommUtils.goUserInfoActivity from a bare host activity and
 * checks both of its tabs. The first shows the base data with the phone number; the second page
 * holds the certification data. The helper waits until two tabs exist and the phone row is filled,
 * since the profile loads asynchronously. The second test changes the live seeded record to mask a
 * number, then compares what the owner and another user see.
 */
package com.quavoro.qyngcom.me;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.UserDetailActivity;
import com.quavoro.qyngcom.ui.NoNestedViewPage;
import com.quavoro.qyngcom.utils.CommUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile (UserDetailActivity with its two tabs), opened by user id as the partner
 * list and the web pages do (CommUtils.goUserInfoActivity).
 */
public class ProfileTest extends MeTestBase {

    private UserDetailActivity open(String id) {
        // A plain activity is enough as the host, since only the intent it starts is used.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommUtils.goUserInfoActivity(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        final UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        waitUntil("the user's tabs", new Condition() {
            @Override
            public boolean holds() {
                return ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount() == 2
                        && text(activity.getWindow().getDecorView(), "电话") != null;
            }
        });
        return activity;
    }

    @Test
    public void aUsersBaseAndCertificationDataAreShown() throws Exception {
        signIn("1001");
        UserDetailActivity activity = open("1003");
        // The request asks for the user by the id passed in.
        assertEquals("1003", server.last("/User/GetUserById").param("id"));
        final View root = activity.getWindow().getDecorView();
        assertEquals("用户丙", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000003", text(root, "电话"));
        ((NoNestedViewPage) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil("the certification tab", new Condition() {
            @Override
            public boolean holds() {
                return text(root, "农场名称") != null;
            }
        });
        assertEquals("农场主", ((TextView) root.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("示例农场", text(root, "农场名称"));
        assertEquals("小麦,玉米", text(root, "种植结构"));
        assertEquals("示例杀虫剂C", text(root, "使用产品"));
    }

    @Test
    public void aMaskedNumberShowsToOthersOnlyAndOnlyExpertsMaySwitchToAMembersCertification() throws Exception {
        // Masking is set on the live record before sign-in, so the server's replies carry it.
        user("1001").addProperty("IsMask", 1);
        signIn("1003");
        UserDetailActivity activity = open("1001");
        // Another user sees the middle four digits hidden.
        assertEquals("138****0001", text(activity.getWindow().getDecorView(), "电话"));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        // For user 1003, the second tab's view cannot be clicked, so the certification page stays
        // out of reach.
        assertFalse(((ViewGroup) tabs.getChildAt(0)).getChildAt(1).isClickable());
        signIn("1001");
        // Signing in as the owner and reopening the profile shows the full number.
        assertEquals("13800000001", text(open("1001").getWindow().getDecorView(), "电话"));
    }
}
