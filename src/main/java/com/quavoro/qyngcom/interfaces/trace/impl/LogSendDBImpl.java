/*
 * Keeps a queue of orders waiting for upload, one LogSendModel row per order. addLogSendTask
 * rebuilds the current circle customer's queue from the scanned orders of four order types.
 * getNextTask claims the next unclaimed row by setting isUploading. delete removes a row by order
 * number. Count, clear and claim are limited to cusDataId, while delete and isUpLoading match
 * orderNumber alone.
 */
package com.quavoro.qyngcom.interfaces.trace.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.trace.LogSendModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.model.imp.OneKeyAllocationOrderAdd;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class LogSendDBImpl extends BaseDaoImpl implements LogSendDBI {
    /**
     * Supplies the scanned lists for OrderType.发货单, 退货单 and 调货单; the 库存管理 list comes from a new
     * StockOrderDBImpl instead.
     */
    TraceOrderDBI traceOrderDBI = new TraceOrderDBImpl();
    /**
     * Taken once from MApplication.getCircleUser() in the constructor; 0 when there is none.
     */
    private int cusDataId;

    public LogSendDBImpl() {
        CustomerModel cusDataModel = MApplication.getCircleUser();

        if (cusDataModel != null) {
            cusDataId = cusDataModel.getCustomerId();
        }
    }

    @Override
    public boolean delete(String orderNumber) {
        try {
            dbUtils.delete(LogSendModel.class,WhereBuilder.b("orderNumber","=",orderNumber));
            return  true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean addLogSendTask() {
        try {
            // Clearing first makes the rebuild a replacement: every task of this customer, claimed
            // ones included, is discarded and re-added unclaimed. Its result is ignored.
            clearTask();
            List<LogSendModel> modelList=new ArrayList<>();
            List<InventoryPrevSaleOrderModel> modelListq = traceOrderDBI.getOrderScanedList(OrderType.发货单);
            List<InventoryPrevSaleOrderModel> returnList = traceOrderDBI.getOrderScanedList(OrderType.退货单);
            modelList.addAll(getLogSend(modelListq));
            modelList.addAll(getLogSend(returnList));
            modelList.addAll(getLogSend(traceOrderDBI.getOrderScanedList(OrderType.调货单)));
            modelList.addAll(getLogSend(new StockOrderDBImpl().getOrderScanedList(OrderType.库存管理)));

            // One batch save for all four lists; saveBindingIdAll writes generated ids back into
            // the models.
            dbUtils.saveBindingIdAll(modelList);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    private List<LogSendModel>getLogSend(List<InventoryPrevSaleOrderModel> modelList){
        List<LogSendModel> result=new ArrayList<>();
        if(modelList!=null) {
            for (InventoryPrevSaleOrderModel orderModel : modelList) {
                LogSendModel model = new LogSendModel();
                // The stored order type is compared as the enum code turned into a string. Only
                // 调货单 orders go through the apply-order check; other types skip it.
                if(orderModel.getOrderType().equals(String.valueOf(OrderType.调货单.getCode()))){
                    // 申请的单子，上传校验未通过的不添加到上传数据库中
                    if(orderModel.isApplyOrder()&&!checkTiaoHuoOrder(orderModel)){
                        continue;
                    }else {
                        model.setApplyOrder(orderModel.isApplyOrder());
                    }
                }
                model.setCusDataId(cusDataId);
                model.setOrderNumber(orderModel.getOrderNumber());
                model.setOrderType(orderModel.getOrderType());
                result.add(model);
            }
        }
        return result;
    }

    private boolean checkTiaoHuoOrder(InventoryPrevSaleOrderModel orderModel) {
        return new OneKeyAllocationOrderAdd().orderUploadCheck(orderModel.getOrderNumber())==1;
    }

    @Override
    public boolean isUpLoading(String orderNumber) {
        try {
            // True for any row of the order, claimed or not, across all circle customers.
            long count=dbUtils.count(Selector.from(LogSendModel.class).where("orderNumber","=", orderNumber));
            if(count>0){
                return  true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public long getUpTaskCount() {
        try {
          return   dbUtils.count(Selector.from(LogSendModel.class).where("cusDataId","=",cusDataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  0;
    }

    @Override
    public boolean clearTask() {
        try {
            dbUtils.delete(LogSendModel.class,WhereBuilder.b("cusDataId","=",cusDataId));
            return  true;
        } catch (DbException e) {
            e.printStackTrace();
        }
       return false;
    }

    @Override
    public boolean hasUpTask() {
        try {
            long count=dbUtils.count(Selector.from(LogSendModel.class)
                    .where("isUploading","=",0)
                    .and("cusDataId","=",cusDataId));
            if(count>0){
                return  true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public LogSendModel getNextTask() {
        LogSendModel logSendModel=null;
        try {
            logSendModel= dbUtils.findFirst(Selector.from(LogSendModel.class).where("isUploading","=", 0)
                    .and("cusDataId","=",cusDataId));
            if(logSendModel!=null) {
                // Saving isUploading marks the row as taken so the next call and hasUpTask skip
                // it; only that column is written. A failure in either step returns null.
                logSendModel.setUploading(true);
                dbUtils.update(logSendModel,"isUploading");
            }
        } catch (DbException e) {
            logSendModel=null;
            e.printStackTrace();
        }
        return logSendModel;
    }

}
