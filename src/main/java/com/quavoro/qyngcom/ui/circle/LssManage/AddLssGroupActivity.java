/*
 * Gets a retailer from the user by one of two routes and hands it to the editor. A typed mobile is
 * looked up through GETTELBASEINFO with this circle's id and the retailer group type; a scan goes
 * through ScanCircleQrActivity. Both routes end in openEditor, which starts CompileGroupAcivity
 * for a result, and only that result decides whether this screen closes. dataId from the intent is
 * passed on to each screen opened.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ScanLssModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加零售商：adds a retailer under the circle "intent_key_dataid" (its path "struct_path_key" is
 * shown). A retailer is found by its leader's mobile (Circle/GetTelBaseInfo) or by scanning its
 * circle QR code (ScanCircleQrActivity type 1); a found one is copied into this circle in
 * CompileGroupAcivity, an unknown mobile opens CompileGroupAcivity to create a new retailer.
 * When the editor reports "isok" = 1 this screen closes with the same result.
 */
public class AddLssGroupActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * The two request codes tell the scanner's result from the editor's in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_EDIT = 2;

    private EditText etPhone;
    private int dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lss_group);
        setTitle("添加零售商");
        // 0 when the extra is missing. It is still sent as RootCode and passed on to the other
        // screens.
        dataId = getIntent().getIntExtra("intent_key_dataid", 0);
        TextView tvPath = (TextView) findViewById(R.id.tv_struct_path);
        tvPath.setText(getIntent().getStringExtra("struct_path_key"));
        etPhone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Trimmed, so input of only spaces counts as empty and no request is sent.
            String phone = etPhone.getText().toString().trim();
            if (MTextUtils.isEmpty(phone)) {
                Alert.ShowInfo(this, "手机号不能为空!");
            } else {
                findByTel(phone);
            }
        } else if (v.getId() == R.id.tv_scan) {
            Intent intent = new Intent(this, ScanCircleQrActivity.class);
            intent.putExtra(ScanCircleQrActivity.INTENT_KEY_SCANTYPE, 1);
            intent.putExtra("intent_key_dataid", dataId);
            startActivityForResult(intent, REQUEST_SCAN);
        }
    }

    private void findByTel(final String phone) {
        // The progress indicator goes on before the request; onFinished turns it off again.
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();
        // The lookup goes as one JSON string in the "strJson" body parameter. JSONObject.put
        // throws only for non-finite numbers, which none of these values are.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Tel", phone);
            jsonObject.put("RootCode", dataId);
            // The group type is sent as the text label 零售商, not as a code.
            jsonObject.put("CircleGroupType", "零售商");
            params.addBodyParameter("strJson", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManagerS.Builder().setContext(this).build().send(API.Order.GETTELBASEINFO(), params,
                new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>>() {
                    @Override
                    public void onSuccess(NetBean<ScanLssModel, ScanLssModel> netBean) {
                        // On a not-ok response the server's info is shown and no editor opens.
                        if (!netBean.isOk()) {
                            Alert.ShowInfo(AddLssGroupActivity.this, netBean.getInfo());
                            return;
                        }
                        ScanLssModel model = netBean.getData();
                        // Only code 2 with a circle counts as an existing retailer. Any other
                        // code, null data or a missing circle falls through to creating one. For
                        // example, code 2 with a circle opens the editor on that circle, while
                        // code 1 opens an empty new one.
                        if (model != null && model.getCode() == 2 && model.getCircle() != null) {
                            openEditor(model.getCircle(), false);
                        } else {
                            // Nobody with this mobile yet: the editor creates the retailer, with
                            // the mobile as its leader's.
                            CircleCommonModel circle = new CircleCommonModel();
                            circle.setLeaderMobile(phone);
                            openEditor(circle, true);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        setRefreshing(false);
                    }
                });
    }

    /**
     * Each call marks the editor as adding under dataId. newCreate also sets the new-create and
     * edit flags, so a new retailer opens straight for editing.
     */
    private void openEditor(CircleCommonModel circle, boolean newCreate) {
        Intent intent = new Intent(this, CompileGroupAcivity.class);
        intent.putExtra(CompileGroupAcivity.INTENT_KEY_MODEL, circle);
        intent.putExtra(CompileGroupAcivity.INTENT_KEY_ADD, true);
        intent.putExtra("intent_key_dataid", dataId);
        if (newCreate) {
            intent.putExtra(CompileGroupAcivity.INTENT_KEY_NEWCREAT, true);
            intent.putExtra(CompileGroupAcivity.INTENT_KEY_EDIT, true);
        }
        // Found and new retailers share one request code, so both end in the same result handling.
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one with no data is ignored for both requests.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SCAN) {
            // The scanner hands back the scanned customer; its customer id is the circle's id.
            Serializable scanned = data.getSerializableExtra(ScanCircleQrActivity.RESULT_KEY_MODEL);
            // The scanner may return either type. Any other value, null included, opens nothing.
            if (scanned instanceof CircleCommonModel) {
                openEditor((CircleCommonModel) scanned, false);
            } else if (scanned instanceof CustomerModel) {
                CustomerModel customer = (CustomerModel) scanned;
                CircleCommonModel circle = new CircleCommonModel();
                circle.setDataId(customer.getCustomerId());
                circle.setName(customer.getCustomerName());
                circle.setLeaderUserName(customer.getContactName());
                circle.setLeaderMobile(customer.getContactMobile());
                openEditor(circle, false);
            }
        } else if (requestCode == REQUEST_EDIT && data.getIntExtra("isok", -1) == 1) {
            // The editor's own Intent is passed on unchanged, so the caller gets the same extras,
            // "isok" among them.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
