/*
 * Shows the locally saved orders of type OrderType.调货单. Each row's content depends on
 * item.isApplyOrder(): apply orders show their real order number and a tiaochujigou row. Other
 * orders show the gray auto_num text and have the tiaochujigou row hidden. A tap opens one of two
 * detail activities, chosen by the same flag, unless the order is still uploading.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoNoApplyOrderScanDetailActivity;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;

public class LogSendTiaoHuoFragment extends LogSendBaseFragment {

    @Override
    protected OrderType getOrderType() {
        return OrderType.调货单;
    }

    @Override
    protected void showListItem(ProductItemView itemView, final InventoryPrevSaleOrderModel item) {
        Resources resources = getResources();
        String orderNumber = item.getOrderNumber();
        // Non-apply orders get an empty order number. Their row below shows auto_num instead, so
        // only apply orders display a real number.
        if (!item.isApplyOrder()) {
            orderNumber = "";
        }
        if (item.isApplyOrder()) {
            itemView.addItemViewByData(resources.getString(R.string.danjubianhao), orderNumber);
        } else {
            itemView.addItemViewByData(resources.getString(R.string.danjubianhao), resources.getString(R.string.auto_num)).setCenterTextColor(R.color.gray);
        }
        itemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), item.getCreateManName());
        itemView.addItemViewByData(resources.getString(R.string.tiaorujigou), item.getReceiver());
        // For apply orders the tiaochujigou row shows item.getMechanism(). For other orders no
        // such row is added, and any existing row with that title in this item view is set to
        // GONE.
        if (item.isApplyOrder()) {
            itemView.addItemViewByData(resources.getString(R.string.tiaochujigou), item.getMechanism());
        } else {
            ProductSetView productSetView = itemView.getProductSetViewByTitle(resources.getString(R.string.tiaochujigou));
            if (productSetView != null) {
                productSetView.setVisibility(View.GONE);
            }
        }
        // The update time is shown to the minute, in the yyyy-MM-dd HH:mm pattern.
        itemView.addItemViewByData("编辑日期", MyTimeUtils.toString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"));
        itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemClick(InventoryPrevSaleOrderModel model) {
        // Uploading orders are blocked with a toast. Otherwise apply orders open
        // TiaoHuoOrderScanDetailActivity and the others open
        // TiaoHuoNoApplyOrderScanDetailActivity. Both receive the order number under
        // "intent_key_ordernumber".
        if (logSendDBI.isUpLoading(model.getOrderNumber())) {
            ToastUtil.showShort(R.string.trace_warning_order_uploading);
            return;
        } else {
            Intent intent;
            if (model.isApplyOrder()) {
                intent = new Intent(getContext(), TiaoHuoOrderScanDetailActivity.class);
            } else {
                intent = new Intent(getContext(), TiaoHuoNoApplyOrderScanDetailActivity.class);
            }
            intent.putExtra("intent_key_ordernumber", model.getOrderNumber());
            startActivity(intent);
        }
    }


}
