package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.qyngcom.jsbridge.POIActivity;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mMapLocateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * A web page asks for a place near a point (biz.map.locate): the picker opens on that point and
 * looks for places around it; with none found (the stand-in's search has no places) nothing can
 * be picked.
 */
public class PoiTest extends MapTestBase {

    @Test
    public void pickerOpensOnThePageSPointAndFindsNoPlaces() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new mMapLocateHandler(page).handler("{\"latitude\":36.0712,\"longitude\":120.3851}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        Intent started = shadowOf(page).getNextStartedActivity();
        POIActivity a = open(POIActivity.class, started, false);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "没有更多数据了!".equals(toast());
            }
        });
        MapStatus status = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map))
                .getBaiduMap().getMapStatus();
        assertEquals(36.0712, status.target.latitude, 1e-9);
        assertEquals(120.3851, status.target.longitude, 1e-9);
        assertEquals(0, ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list)).getAdapter())
                .getWrappedAdapter().getCount());

        shadowOf(a).clickMenuItem(R.id.poi_sure);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aKeywordThatFindsNothingLeavesNoEarlierPlaceToPick() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new mMapLocateHandler(page).handler("{\"latitude\":36.0712,\"longitude\":120.3851}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        POIActivity a = open(POIActivity.class, shadowOf(page).getNextStartedActivity(), false);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "没有更多数据了!".equals(toast());
            }
        });
        // the search around the point finds a place
        PoiInfo place = new PoiInfo();
        place.name = "青岛农资服务站";
        place.location = new LatLng(36.0715, 120.3855);
        PoiResult found = new PoiResult();
        found.error = SearchResult.ERRORNO.NO_ERROR;
        ReflectionHelpers.setField(found, "pois", Collections.singletonList(place));
        a.onGetPoiResult(found);
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // the user searches another keyword, which finds nothing
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.poi_search).getActionView()).setQuery("种子站", true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        shadowOf(a).clickMenuItem(R.id.poi_sure);
        assertFalse(a.isFinishing());
    }
}
