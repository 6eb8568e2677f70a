/*
 * Form screen that reads a name, phone number, password and test flag, saves them as one DevUser
 * row in the DEV_DB database, and then closes.
 */
package com.quavoro.qyngcom.ui.devoptions;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 类描述：开发调试用户添加页
 */
public class DevUserAddActivity extends ToolBarActivity {

    private DbUtils dbUtils;
    private EditText name,phoneNum,pwd;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_user_add);
        initView();
        dbUtils=new BaseDaoImpl("DEV_DB").getDbUtils();
    }

    private void initView() {
        name= (EditText) findViewById(R.id.name);
        phoneNum= (EditText) findViewById(R.id.phone_num);
        pwd= (EditText) findViewById(R.id.pwd);
        radioGroup= (RadioGroup) findViewById(R.id.radio_group);
        // With radio2 checked by default, a user saved without touching the group gets the test
        // flag set to false.
        radioGroup.check(R.id.radio2);
    }
    public void onSaveClick(View view){
        DevUser devUser=new DevUser();

        // Input is trimmed before storing, and nothing checks for empty fields, so blank values
        // are saved as empty strings.
        devUser.setName(name.getText().toString().trim());
        devUser.setPhoneNum(phoneNum.getText().toString().trim());
        devUser.setPwd(pwd.getText().toString().trim());
        // The test flag is true only when radio1 is the checked button.
        devUser.setTest(radioGroup.getCheckedRadioButtonId()==R.id.radio1);

        try {
            // finish runs only after a successful save, so when saving throws DbException the form
            // stays open with its input intact.
            dbUtils.save(devUser);
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
