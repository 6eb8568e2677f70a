package com.quavoro.qyngcom.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize by itself
 * (a light status bar screen with a web page): on each layout pass the content view's height is
 * set to the part of the window the keyboard leaves visible, and back when it closes.
 */
public class KeyBoardListener {

    private final Activity activity;
    private View content;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * A listener for the given screen (one per call, as each screen has its own content).
     */
    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    public void init() {
        FrameLayout contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        if (contentFrame == null || contentFrame.getChildCount() == 0) {
            return;
        }
        content = contentFrame.getChildAt(0);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return;
        }
        frameLayoutParams = (FrameLayout.LayoutParams) params;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        int heightDifference = fullHeight - usableHeightNow;
        if (heightDifference > fullHeight / 4) {
            // the keyboard is up
            frameLayoutParams.height = usableHeightNow;
        } else {
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
