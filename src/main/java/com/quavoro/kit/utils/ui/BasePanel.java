package com.quavoro.kit.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder of a group of views, found by id in an Activity, a View (e.g. a list row) or a Dialog.
 */
public class BasePanel {

    public Context context;

    private Activity activity;
    private View root;
    private Dialog dialog;

    public BasePanel(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public BasePanel(View root) {
        this.root = root;
        this.context = root.getContext();
    }

    public BasePanel(Dialog dialog) {
        this.dialog = dialog;
        this.context = dialog.getContext();
    }

    /**
     * The view with the id, or null when the panel's views hold none.
     */
    public View view(int id) {
        if (root != null) {
            return root.findViewById(id);
        }
        if (activity != null) {
            return activity.findViewById(id);
        }
        return dialog.findViewById(id);
    }

    public View load(int id) {
        return view(id);
    }

    public View loadView(int id) {
        return view(id);
    }

    public TextView loadText(int id) {
        return (TextView) view(id);
    }

    public EditText loadEdit(int id) {
        return (EditText) view(id);
    }

    public ImageButton loadImageButton(int id) {
        return (ImageButton) view(id);
    }

    public RelativeLayout loadRelative(int id) {
        return (RelativeLayout) view(id);
    }

    public LinearLayout loadLinear(int id) {
        return (LinearLayout) view(id);
    }

    public void text(TextView textView, String text) {
        textView.setText(text);
    }

    public void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
