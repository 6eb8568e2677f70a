/*
 * Lets the user pick a crop type with radio buttons and type a variety name, then searches the
 * server for matching seed records. The search button checks the input, copies type and name into
 * the shared model and posts it as JSON. A non-empty result fills the list. A null or empty result
 * hides the list and offers to open SeedAddActivity. The add button and that dialog's confirm
 * button both start SeedAddActivity with the current type and name as extras.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.adapter.SeedResultAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.SeedModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SeedCollectActivity extends ToolBarActivity {

    private RadioGroup rgp_seed_type;
    private EditText et_seed_breed;
    private Button btn_seed_search;
    private Button btn_seed_add;
    private NoScrollListView list_seed;
    private TextView tv_seed_result;

    /**
     * Starts with the same value the first radio branch assigns, so a search can run before the
     * user changes the radio selection.
     */
    String str_seed_type="小麦";
    String str_seed_breed;
    /**
     * One model instance is reused across searches; setModel overwrites its type and name before
     * each request.
     */
    SeedModel model=new SeedModel();
    /**
     * Holds the latest non-ok-checked result list from the server, replaced on each successful
     * response.
     */
    List<SeedModel> models;

    SeedResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        init();
    }

    private void init() {
        rgp_seed_type=(RadioGroup)findViewById(R.id.rgp_seed_type);
        et_seed_breed=(EditText)findViewById(R.id.et_seed_breed);
        btn_seed_search=(Button)findViewById(R.id.btn_seed_search);
        btn_seed_add=(Button)findViewById(R.id.btn_seed_add);
        list_seed=(NoScrollListView)findViewById(R.id.list_seed);
        tv_seed_result=(TextView)findViewById(R.id.tv_seed_result);

        rgp_seed_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id that matches none of the three branches leaves the previous type
                // unchanged.
                if(i==R.id.rbt_seed_xiaomai){
                    str_seed_type="小麦";
                }else if(i==R.id.rbt_seed_yumi){
                    str_seed_type="玉米";
                }else if(i==R.id.rbt_seed_shuidao){
                    str_seed_type="水稻";
                }

            }
        });

        btn_seed_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isInputValid returns true only when both type and breed are non-empty. Otherwise it
                // prompts for the first missing field.
                if(isInputValid()){
                    setModel();
                    SeedList(model);
                }

            }
        });

        btn_seed_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SeedCollectActivity.this,SeedAddActivity.class);
                intent.putExtra("TYPE",str_seed_type);
                // NAME is the breed text last read by isInputValid, so it stays null until a
                // search has been attempted.
                intent.putExtra("NAME",str_seed_breed);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the edit text into str_seed_breed as a side effect even when validation fails, and
     * checks the type before the breed so only one prompt is shown.
     */
    private boolean isInputValid() {
        boolean flag=false;
        str_seed_breed=et_seed_breed.getText().toString();
        if (MTextUtils.isEmpty(str_seed_type)){
            Alert.ShowInfo(SeedCollectActivity.this,"请选择收集种子类型");
        }else if(MTextUtils.isEmpty(str_seed_breed)){
            Alert.ShowInfo(SeedCollectActivity.this,"请输入品种名称");
        }else{
            flag=true;
        }
        return flag;
    }

    private void setModel() {
        model.setTypeName(str_seed_type);
        model.setName(str_seed_breed);
    }

    /**
     * 品种列表
     */
    private void SeedList(SeedModel model) {
        // The refreshing indicator turned on here is turned off in the callback's onFinished.
        setRefreshing(true);
        HttpManagerS build = new HttpManagerS.Builder().build();
        String mt_list = API.Seed.mt_List();
        RequestParams params = HttpManagerS.params();
        // The whole model goes to the server as one JSON string in the strJson body parameter.
        String strjson = GsonUtils.toJSON(model);
        params.addBodyParameter("strJson", strjson);
        build.send(mt_list, params, new RequestCallBack<NetBean<SeedModel,SeedModel>>() {
            @Override
            public void onSuccess(NetBean<SeedModel,SeedModel> bean) {
                // When the response is not ok, nothing on screen changes; only the refreshing
                // indicator is cleared in onFinished.
                if(bean.isOk()){
                    models = bean.getDatas();
                    // Both a null list and an empty list lead to the "add variety?" dialog. The
                    // previous results are hidden first.
                    if(models==null||models.size()==0){
                        tv_seed_result.setVisibility(View.GONE);
                        list_seed.setVisibility(View.GONE);
                        dialog();
                    }else{
                        tv_seed_result.setVisibility(View.VISIBLE);
                        list_seed.setVisibility(View.VISIBLE);
                        // The add button is made visible only on this branch, when matches were
                        // found.
                        btn_seed_add.setVisibility(View.VISIBLE);
                        adapter=new SeedResultAdapter(SeedCollectActivity.this,models);
                        list_seed.setAdapter(adapter);
                    // The keyboard is hidden only when results are shown; on the empty branch the
                    // dialog appears instead.
                    SystemUtils.hideSoftInput(SeedCollectActivity.this);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the indicator set at the start of SeedList.
                setRefreshing(false);
            }
        });

    }

    /**
     * Its confirm button starts SeedAddActivity with the same TYPE and NAME extras as the add
     * button, and cancel only closes the dialog.
     */
    private void dialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(SeedCollectActivity.this);
        builder.setTitle("提示");
        builder.setMessage("没有找到相应的结果,是否新增品种?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                 Intent intent=new Intent(SeedCollectActivity.this,SeedAddActivity.class);
                 intent.putExtra("TYPE",str_seed_type);
                 intent.putExtra("NAME",str_seed_breed);
                 startActivity(intent);
                 dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the result label and list as the screen is torn down.
        tv_seed_result.setVisibility(View.GONE);
        list_seed.setVisibility(View.GONE);
    }
}
