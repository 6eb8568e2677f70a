/*
 * Builds a coach mark in show. A translucent FrameLayout covering the anchor receives one tip
 * layout for each registered view id. Each tip's margins come from that item's OnPosCallback,
 * which is given the view's rectangle relative to the anchor. Calls chain as anchor, addHighLight
 * and setClickCallback, then show, and remove takes the mask off again; show itself calls remove
 * first, so only one mask is ever attached.
 */
package com.quavoro.qyngcom.highlight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指引：在锚点布局上盖一层半透明遮罩，给每个被指引的控件放一张提示布局。提示的位置由
 * OnPosCallback 按控件在锚点中的矩形算出；点击遮罩回调 OnClickCallback。
 */
public class HighLight {
    private Activity activity;
    private ViewGroup anchor;
    private FrameLayout maskLayout;
    private OnClickCallback clickCallback;
    private List<HighLightItem> items = new ArrayList<>();

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    /**
     * 遮罩所盖的根视图，需是一个 ViewGroup（一般是 FrameLayout）。
     */
    public HighLight anchor(View anchor) {
        // The cast throws at once if the view is not a ViewGroup.
        this.anchor = (ViewGroup) anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnPosCallback onPosCallback) {
        HighLightItem item = new HighLight.HighLightItem();
        item.viewId = viewId;
        item.tipLayoutId = tipLayoutId;
        item.onPosCallback = onPosCallback;
        // Tips are added in this order, so a later tip draws over an earlier one where they
        // overlap.
        items.add(item);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public void show() {
        if (anchor == null) {
            // With no anchor set, the decor view is used, so the mask spans the whole window.
            anchor = (ViewGroup) activity.getWindow().getDecorView();
        }
        // Clears an earlier mask first, so calling show twice still leaves only one.
        remove();
        maskLayout = new FrameLayout(activity);
        maskLayout.setBackgroundColor(Color.parseColor("#99000000"));
        // Clickable, so taps stop at the mask and never reach the views beneath, even with no
        // click callback.
        maskLayout.setClickable(true);
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        for (HighLightItem item : items) {
            // Found anywhere in the activity, not only under the anchor; an id that is not found
            // is skipped and gets no tip.
            View view = activity.findViewById(item.viewId);
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Both locations are in window coordinates, so subtracting gives the view's place
            // inside the anchor, e.g. a view at (300, 500) with the anchor at (0, 75) gives left
            // 300, top 425.
            float left = location[0] - anchorLocation[0];
            float top = location[1] - anchorLocation[1];
            RectF rectF = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            // Without a callback, every margin stays zero and the tip sits at the anchor's top
            // left.
            MarginInfo marginInfo = new MarginInfo();
            if (item.onPosCallback != null) {
                // The first two arguments are the gaps from the view's right and bottom edges to
                // the anchor's, e.g. an anchor 1080 wide and rect.right 900 give 180.
                item.onPosCallback.getPos(anchor.getWidth() - rectF.right, anchor.getHeight() - rectF.bottom, rectF, marginInfo);
            }
            View tip = LayoutInflater.from(activity).inflate(item.tipLayoutId, maskLayout, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Float margins are truncated to whole pixels.
            params.leftMargin = (int) marginInfo.leftMargin;
            params.topMargin = (int) marginInfo.topMargin;
            params.rightMargin = (int) marginInfo.rightMargin;
            params.bottomMargin = (int) marginInfo.bottomMargin;
            // 只给了右边距时靠右摆放
            params.gravity = (marginInfo.leftMargin == 0 && marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
            maskLayout.addView(tip, params);
        }
        // The mask goes in as the anchor's last child, above its other children, after all tips
        // are in place.
        anchor.addView(maskLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        // Does nothing when no mask is attached, so calling it twice, or before show, is harmless.
        if (maskLayout != null && maskLayout.getParent() != null) {
            ((ViewGroup) maskLayout.getParent()).removeView(maskLayout);
        }
        maskLayout = null;
    }

    private static class HighLightItem {
        int viewId;
        int tipLayoutId;
        OnPosCallback onPosCallback;
    }

    /**
     * 提示布局在锚点内的边距（像素）。
     */
    public static class MarginInfo {
        /**
         * Written by OnPosCallback.getPos; any field it leaves unset stays at zero.
         */
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        /**
         * @param rightMargin  控件右边到锚点右边的距离
         * @param bottomMargin 控件底边到锚点底边的距离
         * @param rectF        控件在锚点中的矩形
         * @param marginInfo   填入提示布局的边距
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }
}
