/*
 * Lets a finance user review a return order, enter a unit price for each line and confirm it.
 * After the detail loads, each line becomes an editable ItemTuihuoCaiwu row, and every row reports
 * price edits back through onChangePrice, which recomputes the total from the model's detail list.
 * On confirm, every line must have a price above zero. The model's time fields are then nulled, a
 * progress indicator is shown, and the model is posted as JSON to the finance-check endpoint.
 * Success returns RESULT_OK with the RELOAD flag and closes the screen.
 */
package com.quavoro.qyngcom.ui.trace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTuiHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTuihuoCaiwu;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Implementing the row listener lets each price row call onChangePrice on this activity.
 */
public class TuihuoFuheCaiWuActivity extends ToolBarActivity implements OrderListInteractorI,View.OnClickListener,ItemTuihuoCaiwu.ItemTuiHuoCaiWuListener{
    private  OrderInteractorImpl orderInteractorImpl;
    private String OrderNumber;
    private HeadTuiHuoView thView;
    private LinearLayout llProductsItem,llContent,llSumInfo;
    private Button btn_sure;
    private TextView tv_emptyview,tvTotalamout;

    /**
     * Filled by onOrderDetail and shared with the rows, with setTotalAmout, with isOk and with the
     * submit call.
     */
    private InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tuihuo_fuhe_caiwu);
        initView();
        initData();

    }
    private void initView(){
        thView= (HeadTuiHuoView) findViewById(R.id.th_view);
        llProductsItem= (LinearLayout) findViewById(R.id.ll_products_item);
        btn_sure= (Button) findViewById(R.id.btn_sure);
        tv_emptyview= (TextView) findViewById(R.id.tv_emptyview);
        llContent= (LinearLayout) findViewById(R.id.ll_content);
        tvTotalamout=(TextView)findViewById(R.id.tv_totalamout);
        llSumInfo= (LinearLayout) findViewById(R.id.ll_sum_info);
        btn_sure.setOnClickListener(this);
    }

    private void initData(){
        orderInteractorImpl=new OrderInteractorImpl(this, this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Taken from the "data_ordernumber" extra.
            OrderNumber=bundle.getString("data_ordernumber");
        }
        setTitle(R.string.titel_trace_fuhe_caiwu_tuihuo);
        // The order type depends on the number itself: a number containing "RN" is loaded as 退货单,
        // and any other number as 退货申请单.
        orderInteractorImpl.GetDetailById(OrderNumber,
                OrderNumber.contains("RN")?OrderType.退货单.getCode():OrderType.退货申请单.getCode());


    }

    @Override
    public void onClick(View v) {
        if(v==btn_sure){
            if(isOk()){
                AlertDialogUtil.confirmDialog(TuihuoFuheCaiWuActivity.this, "温馨提示", "退货申请单复核?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // The indicator is turned off again in the request's onFinished.
                        setRefreshing(true);
                        // Unlike the transfer screen, both time fields are set to null here rather
                        // than to empty strings.
                        inventoryPrevSaleOrderModel.setCreateTime(null);
                        inventoryPrevSaleOrderModel.setOrderDatetime(null);
                        FinanceCheckReturnOrder(inventoryPrevSaleOrderModel);
                        btn_sure.setEnabled(false);

                    }

                    @Override
                    public void onDismiss() {
                        btn_sure.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else{
                // isOk shows no message of its own, so the single generic message is shown here.
                ToastUtil.showShort("所有的退货单价必填");
            }

        }
    }



    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel model) {
        if(model!=null){
            this.inventoryPrevSaleOrderModel=model;
            // The sum area becomes visible as soon as any detail arrives, even when the list turns
            // out to be empty.
            llSumInfo.setVisibility(View.VISIBLE);
            setContentCaiWu(model);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onChangePrice() {
        setTotalAmout();
    }



    /**
     * 设置财务获取数据
     * @param model
     */

    private void setContentCaiWu(InventoryPrevSaleOrderModel model){
        try{
            List<InventoryOrderDetailModel> list=model.getDetailList();
            if(list!=null&&list.size()>0){
                int size=list.size();
                for (int i=0;i<size;i++){
                    // A row that throws during setup is skipped and the rest are still added.
                    // Numbering uses i+1, so skipped rows leave gaps in the numbers.
                    try{
                        ItemTuihuoCaiwu itemTuihuoCaiwu=new ItemTuihuoCaiwu(this);
                        itemTuihuoCaiwu.setItemTuiHuoCaiWuListener(this);
                        itemTuihuoCaiwu.initData(list.get(i),i+1);
                        llProductsItem.addView(itemTuihuoCaiwu);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                // The button and the content area are shown only when the list has lines.
                btn_sure.setEnabled(true);
                llContent.setVisibility(View.VISIBLE);
                tv_emptyview.setVisibility(View.GONE);
            }else{
                // For an empty list the content area is hidden and the empty-state text is shown.
                llContent.setVisibility(View.GONE);
                tv_emptyview.setVisibility(View.VISIBLE);
            }

            // The header is filled even for an empty list. An exception here or above is
            // logged and reported to the user.
            thView.setHeadData(model, true,true);
        }catch (NullPointerException e){
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }

    /**
     * 设置合计金额
     */
    private void setTotalAmout(){
        // A null list returns early and leaves the previous total text unchanged.
        List<InventoryOrderDetailModel> list=inventoryPrevSaleOrderModel.getDetailList();
        if(list==null){
            return;
        }
        double totalAmont=0;
        for(int i=0;i<list.size();i++){
            // Sums each line's total amount; for example, lines of 12.5 and 7.5 show 20, formatted
            // by NumberUtil.format.
            totalAmont+=list.get(i).getTotalAmount();
        }
        tvTotalamout.setText(NumberUtil.format(totalAmont));
    }

    private boolean isOk(){
        List<InventoryOrderDetailModel> list=inventoryPrevSaleOrderModel.getDetailList();
        boolean isOk=false;
        // Any line with a price of zero or below fails, for example 0. An empty list passes.
        for (int i=0;i<list.size();i++){
            InventoryOrderDetailModel m=list.get(i);
            double proPrice=m.getProPrice();
            if(proPrice<=0){
                return isOk;
            }
        }
        isOk=true;
        return isOk;
    }


    /**
     * 财务确认退货
     */
    public void FinanceCheckReturnOrder( InventoryPrevSaleOrderModel model){


        String url =API.Order.FINANCECHECKRETURNORDER();
        RequestParams params = HttpManagerS.params();
        // The model is sent with the prices entered in the rows as a single "strJson" body
        // parameter.
        String json=GsonUtils.toJSON(model);
        params.addBodyParameter("strJson",json);
        HttpManagerS httpM = new HttpManagerS.Builder().
                setContext(this).build();
        httpM.send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onFinished() {
                // Runs on every outcome, so it restores the button and hides the progress
                // indicator started in onSure.
                super.onFinished();
                btn_sure.setEnabled(true);
                setRefreshing(false);
            }
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> result) {
                // On rejection the screen stays open, and the server's message is shown only when
                // it is non-empty.
                if(result.isOk()){
                    Intent intent = new Intent();
                    intent.putExtra(BridgeReceiver.RELOAD, true);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    String fail=result.getInfo();
                    if(!TextUtils.isEmpty(fail)){
                        ToastUtil.showShort(fail);
                    }
                }
            }

        });
    }



}
