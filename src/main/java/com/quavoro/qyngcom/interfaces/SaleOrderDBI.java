/*
 * Local store for cached orders per OrderType: save, check whether a cache exists, list all or get
 * the first, and delete either by an id string or by type.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.OrderLocalModel;

import java.util.List;

public interface SaleOrderDBI extends BaseDaoI {

    boolean saveOrder(OrderLocalModel model);

    boolean hasCache(OrderType orderType);

    List<OrderLocalModel> findAllByOrderType(OrderType orderType);

    OrderLocalModel findFirstrderType(OrderType orderType);

    boolean delete(String ordIdsStr);

    boolean delete(OrderType orderType);

}
