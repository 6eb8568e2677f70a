package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller, written from the app's calls. There is no
 * renderer: the map keeps its camera status, the overlays it is given (until they or the map are
 * cleared), the "my location" data and one info window, and reports to the listeners the app
 * sets: the load callback once its MapView is first laid out; status changes (start, change,
 * finish) after every setMapStatus/animateMapStatus and drag; a tap on a marker (the nearest
 * within 24dp of the tap, the latest added on a tie) or else on the map. Callbacks other than
 * touches are posted to the main looper, as the SDK delivers them from its render thread. The
 * projection is linear around the status (see Projection). Zoom is kept within 4..21.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    /** Touch distance, in dp, within which a tap hits a marker. */
    private static final float MARKER_HIT_DP = 24f;

    /** Called once the map has been laid out and can answer projections. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Told when a marker is tapped. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when the map (not a marker) is tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    /** Told when the camera status starts changing, changes and has finished changing. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private MapView view;
    private boolean loaded;

    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** Moves at once: the stand-in has no frames to animate through. */
    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Null until the map view has been laid out, as the SDK answers before the map is ready. */
    public final Projection getProjection() {
        return loaded ? projection : null;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (view != null) {
            view.showInfoWindow(window);
        }
    }

    public final void hideInfoWindow() {
        if (infoWindow != null && view != null) {
            view.hideInfoWindow(infoWindow);
        }
        infoWindow = null;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    // ---- the stand-in's own workings, used by MapView ----

    void attach(MapView mapView) {
        view = mapView;
        if (infoWindow != null) {
            mapView.showInfoWindow(infoWindow);
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    int viewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    int viewHeight() {
        return view == null ? 0 : view.getHeight();
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    /** The map view has been laid out for the first time. */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    private void changeStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        status = new MapStatus(next.target, zoom, next.overlook);
        if (view != null) {
            view.requestLayout();
        }
        final MapStatus reported = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(reported);
                    l.onMapStatusChange(reported);
                    l.onMapStatusChangeFinish(reported);
                }
            }
        });
    }

    /** A drag: the map content follows the finger by dx, dy pixels. */
    void panBy(float dx, float dy, boolean first, boolean last) {
        if (!uiSettings.gesturesEnabled) {
            return;
        }
        if (dx != 0 || dy != 0) {
            Point centre = new Point(viewWidth() / 2 - Math.round(dx), viewHeight() / 2 - Math.round(dy));
            LatLng target = projection.fromScreenLocation(centre);
            status = new MapStatus(target, status.zoom, status.overlook);
        }
        final MapStatus reported = status;
        final OnMapStatusChangeListener l = statusChangeListener;
        if (l == null) {
            return;
        }
        if (first) {
            l.onMapStatusChangeStart(reported);
        }
        l.onMapStatusChange(reported);
        if (last) {
            l.onMapStatusChangeFinish(reported);
        }
    }

    /** A tap at x, y in the map view: the nearest marker within reach, else the map. */
    void tap(float x, float y, float density) {
        Marker hit = null;
        double best = MARKER_HIT_DP * density;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d < best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
