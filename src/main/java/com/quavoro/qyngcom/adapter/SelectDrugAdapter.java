/*
 * Shows form options grouped by sort letter as a checkable list that works in single- or
 * multi-select mode. A row shows its group letter only when it is the first row with that letter,
 * found by scanning from the top. In multi-select mode a tap toggles the option in a map keyed by
 * its selection id and redraws. In single-select mode a tap is handed to the listener and the map
 * is left alone. The map can be seeded with setCheckMap or addCheck and read back with
 * getCheckMap.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.dto.FormOptionBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectDrugAdapter extends BaseAdapter {

    List<FormOptionBaseModel> formOptionBaseModels;
    boolean isSingleSelect;

    /**
     * Keyed by getSelectModelId, so two options with the same id count as one checked entry and
     * the later one wins.
     */
    HashMap<String, FormOptionBaseModel> checkMap = new HashMap<>();

    public interface AddAndSelectListener {
        void onSelectItem(FormOptionBaseModel mode);
    }

    Context context;
    AddAndSelectListener addAndSelectListener;

    public SelectDrugAdapter(Context context, List<FormOptionBaseModel> formOptionBaseModels, boolean isSingleSelect) {
        this.formOptionBaseModels = formOptionBaseModels;
        this.context = context;
        // The mode is fixed here, so the check-mark drawable picked at inflation stays right for
        // recycled rows.
        this.isSingleSelect = isSingleSelect;
    }

    @Override
    public int getCount() {
        return formOptionBaseModels != null ? formOptionBaseModels.size() : 0;
    }

    @Override
    public FormOptionBaseModel getItem(int position) {
        return formOptionBaseModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final FormOptionBaseModel model = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_select, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_Letters);
            viewHolder.checkBox = (CheckedTextView) convertView.findViewById(R.id.checkbox);
            if (isSingleSelect) {
                // Takes the platform's radio-style indicator from the current theme; the
                // TypedArray is recycled once the drawable has been read.
                int[] attrs = new int[]{android.R.attr.listChoiceIndicatorSingle};
                final TypedArray a = context.getTheme().obtainStyledAttributes(attrs);
                Drawable d = a.getDrawable(0);
                viewHolder.checkBox.setCheckMarkDrawable(d);
                a.recycle();
            } else {
                int[] attrs = new int[]{android.R.attr.listChoiceIndicatorMultiple};
                final TypedArray a = context.getTheme().obtainStyledAttributes(attrs);
                Drawable d = a.getDrawable(0);
                viewHolder.checkBox.setCheckMarkDrawable(d);
                a.recycle();
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取分类首字母
        String section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母第一次出现的位置，则显示首字母
        if(position == getPositionForSection(section)){
            // Reached only for the first row of its letter: with letters A, A, B the header shows
            // at positions 0 and 2 and is hidden at 1.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.checkBox.setText(model.getSelectModelTitle());

        final String selectModelId = model.getSelectModelId();
        // The checked state is reset from the map on every bind so a recycled row never keeps a
        // previous option's check.
        if (checkMap.containsKey(selectModelId)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-select mode the adapter marks nothing itself; the outcome is up to the
                // listener, and nothing happens if none is set.
                if (isSingleSelect) {
                    if (addAndSelectListener != null) {
                        addAndSelectListener.onSelectItem(model);
                    }
                } else {
                    if (checkMap.containsKey(selectModelId)) {
                        checkMap.remove(selectModelId);
                    } else {
                        checkMap.put(selectModelId, model);
                    }

                    // Redraw so the toggled row, and any other row with the same id, picks up the
                    // new state.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }



    /**
     * The section of a row is simply its option's sort-letter string.
     */
    public String getSectionForPosition(int position) {
        return getItem(position).getSortLetters();
    }

    public int getPositionForSection(String section) {
        // A linear scan runs once per bound row, so binding cost grows with list length. It
        // returns -1 if no row has the letter, which never matches a real position.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            if (section.equals(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns a new list in HashMap iteration order, not display order; changing that list does
     * not touch the map, though the option objects are shared.
     */
    public ArrayList<FormOptionBaseModel> getCheckMap() {
        ArrayList<FormOptionBaseModel> result = new ArrayList<>();
        Iterator iterator = checkMap.entrySet().iterator();
        Map.Entry entry;
        while (iterator.hasNext() && (entry = (Map.Entry) iterator.next()) != null) {
            FormOptionBaseModel mode = (FormOptionBaseModel) entry.getValue();
            result.add(mode);
        }
        return result;
    }

    /**
     * Adds to the existing checks rather than replacing them. Null or empty input and null entries
     * add nothing, but the list is still redrawn.
     */
    public void setCheckMap(ArrayList<FormOptionBaseModel> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FormOptionBaseModel model = datas.get(i);
                if (model != null) {
                    checkMap.put(model.getSelectModelId(), model);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the option whatever the mode, replacing any entry with the same id.
     */
    public void addCheck(FormOptionBaseModel model) {
        checkMap.put(model.getSelectModelId(), model);
        notifyDataSetChanged();
    }

    public void setAddAndSelectListener(AddAndSelectListener addAndSelectListener) {
        this.addAndSelectListener = addAndSelectListener;
    }

    /**
     * Row views looked up once at inflation and stored in the row's tag.
     */
    static final class ViewHolder {
        public TextView tvLetter;
        CheckedTextView checkBox;
    }
}
