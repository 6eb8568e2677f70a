/*
 * Detects whether the user changed any text on a screen. A before-snapshot records each text
 * view's content keyed by its view id, an after-snapshot records the same views again, and
 * isChange compares the two maps. The ViewGroup variants first flatten the whole subtree with
 * getAllChildViews. A before call must come first, because it clears both maps while the after
 * calls only add to the second.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextChangUtils {

    /**
     * Before-snapshot mapping the view id as a string to its text. Views sharing an id, including
     * all views without one, overwrite each other.
     */
    HashMap<String,String> datas_f = new HashMap<>();
    /**
     * After-snapshot with the same keys, filled by the intiViewAfter methods.
     */
    HashMap<String,String> datas_s = new HashMap<>();

    Context context = null;
    String tag = "";

    public TextChangUtils(){

    }

    public TextChangUtils(Context context,String tag){
        this.context = context;
        this.tag = tag;
    }

    /**
     * Walks depth-first in pre-order: each child is added, then its own descendants, so a parent
     * always comes before its children. The root itself is not included.
     */
    public List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    public void clear() {
        datas_f.clear();
        datas_s.clear();
    }

    public void intiPViewBefore(ViewGroup group) {
        intiViewBefore(getAllChildViews(group));
    }
    public void intiPViewAfter(ViewGroup group) {
        intiViewAfter(getAllChildViews(group));
    }

    public void intiViewBefore(List<View> views) {
        // Resets both snapshots so values from an earlier comparison cannot leak into this one.
        clear();
        for (View view : views)
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                datas_f.put(tv.getId() + "", tv.getText().toString() + "");
                Out.d(tag + "before key:" + tv.getId(), tv.getText().toString() + "");
            } else if (view instanceof EditText) {
                EditText tx = (EditText) view;
                datas_f.put(tx.getId() + "", tx.getText().toString() + "");
                Out.d(tag + "before key:" + tx.getId(), tx.getText().toString() + "");
            } else {
                // Non-text views are only logged and are left out of the comparison.
                Out.w("not text id" + view.getId() + " view class " + view.getClass());
            }
    }

    public void intiViewBefore(View ...views) {
        clear();
        Out.w(" views.length "+views.length);
        for (
                View view : views)
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                datas_f.put(tv.getId() + "", tv.getText().toString() + "");
                Out.d(tag + "before key:" + tv.getId(), "text:" + tv.getText().toString() + "");
            } else if (view instanceof EditText) {
                EditText tx = (EditText) view;
                datas_f.put(tx.getId() + "", tx.getText().toString() + "");
                Out.d(tag + "before key:" + tx.getId(), "text:" + tx.getText().toString() + "");
            } else {
                Out.w("not text id" + view.getId() + " view class " + view.getClass());
            }
    }

    /**
     * Non-text views are skipped without logging here, and the map is not cleared, so a later call
     * overwrites entries with the same id.
     */
    public void intiViewAfter(List<View> views) {
        for (View view : views)
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                datas_s.put(tv.getId() + "", tv.getText().toString() + "");
                Out.d(tag + "after key:" + tv.getId(), "text:" + tv.getText().toString() + "");
            } else if (view instanceof EditText) {
                EditText tx = (EditText) view;
                datas_s.put(tx.getId() + "", tx.getText().toString() + "");
                Out.d(tag + "after key:" + tx.getId(), "text:" + tx.getText().toString() + "");
            }
    }

     public void intiViewAfter( View ...views) {
        for (View view : views)
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                datas_s.put(tv.getId() + "", tv.getText().toString() + "");
                Out.d(tag + "after key:" + tv.getId(), "text:" + tv.getText().toString() + "");
            } else if (view instanceof EditText) {
                EditText tx = (EditText) view;
                datas_s.put(tx.getId() + "", tx.getText().toString() + "");
                Out.d(tag + "after key:" + tx.getId(), "text:" + tx.getText().toString() + "");
            }
    }

    /**
     * Only ids in the before-snapshot are checked. A view missing from the after-snapshot or with
     * different text counts as a change, while ids that appear only afterwards are ignored. For
     * example, before {7: "a"} and after {7: "b"} gives true.
     */
    public boolean isChange() {
        boolean haschange = false;
        for (Map.Entry<String,String> entry : datas_f.entrySet()) {
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();

            if ((datas_s.get(key) == null) || (!datas_s.get(key).equals(val)) ) {
                haschange = true;
            }
        }
        return haschange;
    }

    public void Alert() {

    }

}
