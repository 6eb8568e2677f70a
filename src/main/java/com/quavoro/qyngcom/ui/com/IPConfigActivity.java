/*
 * Lets the base and trace server addresses be edited and stored in MSPUtils preferences under
 * BASE_TEST_IP, TRACE_TEST_IP and IS_OFFICIAL. onCreate wires the views first, then loads stored
 * values, then fills the preset spinner. The check box listener touches spinner, so spinner must
 * be found before initData changes the check box. Ticking the box fills fixed addresses and locks
 * the fields, the spinner offers presets while unlocked, and the confirm button writes the values
 * and closes the screen.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 *修改App的基本IP,主要方便调试
 */
public class IPConfigActivity extends ToolBarActivity {

    public static final String TRACE_TEST_IP ="ip_config_trace_test" ;
    public static final String BASE_TEST_IP ="ip_config_base_test" ;
    public static final String IS_OFFICIAL ="is_official" ;
    private EditText etBaseip,etTraceip;
    private Button btnSure;
    private CheckBox cbNet;
    private MSPUtils mSPUtils;
    private Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipconfig);
        // mSPUtils must exist before initData reads from it.
        mSPUtils = new MSPUtils(this);
        initView();
        initData();
        initSpinner();
    }


    private void initView() {

        etBaseip = (EditText) findViewById(R.id.et_baseip);
        etTraceip = (EditText) findViewById(R.id.et_traceip);
        btnSure = (Button) findViewById(R.id.btn_sure);
        cbNet = (CheckBox) findViewById(R.id.cb_net);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank fields are skipped, so a previously stored address stays in place. The
                // check box state is always written.
                String baseIp = etBaseip.getText().toString().trim();
                if (!TextUtils.isEmpty(baseIp)){
                    mSPUtils.setString(BASE_TEST_IP,baseIp);
                }
                String traceIP = etTraceip.getText().toString().trim();
                if (!TextUtils.isEmpty(traceIP)){
                    mSPUtils.setString(TRACE_TEST_IP,traceIP);
                }
                boolean checked = cbNet.isChecked();
                mSPUtils.setBoolean(IS_OFFICIAL,checked);
                ToastUtil.showShort("修改成功");
                finish();
            }
        });
        cbNet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives fixed addresses, read-only fields and a hidden spinner. Unchecked
                // restores editable fields holding preset addresses and shows the spinner again.
                if (isChecked){
                    etBaseip.setText("http://app.example");
                    etTraceip.setText("http://trace.example");
                    etBaseip.setEnabled(false);
                    etTraceip.setEnabled(false);
                    spinner.setVisibility(View.INVISIBLE);
                }else{
                    etBaseip.setText("http://203.0.113.10:8080");
                    etTraceip.setText("http://203.0.113.10:10002");
                    etBaseip.setEnabled(true);
                    etTraceip.setEnabled(true);
                    spinner.setVisibility(View.VISIBLE);
                }
            }
        });
        // Found after the listener above is registered but before initData calls setChecked, so
        // the listener sees a non-null spinner when it fires.
        spinner = (Spinner) findViewById(R.id.spinner);


    }

    private void initData() {
        //判断是不是正式环境
        boolean checked = mSPUtils.getBoolean(IS_OFFICIAL, false);
        // A stored true flips the box from unchecked and fires the listener, which fills the fixed
        // addresses. The setText calls below then overwrite those with the stored or default
        // values.
        cbNet.setChecked(checked);

        String baseIP = mSPUtils.getString(BASE_TEST_IP);//得到基本IP
        String traceIP = mSPUtils.getString(TRACE_TEST_IP);//得到追溯IP
        // When nothing is stored (null or empty), the fields fall back to the API defaults.
        if (TextUtils.isEmpty(baseIP)){
            baseIP = API.getIP();
        }
        if (TextUtils.isEmpty(traceIP)){
            traceIP = API.getIP2();
        }

        etBaseip.setText(baseIP);
        etTraceip.setText(traceIP);
        // Repeats the locking the listener already did when the box changed state.
        if (checked){
            etBaseip.setEnabled(false);
            etTraceip.setEnabled(false);
        }

    }

    /**
     * 做一些常用IP地址
     */
    private void initSpinner() {
        final String[] IPs = {"内网的IP地址","甲工的IP地址","乙工的IP地址",""};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,IPs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Starts on index 3, which matches no branch in the listener, so the loaded addresses are
        // left unchanged. Index 2 also changes nothing.
        spinner.setSelection(3,true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 and 1 set the same base address and differ only in the trace
                // address.
                if (position == 0){
                    etBaseip.setText("http://203.0.113.10:8080");
                    etTraceip.setText("http://203.0.113.10:10002");
                }else if (position == 1){
                    etBaseip.setText("http://203.0.113.10:8080");
                    etTraceip.setText("http://192.168.0.104:43588");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
