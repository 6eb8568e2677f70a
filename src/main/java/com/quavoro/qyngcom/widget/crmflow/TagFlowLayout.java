/*
 * Builds its children from a TagAdapter. setAdapter stores the adapter, hands it this layout and
 * calls onChanged. onChanged removes every child and adds one new view per adapter item, each with
 * a click handler that reports its own position. onChanged needs an adapter to be set first.
 */
package com.quavoro.qyngcom.widget.crmflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavoro.qyngcom.adapter.crm.TagAdapter;

/**
 * A FlowLayout whose children are the tags a TagAdapter makes; a tap on a tag is reported with
 * its position.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The adapter is used at once, so it must not be null.
        mTagAdapter.setTagFlowLayout(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * Rebuilds the tags from the adapter. Children need MarginLayoutParams (FlowLayout casts to
     * them), so a tag without them is given some.
     */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        // Positions run from 0 to getCount() - 1; a count of 0 leaves the layout empty.
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (!(lp instanceof MarginLayoutParams)) {
                // A tag's existing width and height are carried into the new MarginLayoutParams; a
                // tag with no params gets wrap_content in both directions.
                lp = new MarginLayoutParams(lp != null ? lp : new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The index is copied into a final local so each handler keeps its own position rather
            // than the loop variable.
            final int position = i;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still takes
                    // effect.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag, lp);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }
}
