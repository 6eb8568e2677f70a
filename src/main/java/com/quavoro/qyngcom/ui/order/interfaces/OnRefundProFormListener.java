/*
 * Form-row listener that adds a callback for choosing a refund type for the row at a given
 * position.
 */
package com.quavoro.qyngcom.ui.order.interfaces;

import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.interfaces.OnProFormListener;

public interface OnRefundProFormListener extends OnProFormListener {

    void onSelectRefundType(int position, ConfigModel refundType);
}
