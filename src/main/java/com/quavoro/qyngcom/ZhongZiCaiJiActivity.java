package com.quavoro.qyngcom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.UUID;

/**
 * 新建种子采集: the weed, crop, farmer, area and amount of a seed collection, sent as a
 * ResistanceModel of type 种子采集 (strJson) to Resistance/Add, as the feedback forms send theirs.
 * ZhongZiInfoActivity shows such a record.
 */
public class ZhongZiCaiJiActivity extends ToolBarActivity implements View.OnClickListener {

    EditText et_WeedName, et_GatherCrops, et_FarmerName, et_FarmerTel, et_FarmerAddress, et_GatherArea, et_GatherNum;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongzicaiji);
        setTitle("新建" + ResistanceTypeEnum.种子采集.name());
        et_WeedName = (EditText) findViewById(R.id.et_WeedName);
        et_GatherCrops = (EditText) findViewById(R.id.et_GatherCrops);
        et_FarmerName = (EditText) findViewById(R.id.et_FarmerName);
        et_FarmerTel = (EditText) findViewById(R.id.et_FarmerTel);
        et_FarmerAddress = (EditText) findViewById(R.id.et_FarmerAddress);
        et_GatherArea = (EditText) findViewById(R.id.et_GatherArea);
        et_GatherNum = (EditText) findViewById(R.id.et_GatherNum);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(text(et_WeedName))) {
            ToastUtil.showShort("请填写杂草名称");
            return;
        }
        ResistanceModel model = new ResistanceModel();
        model.setId(UUID.randomUUID().toString());
        model.setType(ResistanceTypeEnum.种子采集.name());
        model.setWeedName(text(et_WeedName));
        model.setGatherCrops(text(et_GatherCrops));
        model.setFarmerName(text(et_FarmerName));
        model.setFarmerTel(text(et_FarmerTel));
        model.setFarmerAddress(text(et_FarmerAddress));
        model.setGatherArea(text(et_GatherArea));
        model.setGatherNum(text(et_GatherNum));

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", GsonUtils.toJSON(model));
        btn_submit.setEnabled(false);
        new HttpManagerS.Builder().setContext(this).build().send(API.ResistanceController.mt_add(), params,
                new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {
                    @Override
                    public void onSuccess(NetBean<ResistanceModel, ResistanceModel> netBean) {
                        ToastUtil.showShort(netBean.getInfo());
                        if (netBean.isOk()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        btn_submit.setEnabled(true);
                    }
                });
    }
}
