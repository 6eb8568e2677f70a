package com.quavoro.qyngcom.adapter.crm;

import android.view.View;

import com.quavoro.qyngcom.widget.crmflow.FlowLayout;
import com.quavoro.qyngcom.widget.crmflow.TagFlowLayout;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per item, made by getView. The list is kept
 * without copying; notifyDataChanged lays the tags out again after it changed.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void setTagFlowLayout(TagFlowLayout layout) {
        mLayout = layout;
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
