/*
 * Shows the locally saved orders of type OrderType.退货单. Each row lists the auto_num text in gray,
 * the creator, the receiver and the edit time. A tap opens TuiHuoOrderScanDetailActivity for that
 * order unless logSendDBI reports it as uploading.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.trace.v2.TuiHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

public class LogSendTuiHuoFragment extends LogSendBaseFragment {
    @Override
    protected OrderType getOrderType() {
        return OrderType.退货单;
    }

    @Override
    protected void showListItem(ProductItemView itemView, final InventoryPrevSaleOrderModel item) {
        Resources resources = getResources();

        // The order-number row shows the auto_num resource text in gray instead of the item's own
        // number.
        itemView.addItemViewByData(resources.getString(R.string.danjubianhao), resources.getString(R.string.auto_num)).setCenterTextColor(R.color.gray);
        itemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), item.getCreateManName());
        itemView.addItemViewByData(resources.getString(R.string.shouhuojigou), item.getReceiver());
        // The update time is shown to the minute, in the yyyy-MM-dd HH:mm pattern.
        itemView.addItemViewByData("编辑日期", MyTimeUtils.toString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"));
        itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemClick(InventoryPrevSaleOrderModel model) {
        // While the order is uploading, only a toast is shown. Otherwise its number goes to the
        // detail screen under "intent_key_ordernumber".
        if (logSendDBI.isUpLoading(model.getOrderNumber())) {
            ToastUtil.showShort(R.string.trace_warning_order_uploading);
            return;
        } else {
            Intent intent = new Intent(getContext(), TuiHuoOrderScanDetailActivity.class);
            intent.putExtra("intent_key_ordernumber", model.getOrderNumber());
            startActivity(intent);
        }
    }
}
