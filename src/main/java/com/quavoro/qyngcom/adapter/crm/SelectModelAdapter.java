/*
 * Lists Serializable selections, titling each row with the value annotationUtils returns for the
 * SelectModelTitle annotation on that object, and gives each row a clear control. Tapping that
 * control reports the row's position through OnItemClickListener.onRemove. The adapter itself
 * removes nothing, so the list only changes when the listener's owner changes it.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.List;

public class SelectModelAdapter extends BaseAdapter {

    private Context context;
    private List<Serializable> selectModels;
    /**
     * One helper instance reused for every bind.
     */
    private AnnotationUtils annotationUtils = new AnnotationUtils();
    private OnItemClickListener onItemClickListener;

    public SelectModelAdapter(Context context, List<Serializable> selectModels) {
        this.context = context;
        this.selectModels = selectModels;
    }

    @Override
    public int getCount() {
        return selectModels.size();
    }

    @Override
    public Serializable getItem(int position) {
        return selectModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_pro_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Serializable serializable = getItem(position);
        String title = annotationUtils.getAnnotation(serializable, SelectModelTitle.class);
        holder.tvSelectName.setText(title);
        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it held when first created.
        holder.tvSelectClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on the clear control do nothing.
                if (onItemClickListener != null){
                    onItemClickListener.onRemove(position);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        private TextView tvSelectName;
        private TextView tvSelectClean;

        public ViewHolder(View rootView) {
            tvSelectName = (TextView) rootView.findViewById(R.id.tv_select_name);
            tvSelectClean = (TextView) rootView.findViewById(R.id.tv_select_clean);
        }
    }

    /**
     * Can be called at any time: a tap reads the field when it happens, so the latest listener set
     * receives it, and null stops the reports.
     */
    public void setOnItemClickListener(OnItemClickListener on) {
        this.onItemClickListener = on;
    }

    public interface OnItemClickListener {
        void onRemove(int position);
    }
}
