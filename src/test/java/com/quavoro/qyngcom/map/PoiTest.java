package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.POIModel;
import com.quavoro.jsbridge.widget.PoiListView;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.qyngcom.jsbridge.POIActivity;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mMapLocateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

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
        POIActivity a = picker();
        // the search around the point finds a place
        a.onGetPoiResult(places("青岛农资服务站", 1));
        ListView list = list(a);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // the user searches another keyword, which finds nothing
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.poi_search).getActionView()).setQuery("种子站", true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        shadowOf(a).clickMenuItem(R.id.poi_sure);
        assertFalse(a.isFinishing());
    }

    /**
     * The picker as the page opens it, once its first search has been answered (the stand-in's
     * search finds nothing).
     */
    private static POIActivity picker() {
        POIActivity a = open(POIActivity.class, new Intent()
                .putExtra("lat", 36.0712).putExtra("lot", 120.3851), false);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return "没有更多数据了!".equals(toast());
            }
        });
        return a;
    }

    /** A search answer with count places named name1, name2, … */
    private static PoiResult places(String name, int count) {
        List<PoiInfo> infos = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            PoiInfo info = new PoiInfo();
            info.name = name + i;
            info.location = new LatLng(36.0712 + i * 0.0001, 120.3851);
            infos.add(info);
        }
        PoiResult result = new PoiResult();
        ReflectionHelpers.setField(result, "pois", infos);
        return result;
    }

    private static ListView list(POIActivity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /** Taps the row at position, as the user picks a place. */
    private static void pick(POIActivity a, int position) {
        ListView list = list(a);
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static boolean checked(POIActivity a, int position) {
        ListView list = list(a);
        return ((RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.rb_check)).isChecked();
    }

    /** A new search's places start at the first one; more places of the same search keep the pick. */
    @Test
    public void aNewSearchStartsTheChoiceAtItsFirstPlaceAndMorePlacesKeepIt() {
        POIActivity a = picker();
        a.onGetPoiResult(places("农资店", 3));
        pick(a, 2);
        a.onGetPoiResult(places("种子站", 3));
        assertTrue(checked(a, 0));

        pick(a, 1);
        a.loadMore();
        a.onGetPoiResult(places("加油站", 2));
        assertTrue(checked(a, 1));
        shadowOf(a).clickMenuItem(R.id.poi_sure);
        assertEquals("种子站2", ((POIModel) shadowOf(a).getResultIntent().getSerializableExtra(BridgeReceiver.DATA)).getTitle());
    }

    /** The footer says "loading" only while the next page is on its way. */
    @Test
    public void aLoadedPageEndsTheLoadingFooter() {
        POIActivity a = picker();
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.poi_search).getActionView();
        search.setQuery("农资", true);
        a.onGetPoiResult(places("农资店", 10));
        PoiListView list = (PoiListView) list(a);
        TextView footer = (TextView) list.getAdapter().getView(10, null, list);
        list.onScroll(list, 0, 11, 11);
        assertEquals("正在加载...", footer.getText().toString());
        a.onGetPoiResult(places("农资站", 10));
        assertEquals("上拉加载更多", footer.getText().toString());
    }
}
