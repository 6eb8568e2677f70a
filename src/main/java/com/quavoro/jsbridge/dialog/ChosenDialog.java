/*
 * Shows a caller-supplied list of ChosenModle entries as plain text rows in an untitled dialog,
 * and reports the tapped entry through an optional listener.
 */
package com.quavoro.jsbridge.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavoro.jsbridge.model.ChosenModle;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the page's options (their values); a tap hands the option to the listener and closes
 * the dialog.
 */
public class ChosenDialog extends AppCompatDialog {

    private final List<ChosenModle> modles;
    private final OnChosenDialogListener listener;

    public ChosenDialog(Context context, List<ChosenModle> modles, OnChosenDialogListener listener) {
        super(context);
        // A null list is replaced by an empty one, so the dialog simply shows no rows.
        this.modles = modles == null ? new ArrayList<ChosenModle>() : modles;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getContext());
        // Built in the same order as modles, so a row position indexes straight back into it.
        List<String> values = new ArrayList<>();
        for (ChosenModle modle : modles) {
            values.add(modle.getValue());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, values));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, then the listener runs; with no listener a tap only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onChosen(modles.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public interface OnChosenDialogListener {
        void onChosen(ChosenModle chosen);
    }
}
