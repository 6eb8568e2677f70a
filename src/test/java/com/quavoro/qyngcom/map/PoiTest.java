package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.qyngcom.jsbridge.POIActivity;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mMapLocateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
