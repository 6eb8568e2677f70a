/*
 * Backs a list of FormOptionBaseModel options grouped under letter headers, in single- or
 * multi-select mode. getView shows a row's sort letter only on the first row whose sort letters
 * share its upper-cased first character, found by getSectionForPosition and getPositionForSection.
 * Selections live in checkMap, keyed by selectModelId. In multi mode a click toggles the entry; in
 * single mode it checks the box and passes the model to the listener without touching checkMap.
 * setCheckMap and addCheck preload selections and refresh, and getCheckMap returns the selected
 * models.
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
import java.util.List;
import java.util.Map;

public class AddAndSelectAdapter extends BaseAdapter {
    /**
     * May be null; getCount then returns 0, but getItem would throw.
     */
    List<FormOptionBaseModel> formOptionBaseModels;
    Context context;
    boolean isSingleSelect;


    /**
     * @param context
     * @param formOptionBaseModels
     * @param isSingleSelect       是单选还是多选 true 单选  false 多选
     */
    public AddAndSelectAdapter(Context context, List<FormOptionBaseModel> formOptionBaseModels, boolean isSingleSelect) {
        this.formOptionBaseModels = formOptionBaseModels;
        this.context = context;
        this.isSingleSelect = isSingleSelect;
    }

    @Override
    public int getCount() {
        if (formOptionBaseModels != null) {
            return formOptionBaseModels.size();
        } else {
            return 0;
        }

    }

    @Override
    public FormOptionBaseModel getItem(int i) {
        return formOptionBaseModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Keyed by selectModelId, so adding a second model with the same id replaces the first;
     * HashMap does not keep insertion order.
     */
    HashMap<String, FormOptionBaseModel> checkMap = new HashMap<>();

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final FormOptionBaseModel model = getItem(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_add_select, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_Letters);
            viewHolder.checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
            // The check-mark drawable is read once per inflated row from the theme's radio or
            // checkbox indicator; since isSingleSelect is fixed per adapter, recycled rows keep
            // the right one, and the TypedArray is recycled after reading.
            if (isSingleSelect) {
                int[] attrs = new int[]{android.R.attr.listChoiceIndicatorSingle};
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = typedArray.getDrawable(0);
                viewHolder.checkBox.setCheckMarkDrawable(drawableFromTheme);
                typedArray.recycle();
            } else {
                int[] attrs = new int[]{android.R.attr.listChoiceIndicatorMultiple};
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = typedArray.getDrawable(0);
                viewHolder.checkBox.setCheckMarkDrawable(drawableFromTheme);
                typedArray.recycle();
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int currentPosition = position;
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section);
        // Example: sort letters "a", "A", "b" at positions 0 to 2; position 1 maps to 'A' (65),
        // whose first position is 0, so headers show only at 0 and 2. Upper-casing makes "a" and
        // "A" share one header.
        if (currentPosition == nextSectionPosition) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.checkBox.setText(model.getSelectModelTitle());
        final String selectModelId = model.getSelectModelId();

        // Checked state is rebuilt from checkMap on every bind, because a recycled view still
        // carries the state of the row it showed before.
        if (checkMap.containsKey(selectModelId)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        final CheckedTextView checkBox = viewHolder.checkBox;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing. checkMap is not updated in this
                // mode, so a rebind unchecks the row unless it was added through addCheck or
                // setCheckMap.
                if (isSingleSelect) {
                    if (addAndSelectListener != null) {
                        checkBox.setChecked(true);
                        addAndSelectListener.onSelectItem(model);
                    }
                } else {
                    if (checkMap.containsKey(selectModelId)) {
                        checkMap.remove(selectModelId);
                        checkBox.setChecked(false);
                    } else {
                        checkMap.put(selectModelId, model);
                        checkBox.setChecked(true);
                    }
                }

            }
        });


        return view;
    }

    /**
     * Returns the upper-cased first char as an int; empty sort letters make charAt throw.
     */
    public int getSectionForPosition(int position) {
        return getItem(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan run once per bound row; it returns -1 when nothing matches, which never
        // equals a position, so no header is shown.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    static final class ViewHolder {
        TextView tvLetter;
        CheckedTextView checkBox;
    }


    /**
     * Builds a new list on each call; its order follows HashMap iteration, not list order.
     */
    public ArrayList<FormOptionBaseModel> getCheckMap() {
        ArrayList<FormOptionBaseModel> list = new ArrayList<>();
        for (Map.Entry<String, FormOptionBaseModel> entry : checkMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Adds to the existing selections without clearing them, skips null entries and a null list,
     * then redraws.
     */
    public void setCheckMap(ArrayList<FormOptionBaseModel> select) {
        if (select != null) {
            for (int i = 0; i < select.size(); i++) {
                FormOptionBaseModel formOptionBaseModel = select.get(i);
                if (formOptionBaseModel != null) {
                    checkMap.put(formOptionBaseModel.getSelectModelId(), formOptionBaseModel);
                }
            }
        }
        notifyDataSetChanged();


    }

    /**
     * A null model throws NullPointerException when its id is read.
     */
    public void addCheck(FormOptionBaseModel formOptionBaseModel) {
        checkMap.put(formOptionBaseModel.getSelectModelId(), formOptionBaseModel);
        notifyDataSetChanged();
    }

    AddAndSelectListener addAndSelectListener;

    public void setAddAndSelectListener(AddAndSelectListener addAndSelectListener) {
        this.addAndSelectListener = addAndSelectListener;
    }

    /**
     * Called only in single-select mode, once for each click.
     */
    public interface AddAndSelectListener {
        void onSelectItem(FormOptionBaseModel formOptionBaseModel);
    }
}
