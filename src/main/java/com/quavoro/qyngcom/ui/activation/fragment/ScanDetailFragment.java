/*
 * Shows the scan log rows of one activation with no paging. Rows come from a serialized list in
 * the arguments, from a server request by bill id, or from both, all appended into scanLogModels,
 * which the adapter draws through showListItem.
 */
package com.quavoro.qyngcom.ui.activation.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.activation.model.ActivationNetBead;
import com.quavoro.qyngcom.ui.activation.model.ScanLogModel;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活扫描记录详情列表,数据来自传入参数或按单据ID加载
 */

public class ScanDetailFragment extends ListBaseFragment {
    public static final String INTENT_KEY_ACTIVATION_DATAS = "intent_key_activation_datas";
    /**
     * Both keys are read from the fragment arguments in initData.
     */
    public static final String INTENT_KEY_ACTIVATION_ORDERNUMBER = "intent_key_activation_ordernumber";//指定ID,加载数据
    protected AntiProComItemAdapter<ScanLogModel> adapter;
    List<ScanLogModel> scanLogModels = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        listview.EnableFootLoadMore(true);
        listview.EnableHeadRrefresh(true);
        // There is only one page, and the header refresh that the base class started is ended at
        // once.
        listview.setHasLoadMore(false);
        listview.HeadRrefreshEnd();
        listview.FootRrefreshEnd();
        adapter = new AntiProComItemAdapter<ScanLogModel>(ac, scanLogModels) {

            @Override
            public void convert(ProductItemView holder, ScanLogModel scanLogModel) {
                showListItem(holder, scanLogModel);
            }

        };
        listview.setAdapter(adapter);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast: the argument must be a Serializable List of ScanLogModel, or it must
            // be absent.
            List<ScanLogModel> scanLogModel = (List<ScanLogModel>) arguments.getSerializable(INTENT_KEY_ACTIVATION_DATAS);
            if (scanLogModel != null) {
                scanLogModels.addAll(scanLogModel);
            }
            String billId = arguments.getString(INTENT_KEY_ACTIVATION_ORDERNUMBER);
            if (!TextUtils.isEmpty(billId)) {
                // When both arguments are given, the server rows are appended after the rows that
                // were passed in.
                GetOperateByBilldId(billId);
            }
        }
        // Runs before any network response, so the empty view can show until GetOperateByBilldId
        // checks again in its callback.
        checkEmptyView();
    }

    @Override
    public void HeadRefresh() {
        // Pull to refresh reloads nothing here; it only stops the indicators.
        listview.HeadRrefreshEnd();
        listview.FootRrefreshEnd();
    }

    private void showListItem(ProductItemView holder, ScanLogModel activationHistoryModel) {
        holder.setIsExtend(false);
        holder.setBackgroundColor(Color.WHITE);
        holder.addItemViewByData("产品名称", activationHistoryModel.getPro_Name()).setCenterTextColor(R.color.black);
        holder.addItemViewByData("规格型号", activationHistoryModel.getPro_Spec()).setCenterTextColor(R.color.black);
        // The concatenation turns the box code into text.
        holder.addItemViewByData("产品箱码", activationHistoryModel.getBox_Code() + "");
        // Opaque black (0xFF000000), kept if StateColor is empty or Color.parseColor rejects it.
        int jihuoState = -16777216;
        try {
            if (!TextUtils.isEmpty(activationHistoryModel.getStateColor()))
                jihuoState = Color.parseColor(activationHistoryModel.getStateColor());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        holder.addItemViewByData("激活状态", activationHistoryModel.getState()).setCenterTextColorValue(jihuoState);
        // Only the exact state text 成功 skips the failure reason row and hides any 失败原因 row already
        // on the holder. Every other state adds the reason row.
        if (activationHistoryModel.getState().equals("成功")){
            ProductSetView view = holder.getProductSetViewByTitle("失败原因");
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }else {
            holder.addItemViewByData("失败原因", activationHistoryModel.getReason());
        }


    }


    private void checkEmptyView() {
        if (scanLogModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }


    //按单据ID加载激活记录
    private void GetOperateByBilldId(String ordernumber) {
        setRefreshing(true);
        String url = API.Activation.GetOperateByBilldId();
        // Connect timeout of 10 * 60 * 1000 is passed to the builder for this request only.
        HttpManagerS httpManagerS = new HttpManagerS.Builder().setConnectTimeOut(10 * 60 * 1000).build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("billId", ordernumber);
        httpManagerS.send(url, params, new RequestCallBack<ActivationNetBead<ScanLogModel>>() {
            @Override
            public void onSuccess(ActivationNetBead<ScanLogModel> netBead) {
                // isOk is not checked here: any non-null data is appended, and the adapter and
                // empty view are refreshed whether or not rows arrived.
                ArrayList<ScanLogModel> scanLogModels1 = netBead.getDatas();
                if (scanLogModels1 != null) {
                    scanLogModels.addAll(scanLogModels1);
                }
                adapter.notifyDataSetChanged();
                checkEmptyView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refreshing state started at the top of GetOperateByBilldId.
                setRefreshing(false);
            }
        });

    }


}
