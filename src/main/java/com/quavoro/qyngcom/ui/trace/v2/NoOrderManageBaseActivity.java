/*
 * Abstract base for a screen that switches between choosing a receiver and scanning orders.
 * initView binds the views, and onClick routes each tap to clearing the receiver or to the
 * subclass's onAddReceiver or onOrderScan. When a selection screen returns under
 * REQUEST_CODE_PARTNERSELECT, onActivityResult takes the first selected customer as the receiver,
 * switches the layout and hands the customer to setReceiver. initView must run after a content
 * view containing these ids is set and before any click or result arrives.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.trace.CommonReceiverDBI;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：溯源出库管理抽象父类
 * 包名:com.quavoro.qyngcom.ui.trace.v2
 */
public abstract class NoOrderManageBaseActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * onActivityResult reads a selection only when the returned request code equals this value, so
     * the screen that supplies receivers has to be started with it.
     */
    protected static int REQUEST_CODE_PARTNERSELECT = 0x001;
    protected LinearLayout llCommonReceiver;       //常用收货方Layout
    protected ProductItemView pMechanism;           //机构
    protected ProductItemView pReceiver;            //收货人
    protected ImageView imgDeleteReceiver;
    protected ListView listViewCommon;              //常用收货人列表

    protected View llChooseReceiver;                //选择收货方Layout
    protected View llOrderScan;                     //订单扫码Layout

    protected TraceOrderDBI traceOrderDBI;

    protected CommonReceiverDBI commonReceiverDBI;
    protected CustomerModel receiver; //收货人
    protected CustomerModel mechanism;//出货方

    /**
     * 初始化View
     */
    protected void initView() {
        pMechanism = (ProductItemView) findViewById(R.id.pi_fahuo);
        pReceiver = (ProductItemView) findViewById(R.id.pi_shouhuo);

        llChooseReceiver = (LinearLayout) findViewById(R.id.ll_choose);
        llOrderScan = (LinearLayout) findViewById(R.id.ll_saoma);
        listViewCommon = (ListView) findViewById(R.id.list_common);
        llCommonReceiver = (LinearLayout)findViewById(R.id.ll_common_receiver);

        // The delete button is the extend icon inside the receiver row, not a separate view from
        // the layout; it is given a clear icon below.
        imgDeleteReceiver = pReceiver.getIsExtendView();

        llChooseReceiver.setOnClickListener(this);
        imgDeleteReceiver.setOnClickListener(this);
        llOrderScan.setOnClickListener(this);

        imgDeleteReceiver.setImageResource(R.drawable.btn_clear);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against those bound in initView, and clicks on any other
        // view are ignored.
        if (v == imgDeleteReceiver) {
            // Clearing only hides the receiver row and restores the choose entry; the receiver
            // field keeps its last value.
            setShowView(false);
        } else if (v == llChooseReceiver) {
            onAddReceiver();
        } else if (v == llOrderScan) {
            onOrderScan();
        }
    }

    /**
     * 选择收货方
     */
    protected abstract void onAddReceiver();

    /**
     * 订单扫码
     */
    protected abstract void onOrderScan();


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {  //操作取消后无需刷新数据
            return;
        }
        if (requestCode == REQUEST_CODE_PARTNERSELECT) {
            // The extra is cast to a List of CustomerModel and only its first entry is used; a
            // missing or empty list changes nothing.
            Serializable serializable = data.getSerializableExtra("result_selected_key");

            List<CustomerModel> modelList = (List<CustomerModel>) serializable;
            if (modelList != null && modelList.size() > 0) {
                receiver = modelList.get(0);
                // Views are switched before the subclass is notified, so setReceiver runs with the
                // receiver row already visible.
                setShowView(true);
                setReceiver(receiver);
            }
        }
    }

    /**
     * 设置收货方
     */
    protected abstract void setReceiver(CustomerModel receiver);

    protected abstract void setMechanism(CustomerModel mechanism);

    /**
     * true shows the receiver row, its delete icon and the order-scan entry, and hides the choose
     * entry and the common receiver list; false reverses each of these, so exactly one of the two
     * groups is visible.
     */
    public void setShowView(boolean isshow) {
        if (isshow) {
            llOrderScan.setVisibility(View.VISIBLE);
            imgDeleteReceiver.setVisibility(View.VISIBLE);
            llChooseReceiver.setVisibility(View.GONE);
            pReceiver.setVisibility(View.VISIBLE);

            llCommonReceiver.setVisibility(View.GONE);
        } else {
            pReceiver.setVisibility(View.GONE);
            llOrderScan.setVisibility(View.GONE);
            imgDeleteReceiver.setVisibility(View.GONE);
            llChooseReceiver.setVisibility(View.VISIBLE);

            llCommonReceiver.setVisibility(View.VISIBLE);
        }
    }
}
