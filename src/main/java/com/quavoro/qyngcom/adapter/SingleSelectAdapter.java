/*
 * Fills list rows from any Serializable model by reflection: fields annotated SelectColumn are
 * written into the views named by the annotation, and the field annotated SelectLetter feeds both
 * an alphabetical header and the section index. getView first binds the content, then shows the
 * letter header only on the first row of each first-letter group. It then ticks the checkbox when
 * the model's SelectModelId value equals the selectId given at construction. The section lookups
 * need every item to have a non-empty SelectLetter value.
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
import java.util.List;

public class SingleSelectAdapter extends BaseAdapter implements SectionIndexer {

    private List<Serializable> list = null;
    private AnnotationUtils annotationUtils;
    private Context mContext;
    /**
     * Id of the single selected model, compared as a string with each item's SelectModelId value.
     */
    private String selectId;
    /**
     * Layout inflated for each new row; the checkbox view in it is optional.
     */
    private int ItemLayoutId;

    public SingleSelectAdapter(Context mContext, List<Serializable> list, String selectId, int itemLayoutId) {
        this.mContext = mContext;
        this.list = list;
        this.selectId = selectId;
        ItemLayoutId = itemLayoutId;
        annotationUtils = new AnnotationUtils();

    }


    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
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
        Serializable mContent = list.get(position);
        View view;
        ViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(ItemLayoutId, null);
            // The ViewHolder constructor stores itself as the view's tag, which the recycle branch
            // below reads back.
            holder = new ViewHolder(view);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        setContentView(holder, mContent);
        int section = getSectionForPosition(position);
        TextView letterTextView = setLetterView(holder, mContent);
        // Only the first row with a given letter shows the header; for rows "Anhui", "Aomen",
        // "Beijing", the header shows on positions 0 and 2.
        if (position == getPositionForSection(section)) {
            if (letterTextView != null)
                letterTextView.setVisibility(View.VISIBLE);
        } else {
            if (letterTextView != null)
                letterTextView.setVisibility(View.GONE);
        }
        // check box
        String models_id = annotationUtils.getAnnotation(mContent, SelectModelId.class);
        // If the layout has no checkbox, no selection is drawn.
        CheckedTextView cb = (CheckedTextView) holder.getView(R.id.checkbox);
        if (cb != null) {
            if (models_id != null && models_id.equals(selectId)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }

        return view;
    }

    /**
     * Finds the first declared field marked SelectLetter, writes its value into the view named by
     * the annotation and returns that TextView. It returns null when no field is marked, when the
     * view is not in the row, or when reflection throws. Inherited fields are not searched.
     */
    private TextView setLetterView(ViewHolder holder, Serializable mContent) {
        try {

            Class<?> clazz = mContent.getClass();

            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                // Lets private fields of the model be read.
                f.setAccessible(true);
                SelectLetter column = f.getAnnotation(SelectLetter.class);
                if (column != null) {
                    String idName = column.idName();
                    int viewId = mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
                    if (viewId != -1) {
                        Object value = f.get(mContent);
                        // A null field value shows as empty text.
                        return holder.setText(viewId, value == null ? null : value.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes every declared field marked SelectColumn into its view; unlike setLetterView it does
     * not stop at the first match. An exception is printed and skips the fields after it.
     */
    private void setContentView(ViewHolder holder, Serializable mContent) {
        try {

            Class<?> clazz = mContent.getClass();

            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                SelectColumn column = f.getAnnotation(SelectColumn.class);
                if (column != null) {
                    String idName = column.idName();
                    int viewId = mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
                    if (viewId != -1) {
                        Object value = f.get(mContent);
                        holder.setText(viewId, value == null ? null : value.toString());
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
    public int getSectionForPosition(int position) {
        // The section is the char code of the upper-cased first letter, e.g. "Beijing" gives
        // 66.
        return annotationUtils.getAnnotation(getItem(position), SelectLetter.class).toUpperCase().charAt(0);
    }

    /**
     * Linear scan that returns the first index whose upper-cased first letter equals section, or
     * -1 if there is none; getView runs it for every row.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = annotationUtils.getAnnotation(getItem(i), SelectLetter.class);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        View view;

        public ViewHolder(View v) {
            view = v;
            view.setTag(this);
        }

        /***
         * set text
         * 
         * @param id
         *            id
         * @param text
         * @return the text view, or null if not found
         */
        public TextView setText(int id, String text) {
            // The lookup searches only this row's own hierarchy, so an id the layout lacks gives
            // null.
            TextView view = (TextView) this.view.findViewById(id);
            if (view != null)
                view.setText(text);
            return view;
        }

        /***
         * find View
         * 
         * @param id
         * @return the view, or null if not found
         */
        public View getView(int id) {
            if (view != null) {
                return view.findViewById(id);
            } else {
                return null;
            }
        }
    }
}
