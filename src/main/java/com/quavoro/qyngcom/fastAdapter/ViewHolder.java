/*
 * Inflates a row once, stores itself in the row's tag, and on recycling is found again through
 * that tag with only its position updated. Child views are looked up by id on first use and kept
 * in a SparseArray, so repeated binds skip findViewById. Each setter fetches the view through
 * getView, casts it to the needed type and applies one change.
 */
package com.quavoro.qyngcom.fastAdapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.utils.LoadImgUtils;

/**
 * Row holder of CommonAdapter: views are looked up by id once and cached. The setters return the
 * holder so calls can be chained.
 */
public class ViewHolder {
    /**
     * Filled lazily by getView. An id with no view caches null, so it is searched for again on
     * every request.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        // Inflated with the parent for layout params but not attached, since the list attaches the
        // row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get recognises a recycled row only through this tag; if other code replaces the tag, a
        // fresh row is inflated.
        mConvertView.setTag(this);
    }

    /**
     * A recycled row keeps its holder; only the position is updated.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A missing view, or any tag that is not a ViewHolder, makes get inflate a new row instead
        // of reusing one.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Reused holders move to the new position, so a listener that calls getPosition at click
        // time sees the row's current item.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Position of the row at its latest bind.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * The cast is unchecked, so asking for a TextView at an id that holds an ImageView fails with
     * ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setHtmlText(int viewId, String html) {
        TextView view = getView(viewId);
        // null is shown as empty text instead of being parsed.
        view.setText(html == null ? "" : Html.fromHtml(html));
        return this;
    }

    public ViewHolder setHint(int viewId, String hint) {
        TextView view = getView(viewId);
        view.setHint(hint);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view gives up its space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * A server picture name, loaded through LoadImgUtils.
     */
    public ViewHolder setImageByUri(int viewId, String url) {
        ImageView view = getView(viewId);
        LoadImgUtils.loadImg(view, url);
        return this;
    }

    /**
     * A picture file on the device.
     */
    public ViewHolder setImageByLocalUri(int viewId, String path) {
        ImageView view = getView(viewId);
        LoadImgUtils.loadLocalImg(view, path, null);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
