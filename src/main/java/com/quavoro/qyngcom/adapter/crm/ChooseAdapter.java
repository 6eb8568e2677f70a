/*
 * Backs a pick list of arbitrary Serializable items. For each item it shows a title and an
 * alphabetical section letter, both read through AnnotationUtils using the SelectModelTitle and
 * SelectLetter annotations. Checked state lives in checkMaps, keyed by the item itself, so
 * toggleCheck, addCheck, isCheck and getChecks all depend on the items' equals and hashCode.
 * getView draws a letter header only on the first row of each letter and sets the check mark from
 * checkMaps.
 */
package com.quavoro.qyngcom.adapter.crm;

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
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAdapter extends BaseAdapter {
    private Context                      mContext;
    private List<Serializable>           list;
    /**
     * Only the keys matter: a key's presence means checked, and unchecking removes the entry
     * rather than storing false.
     */
    private Map<Serializable, Boolean>   checkMaps = new HashMap<>();
    private AnnotationUtils              annotationUtils = new AnnotationUtils();
    /**
     * Defaults to false, which makes getView swap in the single-choice indicator. Call
     * setMultipleChoice(true) before rows are drawn to leave the indicator drawable untouched.
     */
    private boolean                      isMultipleChoice;

    public ChooseAdapter(Context context, List<Serializable> list) {
        mContext = context;
        this.list = list;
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

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    /**
     * The order follows HashMap iteration, not the order of list. Checked items that are no longer
     * in list are still returned.
     */
    public ArrayList<Serializable> getChecks() {
        ArrayList<Serializable> products = new ArrayList<>();

        for (Map.Entry<Serializable, Boolean> stringBooleanEntry : checkMaps.entrySet()) {
            products.add(stringBooleanEntry.getKey());
        }
        return products;
    }

    public int getCheckCount() {
        return checkMaps.size();
    }

    public void addCheck(Serializable data) {
        this.checkMaps.put(data, true);
    }

    public void clearCheck() {
        this.checkMaps.clear();
    }

    /**
     * Flips a single item. Nothing here clears other checks in single-choice mode, so a caller
     * that wants exactly one selection must call clearCheck first.
     */
    public void toggleCheck(int position) {
        Serializable data = getItem(position);

        if (checkMaps.containsKey(data)) {
            checkMaps.remove(data);
        } else {
            checkMaps.put(data, true);
        }
    }

    public boolean isCheck(Serializable data) {
        return this.checkMaps.containsKey(data);
    }

    public boolean isCheck(int position) {
        Serializable data = getItem(position);

        return isCheck(data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_customer_choose_pro, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In single choice, the check mark is replaced by the theme's listChoiceIndicatorSingle
        // drawable, drawn on the left at its intrinsic size. recycle releases the TypedArray after
        // the drawable has been taken from it.
        if (!isMultipleChoice) {
            int[] attrs = new int[]{android.R.attr.listChoiceIndicatorSingle};
            TypedArray typedArray = convertView.getContext().getTheme().obtainStyledAttributes(attrs);
            Drawable drawable = typedArray.getDrawable(0);

            holder.ckPro.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            typedArray.recycle();
        }

        Serializable item = list.get(position);
        String letter = annotationUtils.getAnnotation(item, SelectLetter.class);
        String selectModelTitle = annotationUtils.getAnnotation(item, SelectModelTitle.class);

        // Example: with letters A, A, B at positions 0 to 2, the first A is at 0 and the first B
        // at 2, so rows 0 and 2 show a header and row 1 hides it. Each row scans the list from the
        // start, so binding cost grows with list size.
        int section = getSortLettersFirstPosition(getSortLetters(position));

        if (position == section) {
            holder.tvLetter.setText(letter);
            holder.tvLetter.setVisibility(View.VISIBLE);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        holder.ckPro.setText(selectModelTitle);

        holder.ckPro.setChecked(isCheck(position));
        return convertView;
    }

    public String getSortLetters(int position) {
        // A null or empty list gives null, which getSortLettersFirstPosition then never matches.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return annotationUtils.getAnnotation(list.get(position), SelectLetter.class);
    }

    public int getSortLettersFirstPosition(String title) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (int index = 0; index < list.size(); index++) {
            if (annotationUtils.getAnnotation(list.get(index), SelectLetter.class).equals(title)) {
                return index;
            }
        }
        return -1;
    }

    public static class ViewHolder {
        private TextView tvLetter;
        private CheckedTextView ckPro;

        public ViewHolder(View view) {
            tvLetter = view.findViewById(R.id.tv_letter);
            ckPro = view.findViewById(R.id.ck_pro);

        }
    }
}
