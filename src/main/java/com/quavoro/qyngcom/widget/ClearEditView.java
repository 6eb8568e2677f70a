/*
 * An EditText that keeps a draft text for each WeedCircleModel in the private SharedPreferences
 * file "ClearCircleData", keyed by the model's id. Call setModel first. Without a model, sPComment
 * and sPDelete do nothing and getComment returns "".
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quavoro.qyngcom.bean.WeedCircleModel;

public class ClearEditView extends EditText {
    WeedCircleModel model;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String name = "ClearCircleData";
    Context context;

    public ClearEditView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Stores context and opens the preferences, as the one-arg constructor also does.
     */
    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // The file is opened once per view, and a single editor is kept for every later save and
        // delete.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void sPComment(String context) {
        if (model != null) {
            String key = model.getId();
            // commit writes to disk synchronously on the calling thread. A second save for the
            // same model id overwrites the first.
            editor.putString(key, context);
            editor.commit();
        }
    }

    public void sPDelete() {
        if (model != null) {
            String key = model.getId();
            editor.remove(key);
            editor.commit();
        }
    }

    public String getComment() {
        if (model != null) {
            String key = model.getId();
            // Returns "" when nothing has been stored for this id yet.
            return sp.getString(key, "");
        }
        return "";
    }

    public void setModel(WeedCircleModel model) {
        this.model = model;
    }
}
