/*
 * Contract for recently used receivers per order type; the implementation scopes them to the
 * circle customer and lists newest first.
 */
package com.quavoro.qyngcom.interfaces.trace;

import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.trace.CommonReceiver;

import java.util.List;

public interface CommonReceiverDBI {
    boolean addReceiver(CustomerModel customerModel, OrderType orderType);

    List<CommonReceiver> getDatas(OrderType orderType);

    void removeCommonReceiverByDataId(int dataId);

    void clear();
}
