/*
 * Checks the rules around the resistance form and maps: the order of the submit checks, with
 * nothing sent while any check fails; a draft saved locally and cleared once it is submitted; the
 * older cluster map and its place search; and the newer map's summary markers and filter.
 * newFeedback opens a blank form of type 1. The map tests read the screen's private marker list by
 * reflection and decode the DES strJson query of the last statistics request.
 */
package com.quavoro.qyngcom.resfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.interfaces.impl.ResistanceDBImlpl;
import com.quavoro.qyngcom.ui.resfeedback.FeedbackResListActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapActivityCluster;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapSearchResultActivity;
import com.quavoro.qyngcom.ui.resfeedback.SelectDrugActivity;
import com.quavoro.qyngcom.utils.Des;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the resistance jobs: the report's checks in order, the local draft, and the map's
 * summary markers above the detail grade and its filter panel.
 */
public class ResistanceRulesTest extends ResTestBase {

    /**
     * Opens a blank report form of type 1 straight from an intent.
     */
    private static ResistanceActivity newFeedback() {
        return open(ResistanceActivity.class, new Intent().putExtra(FeedbackResListActivity.DATA_TYPE, 1));
    }

    @Test
    public void submitChecksFieldsAndDoses() throws Exception {
        signIn("13800000003");
        ResistanceActivity form = newFeedback();
        // On an empty form the first check to fail is the weed name.
        click(form, R.id.btn_submit);
        assertEquals("杂草名称没有选择", toast());
        // One dose for two drugs: refused before anything is sent.
        fill(form, "30");
        click(form, R.id.btn_submit);
        assertEquals("使用药剂与剂量个数不对应", toast());
        // The dose count now matches the drug count, but one part is not a number, so the format
        // check fails next.
        type(form, R.id.et_DrugNum, "30+abc");
        click(form, R.id.btn_submit);
        assertEquals("剂量数据格式不对!", toast());
        // The button stays enabled after each refusal, so the form can be corrected and sent
        // again.
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        // None of the three refused submits reached the server.
        assertNull(server.last("/Resistance/Add"));
    }

    @Test
    public void draftIsKeptUntilSubmitted() throws Exception {
        signIn("13800000003");
        ResistanceActivity form = newFeedback();
        fill(form, "30+50");
        // Saving keeps the form in the local store instead of sending it.
        click(form, R.id.btn_save);
        assertEquals("保存成功!", toast());
        // Exactly one draft of this type is stored locally.
        assertEquals(1, new ResistanceDBImlpl().findAllResistanceModels(ResistanceTypeEnum.抗性反馈).size());

        final FeedbackResListActivity list = open(FeedbackResListActivity.class,
                new Intent().putExtra(FeedbackResListActivity.DATA_TYPE, 1));
        waitUntil("the list", new Condition() {
            @Override
            public boolean holds() {
                return rows(list).size() == 4;
            }
        });
        // The list shows the local draft among the server rows; the first row is the draft, marked
        // by its visible status view.
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.tv_status).getVisibility());
        tapRow(list, 0);
        // Tapping the draft reopens the form filled with the saved values, rather than a detail
        // page.
        final ResistanceActivity draft = next(list, ResistanceActivity.class);
        assertEquals("稗草", text(draft, R.id.tv_WeedName));
        assertEquals("30+50", text(draft, R.id.et_DrugNum));
        click(draft, R.id.btn_submit);
        waitUntil("the draft sent", new Condition() {
            @Override
            public boolean holds() {
                return draft.isFinishing();
            }
        });
        // The submitted draft reaches the Add endpoint; WeedName is read from the call's JSON
        // fields.
        assertEquals("稗草", server.last("/Resistance/Add").fields.get("WeedName").getAsString());
        // After a successful submit the draft is gone from the local store.
        assertEquals(0, new ResistanceDBImlpl().findAllResistanceModels(ResistanceTypeEnum.抗性反馈).size());
    }

    @Test
    public void olderClusterMapShowsPointsAndOpensThePlaceSearch() throws Exception {
        signIn("13800000001");
        // The cluster map needs no extras.
        ResistanceMapActivityCluster map = open(ResistanceMapActivityCluster.class, new Intent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapPoint(map, new LatLng(36.0812, 120.3951));
        assertEquals("杂草种类：稗草", text(map, R.id.weed_name_tv));
        // The search button opens the place search screen.
        click(map, R.id.tv_search);
        ResistanceMapSearchResultActivity search = next(map, ResistanceMapSearchResultActivity.class);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("香港中路", true);
        // Runs the posted tasks so the search's result, or its empty view, is shown before the
        // check.
        ShadowLooper.idleMainLooper();
        // The place search stand-in finds nothing.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void mapShowsSummariesAboveDetailGradeAndSendsTheFilter() throws Exception {
        signIn("13800000001");
        // Registers the answer for the Statistics path; its single Resistances entry becomes the
        // one summary marker waited for below.
        server.add("app:/Service/Resistance/Statistics", "{\"Id\":2,\"Zoom\":1,\"Resistances\":"
                + "[{\"Keyword\":\"山东省\",\"TStatistics\":12,\"Latitude\":\"36.08\",\"Longitude\":\"120.39\"}]}");
        final ResistanceMapActivity map = open(ResistanceMapActivity.class, new Intent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil("the summary marker", new Condition() {
            @Override
            public boolean holds() {
                // The private marker list is read by reflection on each check, since the markers
                // appear only after the answer arrives.
                List<Overlay> shown = ReflectionHelpers.getField(map, "lastMarkOverlays");
                return shown.size() == 1;
            }
        });
        List<Overlay> shown = ReflectionHelpers.getField(map, "lastMarkOverlays");
        // Each marker carries its model in its extra info, under the resistance_model_key key.
        Bundle extra = ((Marker) shown.get(0)).getExtraInfo();
        assertEquals("山东省", ((ResistanceModel) extra.getSerializable("resistance_model_key")).getKeyword());

        click(map, R.id.tv_filter);
        // pick chooses the drug on the selection screen opened from tv_DrugName and returns it to
        // the filter panel.
        pick(map, R.id.tv_DrugName, SelectDrugActivity.class, "烟嘧磺隆");
        assertEquals("烟嘧磺隆", text(map, R.id.tv_DrugName));
        // Confirming the filter sends a new statistics request that carries the chosen drug.
        click(map, R.id.btn_sure);
        final String key = ReflectionHelpers.getStaticField(Des.class, "DEFAULT_KEY");
        waitUntil("the filtered statistics", new Condition() {
            @Override
            public boolean holds() {
                JsonObject q = new JsonParser().parse(Des.decode(key,
                        server.last("/Resistance/GetStatisticsList").param("strJson"))).getAsJsonObject();
                // Earlier queries may lack DrugName, so has is checked before the value is read.
                return q.has("DrugName") && q.get("DrugName").getAsString().equals("烟嘧磺隆");
            }
        });
    }
}
