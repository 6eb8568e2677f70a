/*
 * An empty FrameLayout that owns its BaiduMap and draws no map: its first layout with a non-zero
 * size reports the map as loaded, a drag pans the map, a tap reports to the map, and a shown info
 * window is laid out centred above its point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu map SDK's map view, written from the app's calls. A renderer can't be
 * rebuilt, so this is a plain, empty FrameLayout that owns a BaiduMap: its size is what the map's
 * projection spans, its first layout counts as the map being loaded, a tap reports to the map's
 * marker or map click listener, a drag pans the map, and an info window shown on the map is laid
 * out in it above its position. Zoom and scale controls are not drawn.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map;
    private View infoWindowView;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new BaiduMap());
    }

    MapView(Context context, AttributeSet attrs, BaiduMap map) {
        super(context, attrs);
        this.map = map;
        map.attach(this);
    }

    /** Custom map styles: the stand-in draws no map to style. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Draws nothing in this stub, unlike the Baidu SDK, whose map view shows or hides its zoom
     * buttons here.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void setScaleControlPosition(Point position) {
    }

    /**
     * Empty in this stub, whereas in the Baidu SDK the app forwards onResume, onPause and
     * onDestroy so that the map view can run its rendering lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLaidOut();
        }
        InfoWindow window = map.infoWindow();
        if (infoWindowView != null && window != null && window.position != null) {
            Point p = new Projection(map).toScreenLocation(window.position);
            int w = infoWindowView.getMeasuredWidth();
            int h = infoWindowView.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + window.yOffset - h;
            infoWindowView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                        dragging = true;
                        map.panBy(event.getX() - lastX, event.getY() - lastY, true, false);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                } else {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, false, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, false, true);
                    requestLayout();
                } else {
                    map.tap(event.getX(), event.getY(), getResources().getDisplayMetrics().density);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    void showInfoWindow(final InfoWindow window) {
        View content = window.view;
        if (content == null && window.bitmapDescriptor != null) {
            content = window.bitmapDescriptor.view;
            if (content == null) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(window.bitmapDescriptor.resourceId);
                content = image;
            }
        }
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (window.listener != null) {
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.listener.onInfoWindowClick();
                }
            });
        }
        infoWindowView = content;
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow(InfoWindow window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
    }
}
