/*
 * Lists the locally saved records of type OrderType.库存管理. It reads them through StockOrderDBImpl
 * instead of the base class's TraceOrderDBImpl. Each row shows the gray auto_num text, the
 * operator, the operation time and a remark read from StockRemarkDBImpl. A tap opens
 * StockDetailsActivity unless the record is still uploading.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.interfaces.StockRemarkDBI;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockRemarkDBImpl;
import com.quavoro.qyngcom.ui.trace.v2.stock.StockDetailsActivity;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

public class LogStockFragment extends LogSendBaseFragment{

    @Override
    protected OrderType getOrderType() {
        return OrderType.库存管理;
    }

    @Override
    protected void init() {
        super.init();
        // This runs after super.init, which has already assigned a TraceOrderDBImpl, so it
        // replaces that helper; loadDatas then reads stock records through StockOrderDBImpl.
        // Placing this line before super.init would let the base assignment overwrite it.
        traceOrderDBI = new StockOrderDBImpl();
    }

    @Override
    protected void showListItem(ProductItemView itemView, final InventoryPrevSaleOrderModel item) {
        Resources resources = getResources();

        itemView.addItemViewByData(resources.getString(R.string.danjubianhao), resources.getString(R.string.auto_num)).setCenterTextColor(R.color.gray);
        itemView.addItemViewByData("操作人员", item.getCreateManName());
        itemView.addItemViewByData("操作时间", MyTimeUtils.toString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"));

        // The remark comes from stockRemarkDBI.getData(), which takes no argument from item, so
        // its value does not depend on the row. When getData returns null, the row gets a null
        // value.
        StockRemarkDBI stockRemarkDBI = new StockRemarkDBImpl();
        itemView.addItemViewByData("备注信息", stockRemarkDBI.getData() != null ? stockRemarkDBI.getData().getRemark() : null);
        itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemClick(InventoryPrevSaleOrderModel model) {
        // There is no return here; the else branch alone keeps an uploading record from opening
        // StockDetailsActivity. The order number is passed under
        // StockDetailsActivity.INTENT_KEY_ORDER_NUMBER.
        if (logSendDBI.isUpLoading(model.getOrderNumber())) {
            ToastUtil.showShort(R.string.trace_warning_order_uploading);
        } else {
            Intent intent = new Intent(getContext(), StockDetailsActivity.class);
            intent.putExtra(StockDetailsActivity.INTENT_KEY_ORDER_NUMBER, model.getOrderNumber());
            startActivity(intent);
        }
    }
}
