/*
 * Shows the read-only details of one ResistanceModel record: weed names, affected crops, status,
 * address with coordinates, author, pictures and farmer fields. onCreate sets the layout and then
 * calls init, which binds the widgets, including the inherited ll_add_img and adressview, and
 * renders the inherited model. Rendering goes through setData, so the superclass handles the bean
 * first and setText then fills this screen's widgets. setText also copies the raw coordinates into
 * the inherited stoplot and stoplat fields.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.ui.OtherViewAdress;
import com.quavoro.qyngcom.utils.ResistanceUtils;

import java.util.Collections;
import java.util.List;

public class ZhongZiInfoActivity extends ResitanceRootAcitvity implements View.OnClickListener, ResistanceUtils.Result {


    TextView tv_weedname, tv_comname, tv_harmcrops, tv_status;
    TextView tv_yonghudiqu, tv_zhongzidiqu, tv_nonghuname, tv_nonghudianhua, tv_caijinum;
    TextView tv_authername;
    TextView tv_authenticate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongziinfo);
        // init must run after setContentView, because findViewById returns null until the layout
        // is inflated.
        init();
    }


    private void init() {
        ll_add_img = (LinearLayout) findViewById(R.id.ll_picture);
        tv_weedname = (TextView) findViewById(R.id.tv_weedname);
        tv_comname = (TextView) findViewById(R.id.tv_comname);
        tv_harmcrops = (TextView) findViewById(R.id.tv_harmcrops);
        tv_status = (TextView) findViewById(R.id.tv_status);
        adressview = (OtherViewAdress) findViewById(R.id.adressview);
        tv_authername = (TextView) findViewById(R.id.tv_authername);
        tv_authenticate = (TextView) findViewById(R.id.tv_authenticate);
        tv_yonghudiqu = (TextView) findViewById(R.id.tv_yonghudiqu);
        tv_zhongzidiqu = (TextView) findViewById(R.id.tv_zhongzidiqu);
        tv_nonghuname = (TextView) findViewById(R.id.tv_nonghuname);
        tv_nonghudianhua = (TextView) findViewById(R.id.tv_nonghudianhua);
        tv_caijinum = (TextView) findViewById(R.id.tv_caijinum);
        // The address view is set up before setData(model), so it is ready when setText calls
        // setAdress, setLot and setLat on it.
        adressview.setLocation(false);
        adressview.setNextVis(true);
        adressview.setOnClickListener(this);
        tv_authername.setOnClickListener(this);
        // setText dereferences the bean at once, so a null model throws NullPointerException here.
        setData(model);
    }


    @Override
    protected void setData(ResistanceModel bean) {
        super.setData(bean);
        setText(bean);
    }

    private void setText(ResistanceModel bean) {
        String weedName = bean.getWeedName();
        // The raw coordinates are stored before the empty-to-"" handling below, so these inherited
        // fields can still be null.
        stoplot = bean.getLongitude();
        stoplat = bean.getLatitude();
        // Null or empty values leave the layout's existing text in place rather than clearing it;
        // weedName is checked only for null.
        if (weedName != null) {
            tv_weedname.setText(weedName);
        }
        String weedCommonName = bean.getWeedCommonName();
        if (weedCommonName != null && MTextUtils.notEmpty(weedCommonName)) {
            tv_comname.setText(weedCommonName);
        }
        String gatherCrops = bean.getGatherCrops();
        if (gatherCrops != null && MTextUtils.notEmpty(gatherCrops)) {
            tv_harmcrops.setText(gatherCrops);
        }
        String currentStatus = bean.getCurrentStatus();
        if (currentStatus != null && MTextUtils.notEmpty(currentStatus)) {
            tv_status.setText(currentStatus);
        }
        String address = bean.getAddress();
        if (address != null && MTextUtils.notEmpty(address)) {
            adressview.setAdress(address);
        } else {
            // A fixed fallback message is shown whenever the address is null or empty.
            adressview.setAdress("地址获取失败");
        }
        String lat = bean.getLatitude();
        String lon = bean.getLongitude();
        // Missing coordinates become "", so the labels read "E:" and "N:" alone instead of
        // "E:null".
        if (MTextUtils.isEmpty(lat)) {
            lat = "";
        }
        if (MTextUtils.isEmpty(lon)) {
            lon = "";
        }
        adressview.setLot("E:" + lon);
        adressview.setLat("N:" + lat);
        String nickName = bean.getNickName();
        if (nickName != null && MTextUtils.notEmpty(nickName)) {
            tv_authername.setText(nickName);
        }else {
            tv_authername.setText("");
        }
        List<ResistancePicsModel> picList = bean.getPicList();
        if (picList != null) {
            // The bean's own list is reversed in place, not a copy, so rendering the same bean a
            // second time restores the original order.
            Collections.reverse(picList);
        }
        if (picList != null && picList.size() > 0) {
            ll_add_img.setVisibility(View.VISIBLE);
            dynamicPicture2(picList);
        } else {
            ll_add_img.setVisibility(View.GONE);
        }
        String userType = bean.getUserType();
        // userType is normalised to "" so equals cannot throw, and only that exact value shows
        // tv_authenticate.
        if (MTextUtils.isEmpty(userType)) {
            userType = "";
        }
        if (userType.equals("普通用户")) {
            tv_authenticate.setVisibility(View.VISIBLE);
        } else {
            tv_authenticate.setVisibility(View.GONE);
        }

        String farmerName = bean.getFarmerName();
        String farmerAddress = bean.getFarmerAddress();
        String farmerTel = bean.getFarmerTel();
        String gatherNum = bean.getGatherNum();
        String gatherArea = bean.getGatherArea();

        // These five fields are set without checks; TextView shows a null value as empty, so
        // missing data clears them, unlike the checked fields above.
        tv_nonghuname.setText(farmerName);
        tv_nonghudianhua.setText(farmerTel);
        tv_yonghudiqu.setText(farmerAddress);
        tv_caijinum.setText(gatherNum);
        tv_zhongzidiqu.setText(gatherArea);

    }

}
