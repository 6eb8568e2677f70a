/*
 * Loads a circle feed for an action and parameter map in two steps. It first reads a database row
 * cached under a key built from the action, the current user id and the parameters, and hands any
 * cached list to the listener. It then sends the request to the server. The map's ChangeCode entry
 * chooses between a full load and an incremental load, and the response is written back to the
 * same row. Starting a new getData detaches the listener of the previous CircleDataAction, so only
 * the latest request on a loader reports to its listener.
 */
package com.quavoro.qyngcom.circlecache;

import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈默认加载器
 */
public class BaseCircleLoader implements CircleLoaderInterface {

    private static BaseCircleLoader loader;
    DBCircleCache dbCircleCache = new DBCircleCache();

    private BaseCircleLoader() {
    }

    /**
     * Creates the shared loader on the first call; later calls return the same instance until
     * changSystemType replaces it.
     */
    public static BaseCircleLoader getInstance() {
        if (loader == null) {
            loader = new BaseCircleLoader();
        }
        return loader;

    }
    /**
     * Swaps in a new loader with its own DBCircleCache and no pending request; a request started
     * by the old instance still reports to its own listener.
     */
    public static void changSystemType(){
        loader = new BaseCircleLoader();
    }

    @Override
    public void addOrUpdataCache(String path, String ChangeCode, List<CircleCommonModel> list) {
        dbCircleCache.addOrUpdataCache(path, ChangeCode, list);
    }

    /**
     * The request whose listener currently receives results; getData cancels it before starting
     * another.
     */
    private CircleDataAction circleDataAction;
    private Map<String, String> maps;

