/*
 * Backs a ListView of contacts with check marks. The checked rows are kept as positions in a set
 * that every row bind reads and every tap rewrites, and the two getters turn those positions back
 * into contacts.
 */
package com.quavoro.jsbridge.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quavoro.jsbridge.model.ContactModle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the contact chooser: each contact's name with a check mark. In single mode a tap
 * checks that contact only; otherwise a tap toggles it.
 */
public class ContactChooseAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ContactModle> datas;
    private final boolean singe;
    /**
     * Positions, not contacts, so each one refers to whatever sits at that index in datas;
     * insertion order is kept for getChecks.
     */
    private final Set<Integer> checked = new LinkedHashSet<>();

    public ContactChooseAdapter(Activity activity, List<ContactModle> datas, boolean singe) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.datas = datas == null ? new ArrayList<ContactModle>() : datas;
        this.singe = singe;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ContactModle getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(activity).inflate(singe
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        view.setText(getItem(position).getName());
        // Set on every bind because rows are recycled and may still carry another position's mark.
        view.setChecked(checked.contains(position));
        // Replaced on each bind so that the listener holds the row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return view;
    }

    /**
     * Example in multiple mode: tapping 2, 5, 2 leaves {5}; in single mode, tapping 2 then 5 also
     * leaves {5}.
     */
    private void toggle(int position) {
        if (singe) {
            checked.clear();
            checked.add(position);
        } else if (!checked.remove(position)) {
            checked.add(position);
        }
        // Redraws all rows so that the marks match the set.
        notifyDataSetChanged();
    }

    /**
     * The checked contact of single mode (null when none is checked).
     */
    public ContactModle getSingeCheck() {
        // Returns the first position in the set; in single mode the set never holds more than one.
        for (Integer position : checked) {
            return datas.get(position);
        }
        return null;
    }

    /**
     * The checked contacts, in the order they were checked.
     */
    public List<ContactModle> getChecks() {
        List<ContactModle> list = new ArrayList<>();
        for (Integer position : checked) {
            list.add(datas.get(position));
        }
        return list;
    }
}
