/*
 * Form for one assisting person in a trial, with name, phone and remark. It opens with an optional
 * ExperienceAssistModel, a title and a detail flag taken from the extras. It fills the fields and,
 * in detail mode, makes them read-only and hides save and contact picking. The contact button asks
 * for READ_CONTACTS, loads the phone contacts and opens NewSingleSelectActivity. The chosen
 * contact fills the name and phone in onActivityResult. Save checks the fields and returns the
 * updated model with RESULT_OK. Back asks for confirmation only when the name or phone holds text.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.HaveModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceAssistModel;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.PhoneContactsUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;

public class ExperienceAssistActivity extends ToolBarActivity {

    /**
     * Extra keys for the screen title and read-only mode; the title is also stored as the model's
     * type on save.
     */
    public static final String DATA_TITEL = "data_titel";
    public static final String DATA_DETAIL = "data_detail";
    /**
     * Context passed to the Alert messages in submitData.
     */
    private ExperienceAssistActivity me;
    Button btn_save;
    ImageButton imgbtn_contact;
    String title;
    ExperienceAssistModel model;
    boolean isDetail;
    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    private final int REQUEST_CODE_CONTACT = 1001;
    EditText et_name = null;
    EditText et_remark = null;
    EditText et_phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillpersonnel);
        me = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The model arrives under the key returned by
            // ExperienceAssistModel.getSerialVersionUID(); the same key is used for the result.
            model = (ExperienceAssistModel) bundle.getSerializable(ExperienceAssistModel.getSerialVersionUID());
            title = bundle.getString(DATA_TITEL);
            isDetail = bundle.getBoolean(DATA_DETAIL);
            // Concatenation turns a missing title extra into the text "null". When there are no
            // extras at all, title stays null.
            title = "" + title;
        }
        setTitle(title);
        init();
    }

    private void init() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_phone = (EditText) findViewById(R.id.et_phone);
        imgbtn_contact = (ImageButton) findViewById(R.id.imgbtn_contact);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        imgbtn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
                // Permission is checked only when the button is tapped, not again on resume.
                param.onResumeCheck = false;
                param.openSetting = true;
                param.permission = Manifest.permission.READ_CONTACTS;
                checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
                    @Override
                    public void onRequestResult(String property, boolean result) {
                        if (result) {
                            // The refresh indicator stays on until the contacts arrive;
                            // runOnUiThread moves the indicator and navigation to the main thread
                            // whichever thread calls onResult.
                            setRefreshing(true);
                            PhoneContactsUtils.getAllContacts(ExperienceAssistActivity.this, new PhoneContactsUtils.onPhoneContactListener() {

                                @Override
                                public void onResult(final ArrayList<HaveModel> contacts) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRefreshing(false);
                                            Intent intent = new Intent(ExperienceAssistActivity.this, NewSingleSelectActivity.class);
                                            intent.putExtra(ConstantData.TITLE_KEY, "人员选择");
                                            // The contact list goes out under "dataes_key"; the
                                            // pick comes back under "result_data_key".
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
        });

        // A fresh model lets the form start empty and gives submitData an object to fill.
        if (model == null) {
            model = new ExperienceAssistModel();
        }

        String name = model.getName();
        String remark = model.getRemark();
        String contact = model.getContact();

        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
        }
        if (!TextUtils.isEmpty(remark)) {
            et_remark.setText(remark);
        }
        if (!TextUtils.isEmpty(contact)) {
            et_phone.setText(contact);
        }

        // Read-only mode disables the inputs, clears their hints and hides save and the contact
        // button, so the result is never returned.
        if (isDetail) {
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            et_remark.setEnabled(false);
            btn_save.setVisibility(View.GONE);
            imgbtn_contact.setVisibility(View.GONE);
            et_name.setHint("");
            et_phone.setHint("");
            et_remark.setHint("");
            // 界面打开自动关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    private void submitData() {
        // Input is trimmed before checks and storage, so spaces alone count as empty.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();
        boolean isCompleted = true;
        // Checks run in order and only the first failure is shown. The phone check looks only at
        // length: 10 characters is rejected, while 11 or more pass.
        if (MTextUtils.isEmpty(name)) {
            isCompleted = false;
            Alert.ShowInfo(me, "姓名不能为空");
        } else if (MTextUtils.isEmpty(phone)) {
            isCompleted = false;
            Alert.ShowInfo(me, "电话不能为空");
        } else if (phone.length() < 11) {
            isCompleted = false;
            Alert.ShowInfo(me, "联系方式必须为11位的手机号码");
        }
        if (isCompleted) {
            Intent intent = new Intent();
            model.setName(name);
            model.setRemark(remark);
            model.setContact(phone);
            // The screen title becomes the model's type, tying the person to the role this form
            // was opened for.
            model.setType(title);
            intent.putExtra(ExperienceAssistModel.getSerialVersionUID(), model);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Confirms leaving without saving; choosing 确定 finishes with no result set, and 取消 only closes
     * the dialog.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否放弃编辑，不提交?")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles back itself and returns true, so the default back action never runs for this
        // key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //监听返回按钮，当数据改变时

            boolean isChanged = true;
            String name = et_name.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();

            // The form counts as changed when the name or the phone holds text; remark is not
            // checked. Detail mode always leaves without asking.
            if (!(MTextUtils.notEmpty(name) || MTextUtils.notEmpty(phone))) {
                isChanged = false;
            }

            if (!isChanged || isDetail) {
                finish();
            } else {
                dialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; a cancelled picker leaves the fields untouched.
        switch (resultCode) {
            case RESULT_OK: {
                if (null == data) {
                    return;
                }
                switch (requestCode) {
                    case REQUEST_CODE_CONTACT:
                        // The pick overwrites whatever the user typed: mobile goes into phone and
                        // userName into name.
                        HaveModel dataes = (HaveModel) data.getSerializableExtra("result_data_key");
                        et_phone.setText(dataes.getMobile());
                        et_name.setText(dataes.getUserName());
                        break;
                }
            }
        }
    }
}
