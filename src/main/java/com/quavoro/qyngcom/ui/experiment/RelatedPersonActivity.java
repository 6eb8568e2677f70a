/*
 * Edits one related person (name, phone, remark and, for the 关联农场主 type, a crop-structure text)
 * and hands the values back to the caller as result extras. onCreate finds the views, reads the
 * type, an ExperienceModel and a read-only flag from the intent, prefills the fields from the
 * model, then locks the form if the flag is set. The contact button fills name and phone from a
 * CustomerSelector filtered by channel type. For 关联农场主 it instead goes through a permission check
 * to a single-select list of phone contacts, whose pick arrives in onActivityResult. Saving
 * validates first, then sets RESULT_OK and finishes.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.HaveModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.experiment.ExpAssistEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.utils.PhoneContactsUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class RelatedPersonActivity extends ToolBarActivity {
    /**
     * Static handle to the live instance, used by isNull as the context for its alert. onDestroy
     * clears it only while it still points to this instance, so an older instance being destroyed
     * does not wipe a newer one's reference.
     */
    static RelatedPersonActivity me;
    private EditText etName;
    private ImageButton imgbtnContact;
    private EditText etPhone;
    private EditText etRemark;
    private TextView tv_head;
    private EditText et_crop;
    private LinearLayout ll_crop;


    /**
     * DATA_TYPE and DATA_DETAIL are read from the incoming intent; the other four name the extras
     * set on save, so the caller must read the result with these same keys.
     */
    public static final String DATA_NAME = "name";
    public static final String DATA_PHONE = "phone";
    public static final String DATA_REMARK = "remark";
    public static final String DATA_STURCT = "sturct";
    public static final String DATA_TYPE = "user_type";
    public static final String DATA_DETAIL = "data_detail";
    ExperienceModel experienceModel;
    ExpAssistEnum expAssistEnum;
    boolean isDetail;

    private final int REQUEST_CODE_CONTACT = 0;
    private final int REQUEST_CODE_CIRCLE = 1;
    private Button btn_save;
    private CustomerSelector customerSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_person);

        // getBundle must run before initData, which reads the type and model and creates
        // customerSelector. The click listeners from initView read both only when tapped, after
        // this sequence has finished. setEditEnable relies on the views initView found.
        this.me = this;
        initView();
        getBundle();
        initData();
        setEditEnable();
    }

    @Override
    protected void onDestroy() {
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        imgbtnContact = (ImageButton) findViewById(R.id.imgbtn_contact);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etRemark = (EditText) findViewById(R.id.et_remark);
        et_crop = (EditText) findViewById(R.id.et_crop);
        ll_crop = (LinearLayout) findViewById(R.id.ll_crop);
        tv_head = (TextView) findViewById(R.id.tv_head);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull shows its own message and returns true on the first failing field, so
                // nothing is returned and the screen stays open.
                if (isNull()) return;
                Intent data = new Intent();
                data.putExtra(DATA_NAME, etName.getText().toString());
                data.putExtra(DATA_PHONE, etPhone.getText().toString());
                data.putExtra(DATA_REMARK, etRemark.getText().toString());
                // The crop text is sent for every type, as an empty string when its row was never
                // filled.
                data.putExtra(DATA_STURCT, et_crop.getText().toString());
                setResult(RESULT_OK, data);
                RelatedPersonActivity.this.finish();

            }
        });
        imgbtnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关联经销商 filters the selector to the 县级商 and 省平台 channel types, joined by a comma
                // into one ChannelType value. 关联零售商 uses only 零售商, and 关联农场主 opens a one-item list
                // dialog. Any other type does nothing.
                if (expAssistEnum.getCode() == ExpAssistEnum.关联经销商.getCode()) {
                    CustomerSelectorParam param = new CustomerSelectorParam();

                    param.addParam("ChannelType", ChannelTypeEnum.县级商.name() + "," + ChannelTypeEnum.省平台.name());
                    customerSelector.setSelectorParam(param);
                    customerSelector.start();

                } else if (expAssistEnum.getCode() == ExpAssistEnum.关联零售商.getCode()) {
                    CustomerSelectorParam param = new CustomerSelectorParam();
                    param.addParam("ChannelType", ChannelTypeEnum.零售商.name());
                    customerSelector.setSelectorParam(param);
                    customerSelector.start();
                } else if (expAssistEnum.getCode() == ExpAssistEnum.关联农场主.getCode()) {
                    String[] items = {Item.从通讯录导入.toString()};
                    dailog(items);
                }
            }
        });

    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The type arrives as an int code and is mapped back through
            // ExpAssistEnum.valueOf(int). The model is stored under the string from
            // ExperienceModel.getSerialVersionUID(), and a missing DATA_DETAIL leaves isDetail
            // false, so the form stays editable.
            expAssistEnum = ExpAssistEnum.valueOf(bundle.getInt(DATA_TYPE));
            experienceModel = (ExperienceModel) bundle.getSerializable(ExperienceModel.getSerialVersionUID());
            isDetail = bundle.getBoolean(DATA_DETAIL);
        }
    }

    private void initData() {
        if (experienceModel != null) {
            // Each type reads its own name, tel and remark fields from the model. Only the 关联农场主
            // branch touches the crop field, and that call is also what makes its row visible.
            setTitle(expAssistEnum.name());
            tv_head.setText(expAssistEnum.name());
            if (expAssistEnum.getCode() == ExpAssistEnum.关联经销商.getCode()) {
                String aboutCustomerName = experienceModel.getAboutCustomerName();
                final String aboutCustomerTel = experienceModel.getAboutCustomerTel();
                String aboutCustomerRemark = experienceModel.getAboutCustomerRemark();
                setName(aboutCustomerName);
                setPhone(aboutCustomerTel);
                setRemark(aboutCustomerRemark);
            } else if (expAssistEnum.getCode() == ExpAssistEnum.关联零售商.getCode()) {
                String aboutRetailerName = experienceModel.getAboutRetailerName();
                String aboutRetailerTel = experienceModel.getAboutRetailerTel();
                String aboutRetailerRemark = experienceModel.getAboutRetailerRemark();
                setName(aboutRetailerName);
                setPhone(aboutRetailerTel);
                setRemark(aboutRetailerRemark);
            } else if (expAssistEnum.getCode() == ExpAssistEnum.关联农场主.getCode()) {
                String aboutFarmerName = experienceModel.getAboutFarmerName();
                String aboutFarmerTel = experienceModel.getAboutFarmerTel();
                String aboutFarmerRemark = experienceModel.getAboutFarmerRemark();
                String aboutFarmerStruct = experienceModel.getAboutFarmerStruct();
                setName(aboutFarmerName);
                setPhone(aboutFarmerTel);
                setRemark(aboutFarmerRemark);
                setfarmerStruct(aboutFarmerStruct);
            }
        }

        // Runs whether or not a model was passed, so the contact button always has a selector.
        initCustomerSelector();
    }

    private void initCustomerSelector() {
        customerSelector = new CustomerSelector(this);
        customerSelector.setTitle(getString(R.string.customer_selector_title)).setSelectTypeEnum(CustomerSelectTypeEnum.SELECT_CHANNEL_SUB_STRUCT);

        customerSelector.setOnCustomerSelectorListener(new CustomerSelector.OnCustomerSelectorListener() {
            @Override
            public void onResult(boolean isFinish, List<CustomerModel> selectModels) {
                // Only the first selected customer is used: its contact name and mobile replace
                // the fields, and the remark is left as it is.
                if (isFinish && selectModels.size() > 0) {
                    CustomerModel customerModel = selectModels.get(0);
                    setName(customerModel.getContactName());
                    setPhone(customerModel.getContactMobile());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selector gets the first look at every result and returns true when it consumed one,
        // so its results never reach the contact branch below.
        if (customerSelector != null) {
            if (customerSelector.onActivityResult(requestCode, resultCode, data))
                return;
        }
        if (resultCode == RESULT_OK && data != null) {

            // The single-select screen returns the chosen HaveModel under result_data_key; a
            // cancelled pick fails the check above and changes nothing.
            if (requestCode == REQUEST_CODE_CONTACT) {
                HaveModel haveModel = (HaveModel) data.getSerializableExtra("result_data_key");
                setName(haveModel.getUserName());
                setPhone(haveModel.getMobile());
            }

        }
    }


    /**
     * These setters write only non-empty values, so a blank model field or selection keeps
     * whatever the field already shows.
     */
    private void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
    }

    private void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    private void setRemark(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            etRemark.setText(remark);
        }
    }

    private void setfarmerStruct(String farmerStruct) {
        if (!TextUtils.isEmpty(farmerStruct)) {
            et_crop.setText(farmerStruct);
        }
        // The row is shown even when the value is empty, so the farmer type can still enter it.
        ll_crop.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the form must not be saved. Checks run in order: name, phone present,
     * phone length, then crop for 关联农场主. Only the first failure is reported, as a toast for empty
     * fields or an Alert on me for a phone under 11 characters, e.g. a 10-digit entry.
     */
    private boolean isNull() {
        String phone = etPhone.getText().toString();
        boolean isNull = false;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            isNull = true;
            ToastUtil.showShort("人员姓名不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            isNull = true;
            ToastUtil.showShort("联系方式不能为空");
        } else if (phone.length() < 11) {
            isNull = true;
            Alert.ShowInfo(me, "联系方式必须为11位的手机号码");
        } else if (expAssistEnum.getCode() == ExpAssistEnum.关联农场主.getCode()) {
            if (TextUtils.isEmpty(et_crop.getText().toString())) {
                isNull = true;
                ToastUtil.showShort("种植结构不能为空");
            }
        }
        return isNull;
    }

    /**
     * 设置不可编辑
     */
    private void setEditEnable() {
        // Detail mode disables every input and hides both the contact and save buttons, so the
        // screen can only be left without a result.
        if (isDetail) {
            etName.setEnabled(false);
            imgbtnContact.setVisibility(View.GONE);
            etPhone.setEnabled(false);
            etRemark.setEnabled(false);
            et_crop.setEnabled(false);
            btn_save.setVisibility(View.GONE);
        }
    }

    /**
     * Labels for the contact-source dialog; dailog matches the tapped label against toString(),
     * which for an enum is the constant's name.
     */
    public enum Item {
        从圈子选择, 从通讯录导入
    }

    /**
     * Only the 从通讯录导入 entry has an action. It asks for READ_CONTACTS and, once granted, loads all
     * phone contacts while the refresh indicator spins. It then opens NewSingleSelectActivity with
     * the list under dataes_key, and the pick returns to onActivityResult as REQUEST_CODE_CONTACT.
     */
    private void dailog(final String[] items) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(Item.从通讯录导入.toString())) {
                    EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
                    param.onResumeCheck = false;
                    param.openSetting = true;
                    param.permission = Manifest.permission.READ_CONTACTS;
                    checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
                        @Override
                        public void onRequestResult(String grantPermission, boolean allPermissionGranted) {
                            if (allPermissionGranted) {
                                setRefreshing(true);
                                PhoneContactsUtils.getAllContacts(RelatedPersonActivity.this, new PhoneContactsUtils.onPhoneContactListener() {
                                    @Override
                                    public void onResult(final ArrayList<HaveModel> contacts) {
                                        // The loaded contacts are handled through runOnUiThread,
                                        // since this step stops the indicator and starts an
                                        // activity.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setRefreshing(false);
                                                Intent intent = new Intent(RelatedPersonActivity.this, NewSingleSelectActivity.class);
                                                intent.putExtra(ConstantData.TITLE_KEY, "人员选择");
                                                intent.putExtra("dataes_key", contacts);
                                                startActivityForResult(intent, REQUEST_CODE_CONTACT);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        listDialog.show();
    }
}
