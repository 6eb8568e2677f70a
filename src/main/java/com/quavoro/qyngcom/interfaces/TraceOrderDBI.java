/*
 * Declares the data-access contract for trace orders and their scanned barcodes, on top of
 * whatever BaseDaoI provides. Its methods do several jobs: save and look up orders by order
 * number, get or create local orders for an OrderType and customer, and check, save and delete
 * scanned barcodes. They also page and count scan entities per order or product. Barcode saving
 * and checking take a BarCodeCheckResult next to the raw value. Checks and most deletions report a
 * ScanOperateStatus instead of a plain boolean.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import java.util.List;

/**
 * 订单操作接口
 */
public interface TraceOrderDBI extends BaseDaoI {
    /**
     * 保存网络订单
     */
    boolean saveNetOrder(InventoryPrevSaleOrderModel order);

    /**
     * 获取未提交的订单数量
     *
     * @return 数量
     */
    long getUnSubmitCount();

    /**
     * 根据订单号获得订单
     */
    InventoryPrevSaleOrderModel getOrderByOrderNum(String orderNum);

    /**
     * 是否已保存过相同订单
     *
     * @return true 存在，反之不存在
     */
    boolean hasSaveOrder(String orderNum);

    /**
     * 获取或创建本地单据
     */
    String getOrCreateLocalOrder(OrderType orderType, CustomerModel customer, CustomerModel receiver);

    /**
     * 获取或创建本地激活单据
     */
    String getOrCreateLocalActivationOrder(OrderType orderType, CustomerModel customer);

    /**
     * 获取新的不需要申请的单据
     */
    String getOrCreateLocalNotApplyOrder(OrderType orderType, CustomerModel customer);

    void reStatistics(String orderNum);


    InventoryPrevSaleOrderModel getUploadData(String orderNum);

    boolean updateOrderTime(String orderNum);

    /**
     * 保存条码
     */
    boolean saveBarCode(String value, BarCodeCheckResult barCodeResult);

    ScanOperateStatus checkBarCode(String value, BarCodeCheckResult barCodeResult);

    List<InventoryPrevSaleOrderModel> getOrderScanedList(OrderType orderType);

    InventoryPrevSaleOrderModel alterOrderReceiver(String receiverCode, CustomerModel customer);

    long getOrderScanCount(OrderType orderType);

    /**
     * Four deletion methods select scan data in different ways: by a barcode check result, by
     * order number and barcode, by barcode and product code, or by scan row id.
     */
    ScanOperateStatus deleteBarCodeCheck(String barCode, BarCodeCheckResult checkResult);

    ScanOperateStatus deleteScanDataByBarCode(String orderNumber, String barCode);

    ScanOperateStatus deleteScanDataByPro(String barCode, String productCode);

    ScanOperateStatus deleteScanDataById(int orderScanId);

    /**
     * Pages all scan entities of one order by a long page index. The overload taking a product
     * code narrows the same paging to one product.
     */
    List<OrderScanEntity> getScanEntityList(String orderNum, long page);

    boolean setOrderUploadStatus(String orderNum, boolean status);

    OrderScanEntity getScanEntity(String orderNumber, String barCode);

    /**
     * 清除订单的条码
     */
    boolean clearOrderScanData(String orderNum);

    /**
     * 删除订单
     */
    boolean deleteOrderData(String orderNum);

    boolean saveStockBarCode(BarCodeCheckResult barCodeResult);

    /**
     * 根据单号获得扫描个数
     */
    InventoryPrevSaleOrderModel getScanCount(String orderNum);

    long getScanEntityCount(String orderNum, String productCode);

    boolean hasScaned(String barCode);

    boolean checkProduct(String productCode);

    double[] checkOrderProductFull(String orderNumber, String productCode);

    void clearDatas();

    List<OrderScanEntity> getScanEntityList(String orderNum, String productCode, long page);

    long getScanQuantity(String orderNumber);
}