    @Override
    public void getData(final boolean refrsh, final String action, Map<String, String> map1, final OnCircleDataListener onCircleDataListener) {
        // Without a listener nothing is read or requested.
        if (onCircleDataListener == null) {
            return;
        }
        // The caller's map is kept and edited in place (ChangeCode removed or replaced).
        this.maps = map1;
        // Cache key for the lookup; ChangeCode is left out of it, so full and incremental loads
        // share one row.
        final String path = getPathKey(action, maps);
        // DBCircleCache answers synchronously inside this call; if the database throws, onResult
        // never runs and no request is sent.
        dbCircleCache.getData(path, new OnCircleCacheDataListener() {
            @Override
            public void onResult(CircleCacheModel model) {
                List<CircleCommonModel> circleDatas = null;
                String ChangeCode = "";
                if (model != null) {
                    Type listType = new TypeToken<ArrayList<CircleCommonModel>>() {
                    }.getType();
                    circleDatas = GsonUtils.parseJsonList(model.getCircleData(), listType);
                    ChangeCode = model.getChangeCode();
                    // When parsing yields null, nothing is shown and the check below treats the
                    // cache as absent.
                    if (circleDatas != null) {
                        onCircleDataListener.onResult(circleDatas);
                    }
                }
                // Detaches the previous request's listener so its late response cannot reach the
                // listener after this newer call.
                if (circleDataAction != null) {
                    circleDataAction.cancel();
                }
                String backChangeCode = maps.get("ChangeCode");
                // Incremental only when the cache has items and the caller sent a ChangeCode;
                // otherwise the key is removed and the request becomes a full load. Example: the
                // caller sends ChangeCode "a" and the row holds 3 items with ChangeCode "b". The
                // listener gets the 3 items and onFinish now, the map's ChangeCode becomes "b",
                // and requestCircleData treats the call as incremental.
                if (circleDatas == null || circleDatas.isEmpty() || TextUtils.isEmpty(backChangeCode)) {
                    maps.remove("ChangeCode");
                } else {
                    onCircleDataListener.onFinish();
                }
                // Replaces the caller's code with the one stored in the row; an empty stored code
                // turns the request into a full load.
                if (!TextUtils.isEmpty(maps.get("ChangeCode"))) {
                    maps.put("ChangeCode", ChangeCode);
                }
                // A refresh drops ChangeCode, forcing a full load after any cached list has been
                // shown.
                if (refrsh) {
                    maps.remove("ChangeCode");
                }
                // The response is saved with the caller's original ChangeCode, not the cached one.
                circleDataAction = new CircleDataAction(backChangeCode, onCircleDataListener);
                circleDataAction.requestCircleData(action, maps);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Builds action?UserId=id followed by &key=value for each entry in the map's iteration order,
     * skipping ChangeCode. Example: action "list", user 7 and map {page=1, ChangeCode=x} give
     * "list?UserId=7&page=1".
     */
    private String getPathKey(String action, Map<String, String> maps) {
        String path = action + "?UserId=" + MApplication.getUsermodel().getUserId();
        Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (!key.equals("ChangeCode")) {
                path = path + "&" + key + "=" + value;
            }
        }
        return path;
    }

    /**
     * Handler of the latest send, replaced on each request.
     */
    HttpHandler<String> httpHandler;

    /**
     * One network request with its listener, plus the key and ChangeCode its response is cached
     * under.
     */
    private class CircleDataAction {
        private String url;
        private OnCircleDataListener onCircleDataListener;
        private String SaveChangeCode;
        private String keyPath;

        public CircleDataAction(String SaveChangeCode, OnCircleDataListener onCircleDataListener) {
            this.onCircleDataListener = onCircleDataListener;
            this.SaveChangeCode = SaveChangeCode;
        }

        public void requestCircleData(String action, Map<String, String> maps) {
            url = action;
            // Yields the same key as the lookup in getData, because ChangeCode is excluded even
            // after it was edited.
            keyPath = getPathKey(url, maps);
            // A missing or empty ChangeCode means a full load.
            final boolean fullLoad = TextUtils.isEmpty(maps.get("ChangeCode"));
            RequestParams params = HttpManagerS.params();
            Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Every entry, ChangeCode included, goes into the request body.
                params.addBodyParameter(key, value);
            }
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            httpHandler = httpManager.send(url, params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
                @Override
                public void onSuccess(NetBean<?, CircleCommonModel> netBean) {
                    if (netBean.isOk()) {
                        List<CircleCommonModel> datas = netBean.getDatas();
                        // A full load rewrites the cached row when data came back, and reports to
                        // the listener even when the list is null.
                        if (fullLoad) {

                            if (datas != null) {
                                List<CircleCommonModel> beans = new ArrayList<CircleCommonModel>();
                                beans.addAll(datas);
                                addOrUpdataCache(keyPath, SaveChangeCode, beans);
                            }
                            if (onCircleDataListener != null) {
                                onCircleDataListener.onResult(datas);
                            }

                        } else if (datas != null && !datas.isEmpty()) {
                            // An incremental load caches and reports only a non-empty list; the
                            // row's data becomes this response alone, and an empty answer leaves
                            // the shown cache as it is.
                            List<CircleCommonModel> beans = new ArrayList<CircleCommonModel>();
                            beans.addAll(datas);
                            addOrUpdataCache(keyPath, SaveChangeCode, beans);
                            if (onCircleDataListener != null) {
                                onCircleDataListener.onResult(datas);
                            }
                        }
                    } else {
                        // The server refused the request: its message is shown and the listener is
                        // told of the error.
                        ToastUtil.showShort(netBean.getInfo());
                        if (onCircleDataListener != null) {
                            onCircleDataListener.onError();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    ToastUtil.showShort(R.string.net_connect_error);
                    if (onCircleDataListener != null) {
                        onCircleDataListener.onError();
                    }

                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after success or failure, so the listener gets onFinish here even if
                    // getData already sent one from the cache.
                    if (onCircleDataListener != null) {
                        onCircleDataListener.onFinish();
                    }
                }
            });
        }


        /**
         * Stops callbacks only; the request keeps running and a successful response is still
         * written to the cache.
         */
        public void cancel() {
            this.onCircleDataListener = null;
        }

    }
}
