/*
 * Generic base adapter that builds a new ProductItemView for every row and leaves filling it to
 * the subclass's convert. Data sits in list, which setDatas replaces and addDatas appends to.
 * Neither of them refreshes, so callers must call notifyDataSetChanged afterwards.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.List;

public abstract class AntiProComItemAdapter<T> extends BaseAdapter {

    private Context context;
    List<T> list;

    public AntiProComItemAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void addDatas(List<T> datas) {
        // Throws if list is null, which is the case after the deprecated constructor until
        // setDatas is called.
        list.addAll(datas);
    }

    public void setDatas(List<T> datas) {
        list = datas;
    }

    /**
     * Use AntiProComItemAdapter(Context context, List<T> list) for construct
     *
     * @param context
     */
    @Deprecated
    public AntiProComItemAdapter(Context context) {
        this.context = context;
    }

    // region 获取数量：int getCount()
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    // endregion
    // region 获取列表项：T getItem(int position)
    @Override
    public T getItem(int position) {
        return list.get(position);
    }
    // endregion

    // region 获取列表项ID：long getItemId(int position)
    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }
    // endregion

    // region 获取View：View getView(final int position, View contentView, ViewGroup parent)
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // The convert view is ignored, so a fresh item view is created on every call.
        ProductItemView itemView = new ProductItemView(context);
        convert(itemView, getItem(position));
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public abstract void convert(ProductItemView itemView, T data);

}
