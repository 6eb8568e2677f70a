/*
 * Narrows the listener types of PullToRefreshView. Each setter wraps the caller's listener in an
 * adapter for the parent's interface. The adapter forwards the event and passes this view, typed
 * as MsgPullToRefreshView, so callers need no cast.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.quavoro.uihelper.uiview.PullToRefreshView;

/**
 * The message screens' pull-to-refresh layout: uihelper's PullToRefreshView, with listeners that
 * receive this type. Pulling down at the top calls onHeaderRefresh, pulling up at the bottom
 * onFooterRefresh.
 */
public class MsgPullToRefreshView extends PullToRefreshView {

    public MsgPullToRefreshView(Context context) {
        super(context);
    }

    public MsgPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // A null listener is handed on as null instead of being wrapped, so it clears the parent's
        // listener instead of installing one that would throw on the next pull.
        super.setOnHeaderRefreshListener(listener == null ? null : new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The view that the parent passes in is ignored, and this instance is passed on in
                // its place.
                listener.onHeaderRefresh(MsgPullToRefreshView.this);
            }
        });
    }

    /**
     * Same wrapping as the header setter, for the pull-up event.
     */
    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        super.setOnFooterRefreshListener(listener == null ? null : new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                listener.onFooterRefresh(MsgPullToRefreshView.this);
            }
        });
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MsgPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(MsgPullToRefreshView view);
    }
}
