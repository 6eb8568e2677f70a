/*
 * Lists CircleCommonModel people for picking, with check state held in a caller-supplied map keyed
 * by the data id as a string. A tap on a row only calls the listener's onPersonSelectItem; the
 * adapter does not change checkMap itself. For that reason the listener must be set before any row
 * is drawn. The PartnerEnum mode decides how a row looks: multi-select shows the checkbox,
 * single-select hides it, and any other mode hides it and disables the row. setCheckAll and
 * cancelCheck fill or empty the map and redraw, and onCheckAll tells the listener whether every
 * row is checked.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.interfaces.OnPartnerSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerPersonSelectAdapter extends BaseAdapter {

    Context context;
    List<CircleCommonModel> structCommonModels = new ArrayList<>();
    /**
     * Holds the same map object the caller passed in, so its edits and this adapter's edits are
     * shared and appear on the next redraw.
     */
    private HashMap<String, CircleCommonModel> checkMap = new HashMap<>();
    private PartnerEnum partnerEnum;
    OnPartnerSelectListener onPartnerSelectListener;
    /**
     * Reset to true on each notifyDataSetChanged and set false by getView whenever a drawn row is
     * unchecked.
     */
    boolean isCheckAll = true;

    public PartnerPersonSelectAdapter(Context context, List<CircleCommonModel> structCommonModels, HashMap<String, CircleCommonModel> checkMap, PartnerEnum partnerEnum) {
        this.context = context;
        this.structCommonModels = structCommonModels;
        this.checkMap = checkMap;
        this.partnerEnum = partnerEnum;
    }

    @Override
    public int getCount() {
        if (structCommonModels != null) {
            return structCommonModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public CircleCommonModel getItem(int position) {
        return structCommonModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CircleCommonModel value = getItem(position);
        // The map key is the id turned into text, e.g. id 42 gives "42"; isAllChecked and
        // setCheckAll build keys the same way, so lookups line up.
        final String key = value.getDataId() + "";
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_circle_person_select, null);
            holder = new ViewHolder(convertView);
            holder.init();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String carInfo = value.getName();
        holder.tv_name.setText(carInfo);
        // Mode-dependent visibility and enabled state are applied before the check state on every
        // bind.
        setView(holder);
        // Both branches set the check explicitly, so a recycled row never keeps the previous row's
        // state.
        if (checkMap.containsKey(key)) {
            holder.checkedTextView.setChecked(true);
        } else {
            holder.checkedTextView.setChecked(false);
            isCheckAll=false;
        }
        // A fresh listener is attached on each bind, so the tap reports the key and model of the
        // row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerSelectListener.onPersonSelectItem(key, value);

            }
        });
        // 最后一项绘制完时通知是否全部选中
        if (position == getCount() - 1) {
            // The flag is reported only when the last row is drawn; earlier rows report false. It
            // covers every row in the list, whether drawn or not.
            onPartnerSelectListener.onCheckAll(isAllChecked());
        } else {
            onPartnerSelectListener.onCheckAll(false);
        }

        return convertView;
    }

    /**
     * Stops at the first unchecked row; with an empty list, the loop never runs and the result is
     * true.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < getCount(); i++) {
            if (!checkMap.containsKey(getItem(i).getDataId() + "")) {
                return false;
            }
        }
        return true;
    }

    private void setView(ViewHolder holder) {
        holder.convertView.setEnabled(true);
        // Modes are compared by their code values: multi-select shows the checkbox, single-select
        // keeps its space but hides it, and any other mode also disables the row.
        if (partnerEnum.getCode() == PartnerEnum.人员多选.getCode()) {
            holder.checkedTextView.setVisibility(View.VISIBLE);
        } else if (partnerEnum.getCode() == PartnerEnum.人员单选.getCode()) {
            holder.checkedTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkedTextView.setVisibility(View.INVISIBLE);
            holder.convertView.setEnabled(false);
        }
    }

    public void setCheckAll() {
        // put replaces an entry with the same key, so repeated calls never add duplicates.
        for (int i = 0; i < getCount(); i++) {
            CircleCommonModel structCommonModel = getItem(i);
            checkMap.put(structCommonModel.getDataId() + "", structCommonModel);
        }
        notifyDataSetChanged();
    }

    public void cancelCheck() {
        if (checkMap != null) {
            // Clears the caller's map as well, since both hold the same object.
            checkMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setPartnerEnum(PartnerEnum partnerEnum) {
        this.partnerEnum = partnerEnum;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // setCheckAll, cancelCheck and setPartnerEnum all redraw through here, so each of them
        // resets the flag before rows are rebound.
        isCheckAll=true;
    }

    public void setOnPartnerSelectListener(OnPartnerSelectListener onPartnerSelectListener) {
        this.onPartnerSelectListener = onPartnerSelectListener;
    }

    public class ViewHolder {
        ImageView pic_iv;
        TextView tv_name;
        CheckedTextView checkedTextView;
        View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * Must run once after construction, before getView reads tv_name or checkedTextView.
         */
        public void init() {
            checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkbox);
            this.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            this.pic_iv = (ImageView) convertView.findViewById(R.id.iv_pic);
        }
    }
}
