/*
 * Shows a list of Serializable models as a multi-select list whose row text, index letter and
 * identity come from annotated fields read by reflection. getView fills each SelectColumn field
 * into the view whose resource id is found by name. It shows the SelectLetter view only on the
 * first row of each letter group and checks the checkbox when the model's SelectModelId value is a
 * key in selectIds. Clicking a row toggles that id, tells the registered listener and redraws;
 * checkAll and clearCheck change the same map in bulk.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class MultiSelectAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<Serializable> list = null;

    private OnMultiSelectAdapterListener onMultiSelectAdapterListener;
    /**
     * ListView中Item的布局ID
     */
    private int ItemLayoutId;
    /**
     * 是否已选择，通过id判断
     */
    private HashMap<String, Serializable> selectIds = new HashMap<String, Serializable>();

    private AnnotationUtils annotationUtils;

    public MultiSelectAdapter(Context mContext, List<Serializable> list, HashMap<String, Serializable> selectIds, int ItemLayoutId) {
        this.mContext = mContext;
        this.list = list;
        // The caller's map is kept by reference, so every toggle, checkAll and clearCheck changes
        // the caller's own map, and the caller can read the selection from it.
        this.selectIds = selectIds;
        this.ItemLayoutId = ItemLayoutId;
        annotationUtils = new AnnotationUtils();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Serializable getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Serializable model = list.get(position);
        ViewHolder viewHolder = null;
        // The ViewHolder constructor stores itself as the view's tag, which is what lets a
        // recycled view be cast back to a ViewHolder here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ItemLayoutId, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setContentView(viewHolder, model);
        int section = getSectionForPosition(position);
        TextView letter = setLetterView(viewHolder, model);
        // Only the row whose position equals the first position of its section shows the letter.
        // For the letters "apple", "Avocado" and "beta" the sections are 65, 65 and 66, so rows 0
        // and 2 show their letter and row 1 hides it.
        if (position == getPositionForSection(section)) {
            if (letter != null) {
                letter.setVisibility(View.VISIBLE);
            }
        } else {
            if (letter != null) {
                letter.setVisibility(View.GONE);
            }
        }
        final String id = annotationUtils.getAnnotation(model, SelectModelId.class);
        final CheckedTextView checkBox = (CheckedTextView) viewHolder.getView(R.id.checkbox);
        if (checkBox != null) {
            if (id != null) {
                if (selectIds.containsKey(id)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
        }
        // A new listener is set on every bind, so a recycled row toggles the id and model of its
        // current position, not those of the row it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIds.containsKey(id)) {
                    selectIds.remove(id);
                } else {
                    // The model is stored under its id, so the map holds the selected objects as
                    // well as marking which rows are checked.
                    selectIds.put(id, model);
                }
                onMultiSelectAdapterListener.onMultiItemClick();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Sets the text of the view named by the first SelectLetter field it finds and returns that
     * TextView, so getView can show or hide it. It returns null when no such field exists or
     * reflection throws, and the returned view is itself null when the layout has no view with
     * that id.
     */
    private TextView setLetterView(ViewHolder viewHolder, Serializable model) {
        try {
            Field[] fields = model.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                SelectLetter selectLetter = field.getAnnotation(SelectLetter.class);
                if (selectLetter != null) {
                    String idName = selectLetter.idName();
                    int id = mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
                    if (id != -1) {
                        Object obj = field.get(model);
                        return viewHolder.setText(id, obj == null ? null : obj.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike setLetterView, it keeps going after a match, so every SelectColumn field fills its
     * own view; a null field value sets null text.
     */
    private void setContentView(ViewHolder viewHolder, Serializable model) {
        try {
            Field[] fields = model.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                SelectColumn selectColumn = field.getAnnotation(SelectColumn.class);
                if (selectColumn != null) {
                    String idName = selectColumn.idName();
                    int id = mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
                    if (id != -1) {
                        Object obj = field.get(model);
                        viewHolder.setText(id, obj == null ? null : obj.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan that returns the first position whose letter has this uppercased first
        // character code, or -1 if none does. getView calls it once per row, so each bind costs
        // one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String letter = annotationUtils.getAnnotation(getItem(i), SelectLetter.class);
            int firstChar = letter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the uppercased letter's first character. For
        // example, "Beta" gives 66.
        return annotationUtils.getAnnotation(getItem(position), SelectLetter.class).toUpperCase().charAt(0);
    }

    public void checkAll() {
        // Puts every model under its id. Models already selected are simply put again, so calling
        // it twice leaves the same selection.
        for (int i = 0; i < getCount(); i++) {
            Serializable model = getItem(i);
            String id = annotationUtils.getAnnotation(model, SelectModelId.class);
            selectIds.put(id, model);
        }
        notifyDataSetChanged();
    }

    public void clearCheck() {
        selectIds.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        View view;

        public ViewHolder(View view) {
            this.view = view;
            view.setTag(this);
        }

        public TextView setText(int id, String text) {
            TextView tv = (TextView) view.findViewById(id);
            if (tv != null) {
                tv.setText(text);
            }
            return tv;
        }

        public View getView(int id) {
            if (view != null) {
                return view.findViewById(id);
            }
            return null;
        }
    }

    public interface OnMultiSelectAdapterListener {
        void onMultiItemClick();
    }

    public void setOnMultiSelectAdapterListener(OnMultiSelectAdapterListener onMultiSelectAdapterListener) {
        this.onMultiSelectAdapterListener = onMultiSelectAdapterListener;
    }
}
