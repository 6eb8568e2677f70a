/*
 * Builder that launches CustomerSelectedActivity in ACTION_SELECT mode and routes the picked
 * customers to a listener. Callers set the title, selector param, select type, preselected ids and
 * request code, then call start. The launching activity must forward its own onActivityResult
 * calls to this object's onActivityResult, which claims only results whose code matches
 * request_code. The picking screen returns its choice through onResultIntent, which packs a
 * one-element list under RESULT_SELECTED_KEY.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import android.app.Activity;
import android.content.Intent;

import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.ui.crm.CustomerSelectedActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelector {
    public final static String INTENT_KEY_IS_POLYMAP = "intent_key_is_polymap";

    public final static String INTENT_KEY_CHECK_CUSTOMER_IDS = "intent_key_check_customer_ids";

    public final static String INTENT_KEY_SELECTOR_TYPE = "intent_key_selector_type";

    public final static String INTENT_KEY_SELECTOR_PARAM = "intent_key_selector_param";

    public final static String INTENT_KEY_TITLE = "intent_key_title";

    public final static String RESULT_SELECTED_KEY = "result_selected_key";


    /**
     * Used unless setRequestCode is called before start.
     */
    private final static int REQUEST_CODE_DEFAULT = 0x0411;

    private Activity activity;

    private String title;
    /**
     * Preselected customer ids, sent as an ArrayList extra; each setter replaces the whole set.
     */
    private ArrayList<Integer> checkCustomers = new ArrayList<>();
    private CustomerSelectTypeEnum selectTypeEnum;
    private CustomerSelectorParam selectorParam;
    private int request_code = REQUEST_CODE_DEFAULT;
    private OnCustomerSelectorListener onCustomerSelectorListener;


    public CustomerSelector(Activity activity) {
        this.activity = activity;
    }

    public CustomerSelector setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomerSelector setSelectorParam(CustomerSelectorParam selectorParam) {
        this.selectorParam = selectorParam;
        return this;
    }

    public CustomerSelector setSelectTypeEnum(CustomerSelectTypeEnum selectTypeEnum) {
        this.selectTypeEnum = selectTypeEnum;
        return this;
    }

    /**
     * A null list clears the preselection rather than keeping the previous ids.
     */
    public CustomerSelector setSelectedCustomers(List<Integer> customerIds) {
        checkCustomers.clear();
        if (customerIds != null) {
            checkCustomers.addAll(customerIds);
        }
        return this;
    }

    public CustomerSelector setSelectedCustomer(int customerId) {
        checkCustomers.clear();
        checkCustomers.add(customerId);
        return this;
    }

    /**
     * Set this before start and keep it unchanged until the result arrives, since onActivityResult
     * matches against the current value.
     */
    public void setRequestCode(int request_code) {
        this.request_code = request_code;
    }

    public void setOnCustomerSelectorListener(OnCustomerSelectorListener onCustomerSelectorListener) {
        this.onCustomerSelectorListener = onCustomerSelectorListener;
    }

    public void start() {
        Intent intent = new Intent(activity, CustomerSelectedActivity.class);
        // SubordinateFragment reads its action type argument under this same key string;
        // INTENT_KEY_SELECTOR_PARAM is likewise the key it reads for the selector param.
        intent.putExtra("intent_key_action_type", CustomerActionTypeEnum.ACTION_SELECT);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_SELECTOR_PARAM, selectorParam);
        intent.putExtra(INTENT_KEY_CHECK_CUSTOMER_IDS, checkCustomers);
        intent.putExtra(INTENT_KEY_SELECTOR_TYPE, selectTypeEnum);
        activity.startActivityForResult(intent, request_code);
    }

    public void start(OnCustomerSelectorListener onCustomerSelectorListener) {
        setOnCustomerSelectorListener(onCustomerSelectorListener);
        start();
    }

    /**
     * Returns false for other request codes so the caller can pass them on, and true once handled.
     * RESULT_OK hands the returned list to the listener with isOk true; any other result code,
     * including cancel, reports false with null. The listener is read here, so one set after start
     * still gets the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != request_code) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<CustomerModel> models = (List<CustomerModel>) data.getSerializableExtra(RESULT_SELECTED_KEY);
            if (onCustomerSelectorListener != null) {
                onCustomerSelectorListener.onResult(true, models);
            }
        } else {
            if (onCustomerSelectorListener != null) {
                onCustomerSelectorListener.onResult(false, null);
            }
        }
        return true;
    }


    public interface OnCustomerSelectorListener {
        void onResult(boolean isOk, List<CustomerModel> customers);
    }

    /**
     * Used by the picking screen. It wraps the single chosen customer in a list so that
     * onActivityResult can cast the extra to a list, then sets RESULT_OK and closes the screen.
     */
    public static void onResultIntent(Activity activity, CustomerModel customerModel) {
        ArrayList<CustomerModel> list = new ArrayList<>();
        list.add(customerModel);
        Intent data = new Intent();
        data.putExtra(RESULT_SELECTED_KEY, list);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
