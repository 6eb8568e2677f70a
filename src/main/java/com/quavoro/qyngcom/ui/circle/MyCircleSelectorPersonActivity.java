/*
 * Fills the single-select list with the users already in a circle group, using the circle id and
 * group type from the launching intent. It posts both values to the existing-user endpoint, and on
 * an ok reply it copies the HaveModel list into a Serializable list for setSelectItems. Replies
 * that are not ok and failed requests leave the list unchanged.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.HaveModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCircleSelectorPersonActivity extends NewSingleSelectActivity {

    private int circleId;

    private String circleGroupType;

    @Override
    protected void getData() {
        super.getData();
        Intent intent = getIntent();
         // A missing extra gives circle id 0, which is still sent as "0".
         circleId = intent.getIntExtra("datas_circlegroup_di",0);
         circleGroupType =  intent.getStringExtra("datas_circlegroup_type");
        RequestParams requestParams = HttpManagerS.params();
        requestParams.addBodyParameter("circleId", circleId+"");
        requestParams.addBodyParameter("circleGroupType",circleGroupType);

        new HttpManagerS.Builder().build().send(API.URL_PARANT.CIRCLEEXISTUSERLIST(),
                requestParams, new RequestCallBack<NetBean<HaveModel, HaveModel>>() {
                    @Override
                    public void onSuccess(NetBean<HaveModel, HaveModel> netBean) {

                        if (netBean.isOk()) {
                            ArrayList<HaveModel> datas = netBean.getDatas();
                            // setSelectItems takes Serializable items, so the HaveModel list is
                            // copied into a list of that type.
                            ArrayList<Serializable> s = new ArrayList<>();
                            s.addAll(datas);
                            setSelectItems(s);

                        }
                    }
                });
    }

}
