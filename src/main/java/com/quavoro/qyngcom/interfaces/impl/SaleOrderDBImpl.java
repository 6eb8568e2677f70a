/*
 * Keeps locally cached order records keyed by order type, using the inherited dbUtils handle.
 * Saving stamps each record with the current time, and both finders sort on that stamp in
 * descending order, so the most recently saved orders come first. Every method catches DbException
 * itself and signals failure through its return value: false for the boolean methods and null for
 * the finders.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.OrderLocalModel;
import com.quavoro.qyngcom.interfaces.SaleOrderDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.List;

public class SaleOrderDBImpl extends BaseDaoImpl implements SaleOrderDBI {
    @Override
    public boolean saveOrder(OrderLocalModel order) {

        try {
            // The stamp is set on every save, including updates of an existing row, so saving an
            // order again moves it to the front of the descending createTime order.
            order.setCreateTime(new Date().getTime());
            dbUtils.saveOrUpdate(order);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<OrderLocalModel> findAllByOrderType(OrderType orderType) {

        try {
            return dbUtils.findAll(
                    Selector.from(OrderLocalModel.class)
                            .where("orderType", "=", orderType.getCode())
                            .orderBy("createTime", true)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public OrderLocalModel findFirstrderType(OrderType orderType) {

        try {
            // Uses the same filter and descending order as findAllByOrderType, so the single row
            // it returns is the most recently saved order of that type.
            return dbUtils.findFirst(
                    Selector.from(OrderLocalModel.class)
                            .where("orderType", "=", orderType.getCode())
                            .orderBy("createTime", true)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasCache(OrderType orderType) {
        try {
            // Counts rows instead of loading them; a DbException is treated like zero rows and
            // yields false.
            if (dbUtils.count(Selector.from(OrderLocalModel.class)
                    .where("orderType", "=", orderType.getCode())) > 0) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean delete(String saleOrderId) {
        try {
            dbUtils.deleteById(OrderLocalModel.class, saleOrderId);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean delete(OrderType orderType) {
        try {
            // Removes every cached order whose orderType column equals the type's code, not just
            // one row.
            dbUtils.delete(OrderLocalModel.class, WhereBuilder.b("orderType", "=", orderType.getCode()));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
