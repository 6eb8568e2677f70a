/*
 * Shows one order as a read-only list. initData asks OrderInteractorImpl for the order number
 * found in the "data_ordernumber" extra, and the interactor calls back onOrderDetail. setData then
 * adds one row per detail line and fills the header view. Unlike the finance-check screen, it has
 * no totals, price edits or submit step.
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
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTiaoHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoGiftDetail;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoProductCaiwuDetial;

import java.util.List;

public class TiaohuoFuheDetailActivity extends ToolBarActivity implements OrderListInteractorI {
    OrderInteractorImpl orderInteractorImpl;
    String OrderNumber;
    InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
    private HeadTiaoHuoView thView;
    TraceProductDBI traceProductDBI;
    LinearLayout ll_content;
    TextView tv_emptyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tiaohuo_fuhe_detail);
        initView();
        initData();
    }

    private void initView() {
        thView = (HeadTiaoHuoView) findViewById(R.id.th_view);
        ll_content = (LinearLayout) findViewById(R.id.ll_tiaohuo_content);
        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
    }

    private void initData() {
        orderInteractorImpl = new OrderInteractorImpl(this, this);
        traceProductDBI = new TraceProductDBImpl();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, OrderNumber stays null and is still sent to GetDetailById.
            OrderNumber = extras.getString("data_ordernumber");
        }
        setTitle("调货通知单详情");
        // This type code differs from the one the finance-check screen requests, so the interactor
        // fetches a different kind of order here.
        int code = OrderType.调货单_分离.getCode();
        orderInteractorImpl.GetDetailById(OrderNumber, code);
    }


    @Override
    public void onFinished() {

    }


    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel obj) {
        // A null result is ignored, and the screen keeps whatever it already shows.
        if (obj != null) {
            inventoryPrevSaleOrderModel = obj;
            setData(obj);
        }
    }

    private void setData(InventoryPrevSaleOrderModel obj) {
        try {
            List<InventoryOrderDetailModel> detailList = obj.getDetailList();
            if (detailList != null && detailList.size() > 0) {
                int size = detailList.size();
                for (int i = 0; i < size; i++) {
                    int procated = detailList.get(i).getProType();
                    // proType 0 gets a product detail row and every other value a gift row; row
                    // numbers start at 1.
                    if (procated == 0) {
                        // This row type takes no price listener, so nothing on this screen can
                        // change the loaded values.
                        ItemTiaohuoProductCaiwuDetial productCaiwu = new ItemTiaohuoProductCaiwuDetial(TiaohuoFuheDetailActivity.this);
                        productCaiwu.initData(detailList.get(i), i + 1);
                        ll_content.addView(productCaiwu);
                    } else {
                        ItemTiaohuoGiftDetail detial = new ItemTiaohuoGiftDetail(TiaohuoFuheDetailActivity.this);
                        detial.initData(detailList.get(i), i + 1);
                        ll_content.addView(detial);
                    }
                }
                // Only the empty view is toggled here; ll_content stays visible even when there
                // are no lines.
                tv_emptyview.setVisibility(View.GONE);
            } else {
                tv_emptyview.setVisibility(View.VISIBLE);
            }
            // A NullPointerException anywhere above skips this header update, with a message.
            thView.setData(inventoryPrevSaleOrderModel, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }


}
