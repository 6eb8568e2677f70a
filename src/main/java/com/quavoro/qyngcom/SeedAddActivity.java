/*
 * Collects a new seed record and submits it. Type and name are prefilled from the "TYPE" and
 * "NAME" extras, and the packaging spinner lists R.array.pack. The submit menu item first checks
 * that all four fields are filled, then copies them into the shared SeedModel and parses the
 * weight. The model is then posted as JSON, and the screen closes with the server's message when
 * the server reports success.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.SeedModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

public class SeedAddActivity extends ToolBarActivity {

    private EditText et_seed_type, et_seed_name, et_seed_weight;
    private Spinner mspinner;
    /**
     * A single instance is reused, so a second submit overwrites the fields of the first.
     */
    SeedModel model = new SeedModel();
    /**
     * setData fills type and name from the extras; getText overwrites all four with the current
     * field values at submit time.
     */
    private String str_seed_type, str_seed_name, str_seed_pack, str_seed_weigt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed_add);
        init();
        setData();
    }

    private void init() {
        et_seed_type= (EditText) findViewById(R.id.et_seed_type);
        et_seed_name= (EditText) findViewById(R.id.et_seed_name);
        et_seed_weight= (EditText) findViewById(R.id.et_seed_weight);
        mspinner= (Spinner) findViewById(R.id.spinner);
        // Spinner entries come from R.array.pack, and the selected string becomes the packaging
        // value.
        String[] mItems=getResources().getStringArray(R.array.pack);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mspinner.setAdapter(adapter);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the one onOptionsItemSelected treats as submit.
        MenuItem item=menu.add(0,0,0,"提交");
        item.setIcon(R.drawable.nav_icon_done_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 0:
                // isInputValid returns true when every field is filled. It also reads the fields, so it
                // must run before setModel.
                if(isInputValid()) {
                    try {
                        setModel();
                    } catch (NumberFormatException e) {
                        Alert.ShowInfo(this, "收集重量格式错误");
                        break;
                    }
                    SeedAdd(model);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setData() {
        // The launching intent must carry extras; a missing TYPE or NAME leaves that field blank.
        Bundle bundle=getIntent().getExtras();
        str_seed_type=bundle.getString("TYPE");
        str_seed_name=bundle.getString("NAME");
        if(MTextUtils.notEmpty(str_seed_type))
            et_seed_type.setText(str_seed_type);
        if(MTextUtils.notEmpty(str_seed_name))
            et_seed_name.setText(str_seed_name);
    }

    private void getText(){
        str_seed_type=et_seed_type.getText().toString();
        str_seed_name=et_seed_name.getText().toString();
        str_seed_weigt=et_seed_weight.getText().toString();
        // getSelectedItem gives null when the spinner has no entries, and isInputValid then
        // reports the packaging as empty.
        str_seed_pack= (String) mspinner.getSelectedItem();
    }
    private void setModel(){
        model.setTypeName(str_seed_type);
        model.setName(str_seed_name);
        model.setPackage(str_seed_pack);
        Float weight= Float.valueOf(str_seed_weigt);
        model.setWeight(weight);
    }

    // Returns true when every field is filled in; otherwise shows the first missing one
    private boolean isInputValid(){
        getText();
        // Only presence is checked here; the weight's number format is checked later by setModel.
        boolean filled = false;
        if (MTextUtils.isEmpty(str_seed_type)) {
            Alert.ShowInfo(this, "种子类别为空");
        } else if (MTextUtils.isEmpty(str_seed_name)) {
            Alert.ShowInfo(this, "品种名称为空");
        } else if (MTextUtils.isEmpty(str_seed_pack)) {
            Alert.ShowInfo(this, "包装形式为空");
        } else if (MTextUtils.isEmpty(str_seed_weigt)) {
            Alert.ShowInfo(this, "收集重量为空");
        } else {
            filled = true;
        }
        return filled;
    }

    private void SeedAdd(SeedModel model){
       HttpManagerS httpManagerS=new HttpManagerS.Builder().build();
        RequestParams requestParams=HttpManagerS.params();
        // The whole model is sent as one JSON string in the "strJson" body parameter.
        requestParams.addBodyParameter("strJson", GsonUtils.toJSON(model));
        httpManagerS.send(API.Seed.mt_Add(), requestParams, new RequestCallBack<NetBean<SeedModel, SeedModel>>() {
            @Override
            public void onSuccess(NetBean<SeedModel, SeedModel> tNetBean) {
                // On a non-ok response nothing is shown and the activity stays open, so the user
                // can submit again.
                if(tNetBean.isOk()){
                    Alert.ShowInfo(SeedAddActivity.this, tNetBean.getInfo());
                    SeedAddActivity.this.finish();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
