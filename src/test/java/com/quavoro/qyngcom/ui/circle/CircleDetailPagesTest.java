/*
 * Opens the retailer page for circle 601 as user 1002 and the farm page for circle 701 as a
 * member, and checks what each page requests and shows. On the retailer page it also checks the QR
 * entry's intent, the rule that farmland must cover the other land areas, the rounding of the area
 * that is sent, and the year row that opens SaleInfoActivity.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.widget.CircleLayoutView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The retailer and farm details as the partner list's 详情 opens them; the retailer's sales page
 * (land areas, history) shown to an expert.
 */
public class CircleDetailPagesTest extends CircleTestBase {

    /**
     * Each land-area row with this id holds its own et_data field, so the lookup goes through the
     * row first.
     */
    private void area(LssInfoActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id).findViewById(R.id.et_data)).setText(value);
    }

    @Test
    public void retailerDetailAndAreas() {
        // Logs in as user 1002 by taking its record from the server's User store and setting the
        // token and user model directly.
        for (JsonObject u : server.records("app:/Service/User/")) {
            if ("1002".equals(u.get("Id").getAsString())) {
                MApplication.setToken("t1002");
                MApplication.setUsermodel(new Gson().fromJson(u, UserModel.class));
            }
        }
        LssInfoActivity activity = open(LssInfoActivity.class, intent(LssInfoActivity.class).putExtra("circleId", "601"));
        assertEquals("601", request("/Circle/GetBaseInfo").param("id"));
        waitText(activity, "皇姑区黄河大街8号");
        activity.findViewById(R.id.tv_qr).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserBarCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("601", qr.getStringExtra("intent_key_circleid"));

        // The first click on tv_edit enters edit mode, and each later click tries to save.
        TextView edit = (TextView) activity.findViewById(R.id.tv_edit);
        edit.performClick();
        // 3 + 4 + 5 = 12 is more than 10, so the save is refused with a toast and no
        // UpdateBaseInfo request is sent.
        area(activity, R.id.cl_gdmj, "10");
        area(activity, R.id.cl_xmt, "3");
        area(activity, R.id.cl_ymt, "4");
        area(activity, R.id.cl_sdt, "5");
        edit.performClick();
        assertEquals("耕地面积不能小于其他面积的和", toast());
        assertNull(server.last("/Circle/UpdateBaseInfo"));
        // 20.456 is at least 12, so this save is sent, with FarmArea rounded to 20.46.
        area(activity, R.id.cl_gdmj, "20.456");
        edit.performClick();
        JsonObject sent = JsonParser.parseString(request("/Circle/UpdateBaseInfo").param("strJson")).getAsJsonObject();
        assertEquals("20.46", sent.get("FarmArea").getAsString());
        assertEquals("601", sent.get("id").getAsString());
        // The button reads 编辑 again once the save has finished.
        waitText(activity, "编辑");

        // The year's text sits inside a CircleLayoutView row, which is the view that takes the
        // click, so the loop climbs parents until it reaches that row.
        View row = waitText(activity, "2024");
        while (!(row instanceof CircleLayoutView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent year = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleInfoActivity.class.getName(), year.getComponent().getClassName());
        assertEquals("2024", year.getStringExtra("year"));
    }

    @Test
    public void farmDetail() {
        loginMember();
        LCZInfoActivity activity = open(LCZInfoActivity.class, intent(LCZInfoActivity.class).putExtra("circleId", "701"));
        assertEquals("701", request("/Circle/GetBaseInfo").param("id"));
        // The farm page sends two requests, base info and the farmer collect list, both keyed by
        // circle 701.
        assertEquals("701", request("/Circle/FarmerCollectList").param("circleId"));
        waitText(activity, "示例农场");
        waitText(activity, "大民屯镇");
    }
}
