/*
 * Lets the user pick the customer for an activation order. It then gets or creates a local
 * activation order for that customer, saves the customer record under it, and opens the order's
 * scan detail screen. A customer can arrive as a serializable extra; if none does, the selector
 * opens at once, and closing it without a choice finishes the activity. The chosen customer is
 * kept in one field, which both the scan entry and the change button read.
 */
package com.quavoro.qyngcom.ui.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBI;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.List;

/**
 * 激活扫描-选择客户
 */
public class ActivationSelectCustomerActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Extra key for a serialized CustomerModel; a non-null value preselects the customer and skips
     * the automatic selector.
     */
    public static final String INTENT_KEY_ACTIVATION_CUSTOMER = "intent_key_activation_customer";

    private ProductItemView itemCustomer;
    private LinearLayout llSaoma;
    private Button btnAlter;

    private CustomerSelector customerSelector;
    /**
     * Set only through setCustomer, so it stays null until a non-null customer is chosen; the scan
     * entry row is made visible at the same moment.
     */
    private CustomerModel customerModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_select_customer);
        initView();
        initData();
    }

    private void initView() {
        itemCustomer = (ProductItemView) findViewById(R.id.item_customer);
        llSaoma = (LinearLayout) findViewById(R.id.ll_saoma);
        btnAlter = (Button) findViewById(R.id.btn_alter);
        btnAlter.setOnClickListener(this);
        llSaoma.setOnClickListener(this);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // This local variable shadows the field and only decides whether the selector must open
        // automatically.
        CustomerModel customerModel = null;
        if (extras != null) {
            customerModel = (CustomerModel) extras.getSerializable(INTENT_KEY_ACTIVATION_CUSTOMER);
            setCustomer(customerModel);
        }
        // Built before any start() call, so the same selector serves both the automatic start and
        // the change button.
        initCustomerSelector();
        if (customerModel == null) {
            customerSelector.start();
        }
    }

    private void initCustomerSelector() {
        customerSelector = new CustomerSelector(this);
        customerSelector.setTitle(getString(R.string.partner_select_title))
                .setSelectTypeEnum(CustomerSelectTypeEnum.SELECT_ALL_SUB_STRUCT)
                .setSelectorParam(new CustomerSelectorParam());
        customerSelector.setOnCustomerSelectorListener(new CustomerSelector.OnCustomerSelectorListener() {
            @Override
            public void onResult(boolean flag, List<CustomerModel> selectedCustomers) {
                // A positive flag with a non-empty list is required, and only the first selected
                // customer is used.
                if (flag && selectedCustomers.size() > 0) {
                    CustomerModel customerModel = selectedCustomers.get(0);
                    if (customerModel != null) {
                        setCustomer(customerModel);
                    }
                }
                // Checks the field rather than this result. If a customer was already set,
                // cancelling keeps it and the screen stays open; with none set, the activity
                // closes.
                if (ActivationSelectCustomerActivity.this.customerModel == null) {
                    finish();
                }
            }
        });
    }

    /**
     * A null customer is ignored, so an absent extra or an empty pick leaves the current customer
     * and views untouched.
     */
    private void setCustomer(CustomerModel customerModel) {
        if (customerModel != null) {
            this.customerModel = customerModel;
            itemCustomer.addItemViewByData(getString(R.string.activation_jihuokehu), customerModel.getCustomerName());
            itemCustomer.addItemViewByData(getString(R.string.shouhuodizhi), customerModel.getCustomerAddress());
            itemCustomer.addItemViewByData(getString(R.string.lianxirenyuan), customerModel.getContactName());
            itemCustomer.addItemViewByData(getString(R.string.lianxidianhua), customerModel.getContactMobile());
            itemCustomer.setIsExtend(false);
            llSaoma.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llSaoma) {
            // The order number comes from the activation order store, keyed by order type and
            // customer. The customer record is then saved under that number, and the detail screen
            // opens only if that save returns true.
            String orderNumber = new ActivactionOrderDBImpl().getOrCreateLocalActivationOrder(OrderType.激活扫描,customerModel);
            ActivationInfoDBI activationInfoDBI = new ActivationInfoDBImpl();
            boolean isok=activationInfoDBI.saveActivationOrder(orderNumber,customerModel);
            if (isok){
                Intent intent = new Intent(this, ActivationOrderScanDetailActivity.class);
                intent.putExtra("intent_key_ordernumber", orderNumber);
                startActivity(intent);
                finish();
            }else{
                ToastUtil.showLong("生成本地单据失败！");
            }
        } else if (v == btnAlter) {
            if (customerModel != null) {
                // Passes the current customer's id so the selector starts with it preselected.
                customerSelector.setSelectedCustomer(customerModel.getCustomerId());
            }
            customerSelector.start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selector gets first chance at results; when it reports it has handled them, the
        // superclass handler is skipped.
        if (customerSelector != null) {
            if (customerSelector.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
