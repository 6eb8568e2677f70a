/*
 * Builds the launch Intent for PersonChooseActivity from values set through the chained setters
 * and starts it for a result from whichever host was passed in. The result comes back through
 * onActivityResult, which decodes the chosen people and hands them to the listener stored by
 * start. The host screen has to pass its own onActivityResult calls into this object, or the
 * listener never fires.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quavoro.qyngcom.bean.crm.CustomPerson;

import java.util.ArrayList;
import java.util.List;

public class PersonSelector {

    public static final String INTENT_KEY_TITLE = "intent_key_title";
    public static final String INTENT_KEY_SELECTOR_VIEW = "intent_key_selector_view";
    public static final String INTENT_KEY_DATA_URL = "intent_key_data_url";

    /**
     * The same code is used to launch the chooser and to recognise its answer in onActivityResult,
     * so both stay in step.
     */
    private static final int REQUEST_CODE = 1034;
    private ArrayList<CustomPerson> filterModels;
    private Fragment fragment;
    private Activity activity;
    private String url;
    private ArrayList<CustomPerson> checkModels;
    private boolean selectorType;//true=多选,false=单选
    private Class<?> selectorView;
    private String title;
    private OnPersonSelectorListener selectorListener;

    /**
     * Each constructor sets exactly one host, and start uses that host both to build the Intent
     * and to launch it.
     */
    public PersonSelector(Activity activity) {
        this.activity = activity;
    }

    public PersonSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public PersonSelector setTitle(String title) {
        this.title = title;
        return this;
    }

    public PersonSelector setFilterModels(ArrayList<CustomPerson> filterModels) {
        this.filterModels = filterModels;
        return this;
    }

    public PersonSelector setSelectedModels(ArrayList<CustomPerson> checkModels) {
        this.checkModels = checkModels;
        return this;
    }

    public PersonSelector setMultipleChoice(boolean multipleSelector) {
        this.selectorType = multipleSelector;
        return this;
    }

    public PersonSelector setSelectorView(Class<?> selectorView) {
        this.selectorView = selectorView;
        return this;
    }

    public PersonSelector setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The listener is stored after the launch, which is still in time because the result only
     * arrives later through onActivityResult.
     */
    public void start(OnPersonSelectorListener listener) {
        if (fragment != null || activity != null) {
            Intent intent;
            if (fragment != null) {
                intent = new Intent(fragment.getContext(), PersonChooseActivity.class);
            } else {
                intent = new Intent(activity, PersonChooseActivity.class);
            }

            intent.putExtra(INTENT_KEY_TITLE, title);
            intent.putExtra(INTENT_KEY_SELECTOR_VIEW, selectorView);
            intent.putExtra(INTENT_KEY_DATA_URL, url);
            intent.putExtra("intent_key_is_multiple_choice", selectorType);
            intent.putExtra("intent_key_filter_models", filterModels);
            // The preselected people travel under a key owned by PersonChooseActivity, unlike the
            // literal keys just above.
            intent.putExtra(PersonChooseActivity.PRO_SELECT_DATA_GET_KEY, checkModels);

            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
        selectorListener = listener;
    }

    /**
     * Returns true only when the request code is this selector's, so the host can tell whether the
     * result was handled here. Any result code other than RESULT_OK, including a cancel, reports
     * false with a null list.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                List<CustomPerson> models = (List<CustomPerson>) data.getSerializableExtra(PersonChooseActivity.RESULT_KEY_MODELS);
                if (selectorListener != null) {
                    selectorListener.onResult(true, models);
                }
            } else {
                if (selectorListener != null) {
                    selectorListener.onResult(false, null);
                }
            }
            return true;
        }
        return false;
    }

    public interface OnPersonSelectorListener {
        void onResult(boolean isOk, List<CustomPerson> models);
    }

}
