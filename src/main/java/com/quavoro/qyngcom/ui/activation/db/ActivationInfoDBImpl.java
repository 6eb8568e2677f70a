/*
 * Stores activation order records through the inherited dbUtils. Saving copies customer fields and
 * the logged-in user onto the record that checkOrder finds, or onto a new one. Reads and clears go
 * by order number. Database errors are caught and turned into false, null or a log entry instead
 * of an exception.
 */
package com.quavoro.qyngcom.ui.activation.db;

import android.util.Log;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.ui.activation.model.ActivationOrderModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 激活，信息-实现
 */
public class ActivationInfoDBImpl extends BaseDaoImpl implements ActivationInfoDBI {

    public ActivationInfoDBImpl() {
    }


    @Override
    public boolean saveActivationOrder(String orderNumber, CustomerModel customerModel) {
        // If checkOrder finds a record, it is updated in place; otherwise a new model is filled
        // in.
        ActivationOrderModel activationOrderModel = checkOrder(orderNumber, customerModel.getCustomerId());
        if (activationOrderModel == null) {
            activationOrderModel = new ActivationOrderModel();
        }
        activationOrderModel.setOrderNumber(orderNumber);
        activationOrderModel.setLocalOrder(true);

        UserModel userModel = MApplication.getUsermodel();
        // The int customer id is stored as text, so 42 becomes "42".
        activationOrderModel.setCircleId(customerModel.getCustomerId() + "");
        activationOrderModel.setCircleName(customerModel.getCustomerName());
        activationOrderModel.setContactName(customerModel.getContactName());
        activationOrderModel.setContactMobile(customerModel.getContactMobile());
        activationOrderModel.setChannelType(customerModel.getChannelType());
        activationOrderModel.setDutySalerName(customerModel.getSalerName());

        // Saler fields come from the session user, while the customer's own salesperson goes to
        // dutySalerName. MApplication.getUsermodel() must return a user here.
        activationOrderModel.setSalerId(userModel.getId());
        activationOrderModel.setSalerName(userModel.getName());

        try {
            // Any DbException becomes false, which the customer screen reports as a failed local
            // order.
            dbUtils.saveOrUpdate(activationOrderModel);
            return true;
        } catch (DbException e) {
            return false;
        }
    }


    @Override
    public ActivationOrderModel getActivationOrderModel(String orderNumber) {
        try {
            // Returns the first row with this order number, or null when there is none or a
            // DbException is caught after its stack trace is printed.
            return dbUtils.findFirst(Selector.from(ActivationOrderModel.class)
                    .where("OrderNumber", "=", orderNumber)
            );
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void clearOrderScanData(String orderNumber) {
        try {
            // Removes every ActivationOrderModel row with this order number; any exception is
            // logged and swallowed.
            WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", orderNumber);
            dbUtils.delete(ActivationOrderModel.class, wb);
        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
    }

    /**
     * 查询订单是否存在
     *
     * @return
     */
    private ActivationOrderModel checkOrder(String orderNumber, int customerId) {
        // A DbException is logged and treated as no match, so saveActivationOrder goes on with a
        // new model.
        try {
            Selector selector = Selector.from(ActivationOrderModel.class)
                    .where("circleId", "=", customerId)
                    .where("OrderNumber", "=", orderNumber);
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return null;
    }


}
