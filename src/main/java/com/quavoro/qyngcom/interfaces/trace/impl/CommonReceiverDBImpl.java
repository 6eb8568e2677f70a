/*
 * Remembers receivers chosen for orders, keyed by customer DataId and order type, and scoped to
 * the circle customer captured when the instance is built. addReceiver writes a new row or
 * refreshes an existing one. getDatas lists rows newest first. Removal deletes by DataId; clear
 * drops the whole table.
 */
package com.quavoro.qyngcom.interfaces.trace.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.trace.CommonReceiver;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.interfaces.trace.CommonReceiverDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CommonReceiverDBImpl extends BaseDaoImpl implements CommonReceiverDBI {
    /**
     * Read once in the constructor from MApplication.getCircleUser(); stays 0 with no circle user,
     * and an instance built before a circle switch keeps the old id.
     */
    private int cusDataId;

    public CommonReceiverDBImpl() {
        CustomerModel cusDataModel = MApplication.getCircleUser();

        if (cusDataModel != null) {
            cusDataId = cusDataModel.getCustomerId();
        }
    }

    /**
     * Upserts on DataId, OrderType and cusDataId. Matching rows get a fresh name, contact, address
     * and updateTime, which moves them to the top of getDatas. customerModel and orderType must not be
     * null.
     */
    @Override
    public boolean addReceiver(CustomerModel customerModel, OrderType orderType) {
        try {
            // The count and the following update or save are separate statements, not one
            // transaction.
            long count = dbUtils.count(Selector.from(CommonReceiver.class)
                    .where("DataId", "=", customerModel.getCustomerId())
                    .and("OrderType", "=", orderType.getCode())
                    .and("cusDataId", "=", cusDataId));

            CommonReceiver receiver = new CommonReceiver();
            receiver.setAddress(customerModel.getCustomerAddress());
            receiver.setDataId(customerModel.getCustomerId());
            receiver.setLeaderMobile(customerModel.getContactMobile());
            receiver.setLeaderUserName(customerModel.getContactName());
            receiver.setName(customerModel.getCustomerName());
            receiver.setOrderType(orderType.getCode());
            receiver.setUpdateTime(System.currentTimeMillis());
            receiver.setCusDataId(cusDataId);

            if (count > 0) {
                // Only the listed columns are written; DataId, OrderType and cusDataId are the
                // match keys and stay unchanged.
                dbUtils.update(receiver, WhereBuilder.b("DataId", "=", customerModel.getCustomerId()).
                                and("OrderType", "=", orderType.getCode()).
                                and("cusDataId", "=", cusDataId),
                        "Name", "LeaderUserName", "LeaderMobile", "Address", "updateTime");
            } else {
                dbUtils.save(receiver);
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public List<CommonReceiver> getDatas(OrderType orderType) {
        try {
            // The true flag sorts updateTime descending, so the most recently added or refreshed
            // receiver comes first. A failed query returns null, not an empty list.
            return dbUtils.findAll(Selector.from(CommonReceiver.class)
                    .where("OrderType", "=", orderType.getCode())
                    .and("cusDataId", "=", cusDataId)
                    .orderBy("updateTime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removeCommonReceiverByDataId(int dataId) {
        try {
            // Matches DataId alone, so the receiver is removed for every order type and every
            // circle customer.
            dbUtils.delete(CommonReceiver.class, WhereBuilder.b("DataId", "=", dataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        try {
            // Drops the table outright, wiping receivers of all circle customers, not only
            // cusDataId.
            dbUtils.dropTable(CommonReceiver.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
