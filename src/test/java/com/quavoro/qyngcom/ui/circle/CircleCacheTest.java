/*
 * Checks how BaseCircleLoader serves level 501: the first load waits for the server, and a later
 * load of the same level is delivered at once from the database while still sending a request with
 * that level's ChangeCode. A pull refresh sends a request without ChangeCode. Every onResult call
 * is appended to results, so its size counts deliveries and each index tells which load produced
 * that delivery.
 */
package com.quavoro.qyngcom.ui.circle;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.circlecache.BaseCircleLoader;
import com.quavoro.qyngcom.circlecache.OnCircleDataListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * circlecache: a level loaded once is shown again from the database at once, before the reply of
 * the new request; a pull refresh asks for the whole level.
 */
public class CircleCacheTest extends CircleTestBase {

    /**
     * One entry per onResult call, in order of arrival; the assertions read both the count and the
     * entry at a given index.
     */
    private final List<List<CircleCommonModel>> results = new ArrayList<>();

    /**
     * Asks for the children of parent 501 under the given ChangeCode; refresh is passed to the
     * loader as the pull-refresh flag.
     */
    private void load(String changeCode, boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", "501");
        params.put("ChangeCode", changeCode);
        BaseCircleLoader.getInstance().getData(refresh, API.URL_PARANT.LIST_V2(), params, new OnCircleDataListener() {
            @Override
            public void onResult(List<CircleCommonModel> circleDatas) {
                results.add(circleDatas);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Test
    public void cachedLevelShownBeforeReply() {
        loginMember();
        BaseCircleLoader.changSystemType();
        load("c501", false);
        // Nothing is delivered before the reply on a first load, so the empty list shows that no
        // cached copy existed yet.
        assertTrue(results.isEmpty());
        waitUntil("the first reply", new Condition() {
            @Override
            public boolean holds() {
                return results.size() == 1;
            }
        });
        // The first request omits ChangeCode even though c501 was passed.
        assertNull(server.last("/Circle/List_v2").param("ChangeCode"));
        assertEquals(2, results.get(0).size());

        // Clears the recorded requests, so the later request() and requests() calls see only what
        // this second load and the refresh send.
        server.reset();
        load("c501", false);
        // The second delivery is already there without any wait, so it came from the database and
        // not from the server.
        assertEquals("shown from the cache", 2, results.size());
        assertEquals("示例零售商", results.get(1).get(1).getChildrenList().get(0).getName());
        assertEquals("c501", request("/Circle/List_v2").param("ChangeCode"));

        // After the reset, requests() holds the cache load's request and then the refresh's, so
        // the test waits for two and checks index 1.
        load("c501", true);
        waitUntil("the refresh", new Condition() {
            @Override
            public boolean holds() {
                return server.requests().size() == 2;
            }
        });
        assertFalse(server.requests().get(1).params.containsKey("ChangeCode"));
    }
}
