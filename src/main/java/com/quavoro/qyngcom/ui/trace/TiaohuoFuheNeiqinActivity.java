/*
 * Shows a stock-transfer request for review and submits it. onCreate finds the views, reads the
 * order number from the intent and asks OrderInteractorImpl for the order detail. The interactor
 * calls back onOrderDetail, which stores the model in inventoryPrevSaleOrderModel and builds one
 * row per detail line under a header. The confirm button checks quantities with isOk, asks for
 * confirmation, and then posts the whole model as JSON through CreateAllocationOrder. On success
 * it returns RESULT_OK to the caller and closes.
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
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTiaoHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoGiftNeiqin;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoProductNeiqin;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class TiaohuoFuheNeiqinActivity extends ToolBarActivity implements OrderListInteractorI, View.OnClickListener {
    OrderInteractorImpl orderInteractorImpl;
    TraceProductDBI traceProductDBI;
    /**
     * Read from the "data_ordernumber" extra; it stays null when the intent carries no extras.
     */
    String OrderNumber;
    private HeadTiaoHuoView thView;
    LinearLayout llProductsItem;
    Button btn_sure;
    TextView tv_emptyview;
    /**
     * Set only by onOrderDetail; isOk and the confirm dialog read it, so both rely on a detail
     * having arrived.
     */
    InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tiaohuo_fuhe_neiqin);
        initView();
        initData();

    }
    /**
     * Runs before initData because the detail callback writes into these views.
     */
    private void initView(){
        thView= (HeadTiaoHuoView) findViewById(R.id.th_view);
        llProductsItem= (LinearLayout) findViewById(R.id.ll_products_item);
        btn_sure= (Button) findViewById(R.id.btn_sure);
        tv_emptyview= (TextView) findViewById(R.id.tv_emptyview);
        btn_sure.setOnClickListener(this);
    }

    private void initData(){
        // The activity is passed both as context and as the OrderListInteractorI listener, so the
        // loaded detail comes back through onOrderDetail and onFinished.
        orderInteractorImpl=new OrderInteractorImpl(this, this);
        traceProductDBI=new TraceProductDBImpl();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            OrderNumber=bundle.getString("data_ordernumber");
        }
        setTitle(R.string.titel_trace_fuhe_tiaohuo);
        // Loads the detail with the code of the transfer-request order type.
        orderInteractorImpl.GetDetailById(OrderNumber,OrderType.调货申请单.getCode());
    }

    @Override
    public void onClick(View v) {
        if(v==btn_sure){
            // If isOk fails it has already shown a toast naming the line, so no dialog opens.
            if(isOk()){
                AlertDialogUtil.confirmDialog(TiaohuoFuheNeiqinActivity.this, "温馨提示", "调货申请单复核?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // Blanks both time fields on the shared model before it is serialized, so
                        // the request carries empty strings in place of the loaded times.
                        inventoryPrevSaleOrderModel.setCreateTime("");
                        inventoryPrevSaleOrderModel.setOrderDatetime("");
                        CreateAllocationOrder(inventoryPrevSaleOrderModel);
                        // Disabled while the request runs; the request's onFinished or the
                        // dialog's onDismiss enables it again.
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
            }

        }
    }




    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel model) {
        // A null model is ignored, and the screen keeps its empty layout.
        if(model!=null){
            this.inventoryPrevSaleOrderModel=model;
            setContentNeiQin(model);
        }
    }




    @Override
    public void onFinished() {

    }

    /**
     * 设置数据
     * @param model
     */
    private void setContentNeiQin(InventoryPrevSaleOrderModel model){
        try{
            List<InventoryOrderDetailModel> list=model.getDetailList();

            // Rows are numbered from 1, so the third detail line is labeled 3. A proType of 0 gets
            // a product row; any other value gets a gift row.
            if(list!=null&&list.size()>0){
                int size=list.size();
                for (int i=0;i<size;i++){
                    if(list.get(i).getProType() == 0) {
                        ItemTiaohuoProductNeiqin itemTiaohuoProductNeiqin = new ItemTiaohuoProductNeiqin(this);
                        itemTiaohuoProductNeiqin.initData(list.get(i), i + 1);
                        llProductsItem.addView(itemTiaohuoProductNeiqin);
                    }else{
                        ItemTiaohuoGiftNeiqin itemTiaohuoGiftNeiqin = new ItemTiaohuoGiftNeiqin(this);
                        itemTiaohuoGiftNeiqin.initData(list.get(i), i + 1);
                        llProductsItem.addView(itemTiaohuoGiftNeiqin);
                    }
                }
                // The button is enabled only when at least one line was rendered.
                btn_sure.setEnabled(true);
                tv_emptyview.setVisibility(View.GONE);
            }else{
                tv_emptyview.setVisibility(View.VISIBLE);
            }

            // The header is filled even when the list is empty. Any NullPointerException from the
            // rows or the header is logged and reported, which can leave the screen partly built.
            thView.setData(model, true,true);
        }catch (NullPointerException e){
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }

    /**
     * 是否满足复核条件
     * @return
     */
    private boolean isOk(){
        List<InventoryOrderDetailModel> list=inventoryPrevSaleOrderModel.getDetailList();
        boolean isOk=false;
        // Checks lines in order and stops at the first one that fails, showing a single toast. An
        // empty list passes and returns true.
        for (int i=0;i<list.size();i++){
            InventoryOrderDetailModel m=list.get(i);
            double orderQuantity=m.getOrderQuantity();
            double productQuantity=m.getProductQuantity();
            double premiumQuantity=m.getPremiumQuantity();
            //普通调货
            if(m.getProType() == 0) {
                // For a normal line the outgoing total must equal the incoming quantity plus the
                // extra quantity, compared exactly as doubles. For example, 10 against 8 + 2
                // passes, while 10 against 8 + 1 = 9 fails.
                if (orderQuantity != productQuantity + premiumQuantity) {
                    ToastUtil.showShort(m.getProName() + "的调入与赠货数量和不等于调出总量");
                    return isOk;
                }
            }else if (orderQuantity <= 0) {
                //赠品调货
                ToastUtil.showShort(m.getProName() + "的调货数量不能小于0");
                // For a gift line the only rule is that orderQuantity is above zero, so a quantity
                // of 0 is rejected.
                return isOk;
            }
        }
        isOk=true;
        return isOk;
    }


    public void CreateAllocationOrder(InventoryPrevSaleOrderModel model){

        String url =API.Order.CREATEALLOCATIONORDER();
        RequestParams params = HttpManagerS.params();
        String json= GsonUtils.toJSON(model);
        // The full model, detail list included, is sent as a single "strJson" body parameter.
        params.addBodyParameter("strJson",json);
        HttpManagerS httpM = new HttpManagerS.Builder().
                setContext(this).build();
        httpM.send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and failure, so the button always becomes clickable
                // again.
                btn_sure.setEnabled(true);
            }
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> result) {
                // When the server rejects the order, the screen stays open and shows the server's
                // message only if it is non-empty.
                if(result.isOk()){
                    Intent intent = new Intent();
                    intent.putExtra(BridgeReceiver.RELOAD, true);
                    // The caller receives RELOAD set to true, and this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    String fail=result.getInfo();
                    if(!TextUtils.isEmpty(fail)){
                        ToastUtil.showShort(fail);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Only delegates to the base callback and adds no handling of its own.
                super.onFailure(e, msg);
            }
        });
    }



}
