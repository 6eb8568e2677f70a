/*
 * Runs the resistance map screen under Robolectric against the recording server. Each statistics
 * request sends its query as a DES-encoded strJson parameter, so query() reads the key by
 * reflection and decodes the latest such request, and the tests assert its fields after each map
 * action. One test follows a point from a tap through its panel and detail page, then a cluster
 * zoom, the scope switch and the add refusal. The other checks that a point deselected by a second
 * tap can be selected again after a refresh.
 */
package com.quavoro.qyngcom.resfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapActivity;
import com.quavoro.qyngcom.utils.Des;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The resistance map of the full app's home menu: the statistics of the viewport (strJson DES
 * encoded), points at the detail grade clustered or alone, a point's panel and detail, the scope
 * buttons and the rule that an expert adds no feedback.
 */
@Category(FullApp.class)
public class ResistanceMapTest extends ResTestBase {

    /** The last statistics query, decoded. */
    private JsonObject query() {
        // The key is a private static field of Des, read by reflection, so the test decodes with
        // the same key the app encodes with.
        String key = ReflectionHelpers.getStaticField(Des.class, "DEFAULT_KEY");
        // Every call reads the latest recorded request again, so calls made after an action see
        // the new query.
        return new JsonParser().parse(Des.decode(key, server.last("/Resistance/GetStatisticsList").param("strJson"))).getAsJsonObject();
    }

    @Test
    public void menuMapShowsPointsAndFilters() throws Exception {
        signIn("13800000002");
        final ResistanceMapActivity map = open(ResistanceMapActivity.class, fromMenu(server, "抗性反馈"));
        assertEquals("抗性反馈", map.getTitle().toString());
        // Advances the main looper one second so tasks the map posts within that time run before
        // the wait.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil("the statistics", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/Resistance/GetStatisticsList") != null;
            }
        });
        // The type is 2 before any scope change; the circle button below turns it into 3.
        assertEquals(2, query().get("ResistanceType").getAsInt());
        assertEquals(16, query().get("Zoom").getAsInt());
        assertEquals(36.080931, query().get("MyLatitude").getAsDouble(), 1e-6);

        // 301 stands alone; 304 and 305, 70 m apart, share one marker at zoom 16.
        tapPoint(map, new LatLng(36.0812, 120.3951));
        assertEquals("杂草种类：稗草", text(map, R.id.weed_name_tv));
        assertEquals("抗性水平：高抗", text(map, R.id.current_status_tv));
        waitUntil("the point's detail", new Condition() {
            @Override
            public boolean holds() {
                return server.last("/Resistance/GetById") != null;
            }
        });
        // The click comes after the GetById request was recorded, but possibly before its answer,
        // which is the case the comment below describes.
        click(map, R.id.detail_tv);
        // Before the detail has come in, the tap asks for it again and opens the page on arrival.
        waitUntil("the detail page", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(map).peekNextStartedActivity() != null;
            }
        });
        next(map, FeedBackDetailsActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Tapping the shared marker of 304 and 305 zooms the map in to 18 instead of opening a
        // panel.
        tap(map, new LatLng(36.08725, 120.40125));
        assertEquals(18f, baiduMap.getMapStatus().zoom, 0.01);

        click(map, R.id.rb_circle);
        assertEquals("已切换至所属圈子提交的信息", toast());
        assertTrue(((RadioButton) map.findViewById(R.id.rb_circle)).isChecked());
        waitUntil("the circle's statistics", new Condition() {
            @Override
            public boolean holds() {
                return query().get("ResistanceType").getAsInt() == 3;
            }
        });
        // After the switch, the query also carries the signed-in user's id.
        assertEquals("1002", query().get("UserId").getAsString());

        // This account may not add feedback, so the add button only shows the hint and starts no
        // screen.
        click(map, R.id.tv_add);
        assertEquals(map.getString(R.string.hint_resistance_zhuanjia), toast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void aDeselectedPointIsNotSelectedAgainByTheNextRefresh() throws Exception {
        signIn("13800000002");
        ResistanceMapActivity map = open(ResistanceMapActivity.class, fromMenu(server, "抗性反馈"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LatLng point = new LatLng(36.0812, 120.3951);
        // The first tap selects the point and the second tap on the same spot deselects it, which
        // hides the panel.
        tapPoint(map, point);
        tap(map, point);
        assertEquals(View.GONE, map.findViewById(R.id.info_ll).getVisibility());
        // Switching the scope refreshes the points; awaitAnswers lets the server's answers land
        // before the next tap.
        click(map, R.id.rb_circle);
        awaitAnswers();
        // If the refresh had restored the old selection, this tap would toggle it off and the
        // panel would be GONE.
        tap(map, point);
        assertEquals(View.VISIBLE, map.findViewById(R.id.info_ll).getVisibility());
    }
}
