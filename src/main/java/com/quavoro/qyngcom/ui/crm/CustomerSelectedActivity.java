/*
 * Hosts a CustomerFragment in selection mode, passing on the selector type, selector parameter,
 * preselected customer ids and title from its own intent. When a sub-structure or customer-search
 * request finishes with RESULT_OK, it hands that data to its own caller unchanged and closes.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class CustomerSelectedActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_selected);
        initData();
    }

    private void initData() {
        CustomerSelectTypeEnum selectType = (CustomerSelectTypeEnum) getIntent().getSerializableExtra("intent_key_selector_type");
        CustomerSelectorParam param = (CustomerSelectorParam) getIntent().getSerializableExtra("intent_key_selector_param");
        CustomerFragment fragment = new CustomerFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_action_type", CustomerActionTypeEnum.ACTION_SELECT);
        bundle.putSerializable("intent_key_selector_type", selectType);
        bundle.putSerializable("intent_key_check_customer_ids", getIntent().getSerializableExtra("intent_key_check_customer_ids"));
        bundle.putSerializable("intent_key_selector_param", param);
        setTitle(getIntent().getStringExtra("intent_key_title"));
        fragment.setArguments(bundle);
        // The tag check keeps a second fragment from being added when the activity is recreated
        // and the fragment manager has already restored the earlier one.
        if (getSupportFragmentManager().findFragmentByTag("CUSTOMER_FRAGMENT") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "CUSTOMER_FRAGMENT").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of these two request codes are passed on; anything else leaves
        // the screen open.
        if ((requestCode == SubordinateFragment.REQUEST_CODE_SUB_STRUCT || requestCode == SearchCustomerActivity.REQUEST_CODE) && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
