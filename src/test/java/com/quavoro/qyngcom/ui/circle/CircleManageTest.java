package com.quavoro.qyngcom.ui.circle;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;

import org.junit.Test;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circle management: adding a person to a circle, editing a contact, picking an existing member,
 * and "circling" a user found by search.
 */
public class CircleManageTest extends CircleTestBase {

    /** As the organisation page's 添加人员 opens it for a distributor circle. */
    private CircleNewPersonActivity newPerson() {
        loginMember();
        return open(CircleNewPersonActivity.class, intent(CircleNewPersonActivity.class).putExtra("type", "经销商")
                .putExtra("IsManager", 1).putExtra("dateid", 501).putExtra("id", 2));
    }

    @Test
    public void addsPersonToCircle() {
        CircleNewPersonActivity activity = newPerson();
        type(activity, R.id.et_name_jingxiaoshang, "新人");
        type(activity, R.id.et_phone_jingxiaoshang, "13912345678");
        menu(activity, 0);

        JsonObject person = JsonParser.parseString(request("/Circle/AddUserDistributor").param("strJson")).getAsJsonObject();
        assertEquals("新人", person.get("TrueName").getAsString());
        assertEquals("13912345678", person.get("Tel").getAsString());
        assertEquals("501", person.get("CircleId").getAsString());
        waitUntil("the result", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("isok", 0));
    }

    /** The harmless mistake: no mobile number. */
    @Test
    public void personWithoutMobileIsNotSent() {
        CircleNewPersonActivity activity = newPerson();
        type(activity, R.id.et_name_jingxiaoshang, "新人");
        menu(activity, 0);
        assertEquals("手机号不能为空!", toast());
        assertNull(server.last("/Circle/AddUserDistributor"));
    }

    /** 完成 tapped again while the person is on the way: he is sent once. */
    @Test
    public void aSecondTapWhileSendingSendsNoSecondPerson() {
        final CircleNewPersonActivity activity = newPerson();
        type(activity, R.id.et_name_jingxiaoshang, "新人");
        type(activity, R.id.et_phone_jingxiaoshang, "13912345678");
        menu(activity, 0);
        menu(activity, 0);
        awaitAnswers();
        int sent = 0;
        for (Recorded r : server.requests()) {
            if (r.path.endsWith("/Circle/AddUserDistributor")) {
                sent++;
            }
        }
        assertEquals(1, sent);
    }

    /** A retailer with neither mobile nor password: the mobile is still asked for. */
    @Test
    public void retailerWithoutMobileOrPasswordIsNotSent() {
        loginMember();
        CircleNewPersonActivity activity = open(CircleNewPersonActivity.class, intent(CircleNewPersonActivity.class)
                .putExtra("type", "零售商").putExtra("IsManager", 1).putExtra("dateid", 501).putExtra("id", 2));
        type(activity, R.id.et_lingshoushang_name, "新人");
        menu(activity, 0);
        assertEquals("手机号不能为空!", toast());
        assertNull(server.last("/Circle/AddUserRetailer"));
    }

    /** As the organisation page opens a member: the form shows him, a change is saved. */
    @Test
    public void editsContact() {
        loginMember();
        final CompileLinkmanActivity activity = open(CompileLinkmanActivity.class, intent(CompileLinkmanActivity.class)
                .putExtra("UserId", "1001").putExtra("circleId", "501").putExtra("IsManager", 1).putExtra("IsLeader", 0));
        assertEquals("1001", request("/User/GetUserById").param("id"));
        waitText(activity, "经销商");
        type(activity, R.id.et_phone_jingxiaoshang, "13955556666");
        menu(activity, 0);

        JsonObject person = JsonParser.parseString(request("/Circle/UpdateUserDistributor").param("strJson")).getAsJsonObject();
        assertEquals("13955556666", person.get("Tel").getAsString());
        assertEquals("1001", person.get("CreateMan").getAsString());
    }

    /** A leader who does not manage the circle only views a member: there is nothing to save. */
    @Test
    public void aLeaderOnlyViewsAContact() {
        loginMember();
        CompileLinkmanActivity activity = open(CompileLinkmanActivity.class, intent(CompileLinkmanActivity.class)
                .putExtra("UserId", "1001").putExtra("circleId", "501").putExtra("IsManager", 0).putExtra("IsLeader", 1));
        waitText(activity, "经销商");
        menu(activity, 0);
        awaitAnswers();
        assertNull(server.last("/Circle/UpdateUserDistributor"));
    }

    /** A member of the circle picked from the existing ones. */
    @Test
    public void listsExistingMembers() {
        loginMember();
        Activity activity = open(MyCircleSelectorPersonActivity.class, intent(MyCircleSelectorPersonActivity.class)
                .putExtra("datas_circlegroup_di", 501).putExtra("datas_circlegroup_type", "经销商"));
        Recorded sent = request("/Circle/CircleExistUserList");
        assertEquals("501", sent.param("circleId"));
        waitText(activity, "管培生戊");
    }

    /** 我要圈人: search users, invite one. */
    @Test
    public void circlesFoundUser() {
        loginMember();
        final CircleAddPersonActivity activity = open(CircleAddPersonActivity.class,
                intent(CircleAddPersonActivity.class).putExtra("datas_circlegroup_di", 501));
        activity.onQurey("用户");
        assertEquals("用户", request("/Circle/SearchUserList").param("keyword"));
        waitText(activity, "圈此人").performClick();

        Recorded sent = request("/Approve/AddCircleApprove");
        assertEquals("1003", sent.param("userId"));
        assertEquals("501", sent.param("orgId"));
        waitText(activity, "等待确认中");
    }
}
