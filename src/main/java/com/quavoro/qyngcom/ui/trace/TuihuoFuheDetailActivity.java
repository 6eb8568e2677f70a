/*
 * Shows a read-only detail view of a return notice. The order number is taken from the intent, and
 * the detail is requested with the 退货单_分离 order type. When it arrives, onOrderDetail stores it and
 * setData adds one ItemTuihuoDetail row per line plus a header. The screen has no confirm button
 * and sends nothing back to the server.
 */
package com.quavoro.qyngcom.ui.trace;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTuiHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTuihuoDetail;

import java.util.List;

public class TuihuoFuheDetailActivity extends ToolBarActivity implements OrderListInteractorI{
    OrderInteractorImpl orderInteractorImpl;
    /**
     * Read from the "data_ordernumber" extra; it stays null when the intent carries no extras.
     */
    String OrderNumber;

    HeadTuiHuoView thView;
    LinearLayout ll_content;

    TextView tv_emptyview;
    InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tuihuo_fuhe_detail);
        initView();
        initData();

    }
    private void initView(){
        thView= (HeadTuiHuoView) findViewById(R.id.th_view);
        ll_content= (LinearLayout)findViewById(R.id.ll_content_tuihuo);
        tv_emptyview= (TextView) findViewById(R.id.tv_emptyview);

    }

    private void initData(){
        // The activity acts as the listener, so the result comes back through onOrderDetail.
        orderInteractorImpl=new OrderInteractorImpl(this, this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            OrderNumber=bundle.getString("data_ordernumber");
        }
        setTitle("退货通知单详情");
        orderInteractorImpl.GetDetailById(OrderNumber, OrderType.退货单_分离.getCode());

    }



    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel model) {
        // A null detail is ignored, leaving the empty layout in place.
        if(model!=null){
            this.inventoryPrevSaleOrderModel=model;
            setData(model);
        }
    }

    @Override
    public void onFinished() {

    }

    private void setData(InventoryPrevSaleOrderModel model){
        // A NullPointerException outside the per-row handling is logged and reported to the user;
        // the screen can stay partly built.
        try{
            List<InventoryOrderDetailModel> list=model.getDetailList();
            if(list!=null&&list.size()>0){
                int size=list.size();
                for (int i=0;i<size;i++){
                    // A row that throws is skipped and the rest are still added. Numbering keeps
                    // i+1, so a skipped row leaves a gap.
                    try{
                        ItemTuihuoDetail itemTuihuoDetail=new ItemTuihuoDetail(this);
                        itemTuihuoDetail.setData(list.get(i), i + 1);
                        ll_content.addView(itemTuihuoDetail);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                // With no lines, only the empty-state text shows, but the header below is still
                // filled.
                tv_emptyview.setVisibility(View.GONE);
            }else{
                tv_emptyview.setVisibility(View.VISIBLE);
            }

            // Uses the two-argument header setter with false, unlike the three-argument call on
            // the finance screen.
            thView.setHeadData(model, false);
        }catch (NullPointerException e){
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }
}
