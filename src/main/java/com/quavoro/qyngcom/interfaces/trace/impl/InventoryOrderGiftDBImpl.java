/*
 * Tracks gift counts per order line in the InventoryOrderGiftModel table, one row per OrderNumber
 * and ProCode pair. updataGiftCount is the only writer and upserts that row. Readers fetch one
 * row, all rows of an order, or their summed count. Two deletes remove one product or the whole
 * order. Failures are logged and reported as false, 0 or null rather than thrown.
 */
package com.quavoro.qyngcom.interfaces.trace.impl;

import com.quavoro.qyngcom.bean.trace.InventoryOrderGiftModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.interfaces.trace.InventoryOrderGiftDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class InventoryOrderGiftDBImpl extends BaseDaoImpl implements InventoryOrderGiftDBI {

    @Override
    public boolean updataGiftCount(String orderNumber,String proCode,
                                   long giftCount) {
        try {
            // The upsert is keyed on OrderNumber plus ProCode; this count and the write that
            // follows are separate statements.
            long count = dbUtils.count(Selector.from(InventoryOrderGiftModel.class)
                    .where("OrderNumber", "=", orderNumber)
                    .and("ProCode", "=", proCode));
            InventoryOrderGiftModel model = new InventoryOrderGiftModel();
            model.setOrderNumber(orderNumber);
            model.setGiftCount(giftCount);
            model.setProCode(proCode);
            // The new value replaces the stored one: a row holding 3, called with 5, ends at 5,
            // not 8. Only giftCount is written on a match.
            if (count > 0) {
                dbUtils.update(model,WhereBuilder.b("OrderNumber","=",orderNumber)
                        .and("ProCode","=",proCode),"giftCount");
            } else {
                // saveBindingId also writes the generated id back into model.
                dbUtils.saveBindingId(model);
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public long getProductGiftCount(String orderNumber,String proCode) {
        try {
            InventoryOrderGiftModel model= dbUtils.findFirst(Selector.from(InventoryOrderGiftModel.class)
                    .where("OrderNumber", "=", orderNumber)
                    .and("ProCode", "=", proCode));
            // Both a missing row and a failed query give 0, so callers that must tell them apart
            // use getProductGiftModel, which returns null.
            if(model!=null) {
                return  model.getGiftCount();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return  0;
    }
    @Override
    public InventoryOrderGiftModel getProductGiftModel(String orderNumber,String proCode) {
        try {
            return dbUtils.findFirst(Selector.from(InventoryOrderGiftModel.class)
                    .where("OrderNumber", "=", orderNumber)
                    .and("ProCode", "=", proCode));

        } catch (DbException e) {
            e.printStackTrace();
        }

        return  null;
    }

    @Override
    public long getOrderGiftCount(String orderNumber) {
        long count=0;
        // Sums every product row of the order, e.g. rows with 2 and 3 give 5; a failed query makes
        // getOrderGiftModel return null and the total 0.
        List<InventoryOrderGiftModel> orderGiftModels=getOrderGiftModel(orderNumber);
        if(orderGiftModels!=null){
            for(InventoryOrderGiftModel model:orderGiftModels){
                count+=model.getGiftCount();
            }
        }
        return  count;
    }

    @Override
    public boolean clearOrderGiftCount(String orderNumber) {
        try {
            // Removes every product row of the order, whereas deleteOrderGiftCount below removes
            // one product.
            dbUtils.delete(InventoryOrderGiftModel.class,WhereBuilder.b("OrderNumber","=",orderNumber));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean deleteOrderGiftCount(String orderNumber,String proCode) {
        try {
            dbUtils.delete(InventoryOrderGiftModel.class,WhereBuilder.b("OrderNumber","=",orderNumber)
                    .and("ProCode","=",proCode));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public List<InventoryOrderGiftModel> getOrderGiftModel(String orderNumber) {
        try {
            return dbUtils.findAll(Selector.from(InventoryOrderGiftModel.class)
                    .where("OrderNumber", "=", orderNumber));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return  null;
    }
}
