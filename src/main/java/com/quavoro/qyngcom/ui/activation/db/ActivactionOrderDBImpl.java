/*
 * Keeps the local SQLite records for activation orders. These are order headers
 * (InventoryPrevSaleOrderModel), per-product detail rows (InventoryOrderDetailModel) and one
 * OrderScanEntity row per scanned box code, all joined by OrderNumber. Orders are reused or
 * created per order type, manager and receiver. A scan passes checkBarCode, then saveBarCode adds
 * a scan row and creates or increments the product's detail ScanQuantity; the delete methods undo
 * that count. getUploadData gathers an order with its details and barcodes, and
 * setOrderUploadStatus sets hasUpload, which checkOrder filters on. Most methods catch
 * DbException, log it and return null, false, 0 or FAIL instead of throwing.
 */
package com.quavoro.qyngcom.ui.activation.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.InventoryVipLogModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.interfaces.trace.InventoryOrderGiftDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.InventoryOrderGiftDBImpl;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.lidroid.xutils.db.sqlite.CursorUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Works on the dbUtils handle inherited from BaseDaoImpl. The ScanQuantity column of each detail
 * row is a stored count that must stay in step with the OrderScanEntity rows for that order and
 * product, and reStatistics rebuilds it from those rows.
 */
public class ActivactionOrderDBImpl extends BaseDaoImpl implements TraceOrderDBI {

    /**
     * Written into created and downloaded orders and used as a filter by checkOrder,
     * getOrderScanedList, deleteOrderData and the count queries. It is private and never
     * reassigned in this class, so those filters match cusDataId 0.
     */
    private int cusDataId = 0;

    /**
     * 扫码相关dbi
     */
    private TraceProductDBI traceProductDBI = new TraceProductDBImpl();
    /**
     * Used only by deleteScanDataByPro to clear a product's gift count on OrderType.发货单 orders.
     */
    private InventoryOrderGiftDBI inventoryOrderGiftDBI = new InventoryOrderGiftDBImpl();

    /**
     * Creates the header and detail tables so later selects do not fail on a fresh database. The
     * OrderScanEntity table is created lazily by the scan-list and barcode-check methods. A
     * failure here is only logged, so the object is still constructed.
     */
    public ActivactionOrderDBImpl() {
        try {
            dbUtils.createTableIfNotExist(InventoryPrevSaleOrderModel.class);
            dbUtils.createTableIfNotExist(InventoryOrderDetailModel.class);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
    }

    /**
     * Returns null when no header matches or the query fails. deleteScanDataByPro and
     * deleteScanDataById call isApplyOrder on the result directly, so they expect the order to
     * exist.
     */
    @Override
    public InventoryPrevSaleOrderModel getOrderByOrderNum(String orderNum) {
        InventoryPrevSaleOrderModel orderModel = null;
        try {
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderNum);
            orderModel = dbUtils.findFirst(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return orderModel;
    }

    /**
     * 根据订单和产品三证获取明细
     */
    private InventoryOrderDetailModel getOrderDetails(String orderNumber, String proCode) {
        InventoryOrderDetailModel inventoryOrderDetailModel = null;
        try {
            inventoryOrderDetailModel = (InventoryOrderDetailModel) dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderNumber).and("ProCode", "=", proCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return inventoryOrderDetailModel;
    }

    /**
     * 更新扫码数量
     *
     * @param offset      扫码偏移量
     */
    private boolean setScanCountOffset(String orderNumber, String proCode, int offset) {
        String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=ScanQuantity+" + offset + " WHERE OrderNumber=? AND ProCode=?";
        try {
            dbUtils.execNonQuery(new SqlInfo(sql, orderNumber, proCode));
            return true;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean updateOrderTime(String orderNumber) {
        // Stores the current epoch milliseconds. checkOrder and getOrderScanedList sort on
        // updateTime descending, so a recently scanned order comes first.
        String sql = "UPDATE InventoryPrevSaleOrderModel SET updateTime=" + System.currentTimeMillis() + " WHERE OrderNumber=?";
        try {
            dbUtils.execNonQuery(new SqlInfo(sql, orderNumber));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The argument is first tried as a primary key; if a header has that id, its OrderNumber is
     * used, otherwise the argument itself is taken as the order number. The result is whether any
     * OrderScanEntity row exists for it. A query error gives false.
     */
    @Override
    public boolean hasScaned(String orderNumber) {
        try {

            InventoryPrevSaleOrderModel orm = dbUtils.findById(InventoryPrevSaleOrderModel.class, orderNumber);
            String orderId = orderNumber;
            if (orm != null) {
                orderId = orm.getOrderNumber();
            }
            if (dbUtils.count(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderId)) > 0) {
                return true;
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Stores an order downloaded from the server, marked as an apply order with MarkTypeEnum.未提交
     * and the current cusDataId. A new order is inserted with its details. An existing order
     * without scans is replaced after its header and detail rows are deleted. An existing order
     * that already has scans is left as it is, and true is still returned.
     */
    @Override
    public boolean saveNetOrder(InventoryPrevSaleOrderModel orderModel) {
        try {
            String orderNumber = orderModel.getOrderNumber();
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderNumber);
            InventoryPrevSaleOrderModel om = dbUtils.findFirst(selector);
            if (om == null) {
                orderModel.setUpdateTime(System.currentTimeMillis());
                orderModel.setApplyOrder(true);
                orderModel.setCusDataId(cusDataId);
                orderModel.setMarkType(MarkTypeEnum.未提交.getCode());
                dbUtils.saveOrUpdate(orderModel);
                List<InventoryOrderDetailModel> detailModels = orderModel.getDetailList();
                if (detailModels != null) {
                    for (int i = 0; i < detailModels.size(); i++) {
                        // Details are linked to their header only through OrderNumber, so every
                        // row is stamped before the batch save.
                        detailModels.get(i).setOrderNumber(orderModel.getOrderNumber());
                    }
                    dbUtils.saveOrUpdateAll(detailModels);
                }
            } else if (om != null && !hasScaned(orderNumber)) {
                dbUtils.delete(InventoryPrevSaleOrderModel.class, WhereBuilder.b("OrderNumber", "=", orderNumber));
                orderModel.setUpdateTime(System.currentTimeMillis());
                orderModel.setApplyOrder(true);
                orderModel.setCusDataId(cusDataId);
                orderModel.setMarkType(MarkTypeEnum.未提交.getCode());
                dbUtils.saveOrUpdate(orderModel);
                // Old details are removed before the new list is saved, so products missing from
                // the server copy do not remain.
                dbUtils.delete(InventoryOrderDetailModel.class, WhereBuilder.b("OrderNumber", "=", orderNumber));
                List<InventoryOrderDetailModel> detailModels = orderModel.getDetailList();
                if (detailModels != null) {
                    for (int i = 0; i < detailModels.size(); i++) {
                        detailModels.get(i).setOrderNumber(orderModel.getOrderNumber());
                    }
                    dbUtils.saveOrUpdateAll(detailModels);
                }

            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Reuses the newest un-uploaded order of this type for the same manager and receiver.
     * Otherwise it creates one whose random UUID serves as both id and OrderNumber. applyOrder
     * false marks the order as locally built: deletes then remove emptied detail rows, and
     * getUploadData strips the local keys.
     */
    @Override
    public String getOrCreateLocalOrder(OrderType type, CustomerModel customerModel, CustomerModel receiver) {

        InventoryPrevSaleOrderModel orderModel = checkOrder(type, customerModel.getCustomerId(), receiver.getCustomerId());
        if (orderModel == null) {
            orderModel = new InventoryPrevSaleOrderModel();
            String orderNum = UUID.randomUUID().toString();

            orderModel.setId(orderNum);
            orderModel.setApplyOrder(false);
            orderModel.setCusDataId(cusDataId);
            orderModel.setOrderNumber(orderNum);
            orderModel.setOrderType(type.getCode() + "");
            orderModel.setMarkType(MarkTypeEnum.未提交.getCode());

            // Creator fields come from the logged-in user held by MApplication, which is expected
            // to be set at this point.
            UserModel umodel = MApplication.getUsermodel();
            orderModel.setCreateManName(umodel.getUserName());
            orderModel.setCreateManPhone(umodel.getLoginName());

            orderModel.setMechanism(customerModel.getCustomerName());
            orderModel.setMechanismId(customerModel.getCustomerId());
            orderModel.setMechanismName(customerModel.getContactName());
            orderModel.setMechanismPhone(customerModel.getContactMobile());

            orderModel.setReceiverId(receiver.getCustomerId());
            orderModel.setReceiver(receiver.getCustomerName());
            orderModel.setContact(receiver.getContactName());
            orderModel.setContactTel(receiver.getContactMobile());
            orderModel.setReceiptAddress(receiver.getCustomerAddress());
            orderModel.setUpdateTime(System.currentTimeMillis());
            try {
                // save only inserts. If it fails, the error is logged and the UUID is still
                // returned, so the caller receives an order number with no stored header.
                dbUtils.save(orderModel);
            } catch (DbException e) {
                Log.e("QYNGAPP", e.getMessage(), e);
            }
        }

        return orderModel.getOrderNumber();
    }

    /**
     * Same as getOrCreateLocalOrder, but without a managing customer. MechanismId is 0 in both the
     * lookup and the new row, so these orders are matched by receiver alone.
     */
    @Override
    public String getOrCreateLocalNotApplyOrder(OrderType type, CustomerModel customerModel) {
        InventoryPrevSaleOrderModel orderModel = checkOrder(type, 0, customerModel.getCustomerId());
        if (orderModel == null) {
            orderModel = new InventoryPrevSaleOrderModel();
            String orderNum = UUID.randomUUID().toString();
            orderModel.setId(orderNum);
            orderModel.setApplyOrder(false);
            orderModel.setCusDataId(cusDataId);
            orderModel.setOrderNumber(orderNum);
            orderModel.setOrderType(type.getCode() + "");
            orderModel.setMarkType(MarkTypeEnum.未提交.getCode());
            UserModel umodel = MApplication.getUsermodel();
            orderModel.setCreateManName(umodel.getUserName());
            orderModel.setCreateManPhone(umodel.getLoginName());
            orderModel.setMechanismId(0);
            orderModel.setReceiverId(customerModel.getCustomerId());
            orderModel.setReceiver(customerModel.getCustomerName());
            orderModel.setContact(customerModel.getContactName());
            orderModel.setContactTel(customerModel.getContactMobile());
            orderModel.setReceiptAddress(customerModel.getCustomerAddress());
            orderModel.setUpdateTime(System.currentTimeMillis());
            try {
                dbUtils.save(orderModel);
            } catch (DbException e) {
                Log.e("QYNGAPP", e.getMessage(), e);
            }
        }
        return orderModel.getOrderNumber();
    }

    /**
     * Finds or creates an order like getOrCreateLocalNotApplyOrder. The difference is that the
     * receiver's name, contact, phone and address are rewritten on every call, for a found order
     * as well as a new one, before saveOrUpdate writes the row.
     */
    @Override
    public String getOrCreateLocalActivationOrder(OrderType type, CustomerModel customerModel) {
        InventoryPrevSaleOrderModel orderModel = checkOrder(type, 0, customerModel.getCustomerId());
        if (orderModel == null) {
            orderModel = new InventoryPrevSaleOrderModel();
            String orderNum = UUID.randomUUID().toString();
            orderModel.setId(orderNum);
            orderModel.setApplyOrder(false);
            orderModel.setOrderNumber(orderNum);
            orderModel.setOrderType(type.getCode() + "");
            orderModel.setMarkType(MarkTypeEnum.未提交.getCode());
            UserModel umodel = MApplication.getUsermodel();
            orderModel.setCreateManName(umodel.getUserName());
            orderModel.setCreateManPhone(umodel.getLoginName());
            orderModel.setMechanismId(0);
            orderModel.setReceiverId(customerModel.getCustomerId());
            orderModel.setUpdateTime(System.currentTimeMillis());
        }
        // Applying these to a reused order keeps its stored receiver details equal to the customer
        // record passed in.
        orderModel.setReceiver(customerModel.getCustomerName());
        orderModel.setContact(customerModel.getContactName());
        orderModel.setContactTel(customerModel.getContactMobile());
        orderModel.setReceiptAddress(customerModel.getCustomerAddress());
        try {
            // saveOrUpdate covers both branches: it inserts a new UUID row or updates the reused
            // order.
            dbUtils.saveOrUpdate(orderModel);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return orderModel.getOrderNumber();
    }

    /**
     * Matches type, manager and receiver, excluding uploaded orders and other cusDataId values.
     * orderBy with true sorts updateTime descending, so findFirst returns the newest match. Pass 0
     * as managerId for orders without a manager. Returns null on no match or on error.
     */
    private InventoryPrevSaleOrderModel checkOrder(OrderType type, int managerId, int receiverId) {
        try {
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderType", "=", type.getCode())
                    .and("MechanismId", "=", managerId)
                    .and("ReceiverId", "=", receiverId)
                    .and("hasUpload", "=", false)
                    .and("cusDataId", "=", cusDataId).orderBy("updateTime", true);
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return null;
    }

    @Override
    public long getScanQuantity(String orderNumber) {
        Selector selector = Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber);
        try {
            return dbUtils.count(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return 0;
    }

    @Override
    public InventoryPrevSaleOrderModel getScanCount(String orderNumber) {

        InventoryPrevSaleOrderModel model = null;
        try {
            InventoryPrevSaleOrderModel om = dbUtils.findById(InventoryPrevSaleOrderModel.class, orderNumber);
            String orderId = orderNumber;
            if (om != null) {
                orderId = om.getOrderNumber();
            }

            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderId);
            model = dbUtils.findFirst(selector);

            if (model != null) {
                ScanCountDto dto = new ScanCountDto();
                List<InventoryOrderDetailModel> list = dbUtils.findAll(Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderId));
                double totalOrderQuantity = 0;
                double totalRealQuantity = 0;
                // ScanQuantity is a whole number of boxes, so it is summed as an int; the other
                // quantities are summed as doubles.
                int totalScanQuantity = 0;
                double totalpremiumQuantity = 0;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        InventoryOrderDetailModel detailModel = list.get(i);
                        double _order = detailModel.getOrderQuantity();
                        double _real = detailModel.getRealQuantity();
                        int scan = detailModel.getScanQuantity();
                        double premium = detailModel.getPremiumQuantity();
                        totalOrderQuantity += _order;
                        totalRealQuantity += _real;
                        totalScanQuantity += scan;
                        totalpremiumQuantity += premium;
                    }
                }
                dto.setTotalOrderQuantity(totalOrderQuantity);
                dto.setTotalRealQuantity(totalRealQuantity);
                dto.setTotalScanQuantity(totalScanQuantity);
                dto.setTotalpremiumQuantity(totalpremiumQuantity);
                model.setScanCountDto(dto);
                model.setDetailList(list);
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return model;

    }

    @Override
    public List<OrderScanEntity> getScanEntityList(String orderNumber, String procode, long timePoint) {
        try {
            // The scan table is created here on first use, because the constructor creates only
            // the header and detail tables.
            dbUtils.createTableIfNotExist(OrderScanEntity.class);
            String str = "SELECT o.id,o.OrderNumber,o.BarCodeNumber,o.ProCode," +
                    "o.SpecificationsTime," +
                    "p.ProName,p.ProSpecifications" +
                    " FROM OrderScanEntity o" +
                    " LEFT JOIN InventoryProductModel p ON p.ProCode=o.proCode" +
                    "  WHERE o.OrderNumber=?" +
                    " AND o.ProCode=?" +
                    " AND o.SpecificationsTime < " + timePoint +
                    " ORDER BY o.SpecificationsTime DESC limit " + PAGE_SIZE;


            Cursor cursor = dbUtils.execQuery(new SqlInfo(str, String.valueOf(orderNumber), String.valueOf(procode)));
            if (cursor == null) {
                return null;
            }

            CursorUtils.getEntity(dbUtils, cursor, OrderScanEntity.class, -1);
            List<OrderScanEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                OrderScanEntity entity = new OrderScanEntity();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String barCodeNumber = cursor.getString(cursor.getColumnIndex("BarCodeNumber"));
                String proName = cursor.getString(cursor.getColumnIndex("ProName"));
                String proSpec = cursor.getString(cursor.getColumnIndex("ProSpecifications"));
                long specirationTime = cursor.getLong(cursor.getColumnIndex("SpecificationsTime"));

                entity.setId(id);
                // OrderNumber and ProCode are taken from the arguments; they equal the row values
                // because the WHERE clause filters on both.
                entity.setOrderNumber(orderNumber);
                entity.setBarCodeNumber(barCodeNumber);
                entity.setProCode(procode);
                entity.setProName(proName);
                entity.setProSpecifications(proSpec);
                entity.setSpecificationsTime(specirationTime);
                list.add(entity);
            }
            cursor.close();

            return list;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
            return null;
        }


    }


    @Override
    public List<OrderScanEntity> getScanEntityList(String orderNumber, long timePoint) {
        try {


            String str = "SELECT o.id,o.OrderNumber,o.BarCodeNumber,o.ProCode," +
                    "p.ProName,p.ProSpecifications,o.SpecificationsTime " +
                    "FROM OrderScanEntity o  " +

                    "LEFT JOIN InventoryProductModel p ON o.proCode=p.ProCode " +
                    "WHERE o.OrderNumber=? " +
                    "AND SpecificationsTime < " + timePoint +
                    "  ORDER BY SpecificationsTime DESC limit " + PAGE_SIZE;


            Cursor cursor = dbUtils.execQuery(new SqlInfo(str, String.valueOf(orderNumber)));
            if (cursor == null) {
                return null;
            }
            List<OrderScanEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                OrderScanEntity entity = CursorUtils.getEntity(dbUtils, cursor, OrderScanEntity.class, -1);
                list.add(entity);
            }
            cursor.close();

            return list;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Number of scans of one product in one order; returns 0 on error.
     */
    @Override
    public long getScanEntityCount(String orderNumber, String proCode) {
        Selector selector = Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber).and("proCode", "=", proCode);
        try {
            return dbUtils.count(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public OrderScanEntity getScanEntity(String orderNumber, String barCode) {
        OrderScanEntity entity = null;
        try {
            entity = dbUtils.findFirst(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber).and("BarCodeNumber", "=", barCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public ScanOperateStatus deleteScanDataByPro(String ordernumber, String proCode) {
        try {

            Selector selector = Selector.from(OrderScanEntity.class).where("OrderNumber", "=", ordernumber);

            selector.and("proCode", "=", proCode);
            // The count only skips the delete when nothing is scanned; the reset and cleanup below
            // run in either case.
            long count = dbUtils.count(selector);
            if (count > 0) {
                WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", ordernumber);
                wb.and("proCode", "=", proCode);
                dbUtils.delete(OrderScanEntity.class, wb);

            }
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=0 WHERE OrderNumber=? AND ProCode=?";
            dbUtils.execNonQuery(new SqlInfo(sql, ordernumber, proCode));

            InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(ordernumber);

            if (!orderModel.isApplyOrder()) {//如果不是申请订单，把相关的明细数据也一起删了

                WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", ordernumber).and("ProCode", "=", proCode);
                dbUtils.delete(InventoryOrderDetailModel.class, wb);
            }

            // OrderType is stored as a string, so the enum code is turned into a string before
            // comparing.
            if (orderModel.getOrderType().equals(OrderType.发货单.getCode() + "")) {
                inventoryOrderGiftDBI.deleteOrderGiftCount(ordernumber, proCode);
            }
            return ScanOperateStatus.SUCCESS;

        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return ScanOperateStatus.FAIL;
    }

    @Override
    public ScanOperateStatus deleteScanDataById(int id) {
        try {
            OrderScanEntity entity = dbUtils.findById(OrderScanEntity.class, id);
            if (entity != null) {
                dbUtils.deleteById(OrderScanEntity.class, id);
                String ordernumber = entity.getOrderNumber();
                setScanCountOffset(ordernumber, entity.getProCode(), -1);
                InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(ordernumber);

                // The detail is read after the UPDATE, so the zero check sees the decremented
                // count.
                InventoryOrderDetailModel detailModel = getOrderDetails(ordernumber, entity.getProCode());

                if (detailModel.getScanQuantity() == 0 && !orderModel.isApplyOrder()) {
                    WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", ordernumber).and("ProCode", "=", detailModel.getProCode());
                    dbUtils.delete(InventoryOrderDetailModel.class, wb);

                }

                return ScanOperateStatus.SUCCESS;
            } else {
                ScanOperateStatus status = ScanOperateStatus.NOT_FIND_BARCODE;
                status.formMessage("");
                return status;
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return ScanOperateStatus.FAIL;
    }

    @Override
    public ScanOperateStatus deleteScanDataByBarCode(String ordernumber, String barCode) {
        try {

            Selector selector = Selector.from(OrderScanEntity.class)
                    .where("OrderNumber", "=", ordernumber)
                    .and("BarCodeNumber", "=", barCode);
            OrderScanEntity entity = dbUtils.findFirst(selector);
            if (entity != null) {
                deleteScanDataById(entity.getId());
                return ScanOperateStatus.SUCCESS;

            } else {
                ScanOperateStatus status = ScanOperateStatus.NOT_FIND_BARCODE;
                status.formMessage(barCode);
                return status;
            }

        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return ScanOperateStatus.FAIL;
    }

    @Override
    public ScanOperateStatus checkBarCode(String orderNum, BarCodeCheckResult checkResult) {
        try {
            if (checkResult.getCodeTypeEnum() != CodeTypeEnum.箱码.code) {
                return ScanOperateStatus.CHECK_ERROR01;//"条码非箱码"
            }

            // checkProduct returns true on a query error, so a database failure at this step does
            // not stop the scan.
            if (!checkProduct(checkResult.getProCode())) {
                return ScanOperateStatus.CHECK_ERROR02;
            }
            String standCode = checkResult.getStandCode();

            // The table is created before counting so the first scan on a fresh database does not
            // hit a missing table.
            dbUtils.createTableIfNotExist(OrderScanEntity.class);
            //本单验证
            long count = dbUtils.count(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNum).and("BarCodeNumber", "=", standCode));
            if (count > 0) {
                return ScanOperateStatus.CHECK_ERROR04;
            }


        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return ScanOperateStatus.SUCCESS;
    }


    @Override
    public ScanOperateStatus deleteBarCodeCheck(String orderNum, BarCodeCheckResult checkResult) {
        try {
            if (checkResult.getCodeTypeEnum() != CodeTypeEnum.箱码.code) {
                return ScanOperateStatus.CHECK_ERROR01;//"条码非箱码"
            }

            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderNum));
            String standCode = checkResult.getStandCode();
            dbUtils.createTableIfNotExist(OrderScanEntity.class);

            // The header's stored OrderType string is spliced into the SQL as a bare value, while
            // the barcode is bound as a parameter.
            String str = "SELECT COUNT(1) " +
                    "FROM OrderScanEntity s " +
                    "LEFT JOIN InventoryPrevSaleOrderModel o ON o.OrderNumber=s.OrderNumber " +
                    "WHERE s.BarCodeNumber=? " +
                    "AND o.OrderType=" + orderModel.getOrderType();
            Cursor cursor = dbUtils.execQuery(new SqlInfo(str, String.valueOf(standCode)));
            cursor.moveToFirst();
            int i = cursor.getInt(0);
            cursor.close();
            if (i <= 0) {

                return ScanOperateStatus.CHECK_ERROR07;

            }


        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return ScanOperateStatus.SUCCESS;
    }

    @Override
    public boolean saveBarCode(String orderNumber, BarCodeCheckResult checkResult) {
        try {
            String procode = checkResult.getProCode();
            // This timestamp becomes SpecificationsTime, the sort and paging key for
            // getScanEntityList.
            long specitiontime = System.currentTimeMillis();
            OrderScanEntity entity = new OrderScanEntity();
            entity.setOrderNumber(orderNumber);
            entity.setBarCodeNumber(checkResult.getStandCode());
            entity.setProCode(procode);
            entity.setSpecificationsTime(specitiontime);
            dbUtils.save(entity);
            InventoryOrderDetailModel itemModel = getOrderDetails(orderNumber, procode);
            if (itemModel == null) {
                itemModel = new InventoryOrderDetailModel();
                // Name, unit and specification are copied from the local product table; the
                // checkProduct step in checkBarCode is what ensures a row is found here.
                InventoryProductModel productModel = traceProductDBI.getProductByCode(procode);
                itemModel.setProStyle(ProStyleEnum.产品.toString());
                itemModel.setOrderNumber(orderNumber);
                itemModel.setId(UUID.randomUUID().toString());
                itemModel.setProName(productModel.getProName());
                itemModel.setProCode(procode);
                itemModel.setNeedScan(1);
                itemModel.setUnitName(TextUtils.isEmpty(productModel.getUnitName()) ? "" : productModel.getUnitName());//项目单位
                itemModel.setProSpecifications(productModel.getProSpecifications());

                itemModel.setScanQuantity(1);
                // A locally created detail has no planned quantity, so RealQuantity starts at 0
                // and only ScanQuantity reflects the box.
                itemModel.setRealQuantity(0);
                dbUtils.save(itemModel);
            } else {
                setScanCountOffset(orderNumber, procode, 1);
            }
            updateOrderTime(orderNumber);
            return true;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return false;
    }


    /**
     * 获取有扫码数据的订单
     */
    @Override
    public List<InventoryPrevSaleOrderModel> getOrderScanedList(OrderType orderType) {
        // Returns orders of the given type in the current cusDataId that have at least one detail
        // with ScanQuantity above 0, newest updateTime first. The condition on d.ScanQuantity
        // drops orders without matching details, and DISTINCT collapses orders with several
        // scanned products into one row. Returns null on error.
        List<InventoryPrevSaleOrderModel> list = null;
        try {


            String str = "SELECT DISTINCT o.* " +
                    "FROM InventoryPrevSaleOrderModel o " +
                    "LEFT JOIN InventoryOrderDetailModel d ON d.OrderNumber=o.OrderNumber " +
                    "WHERE d.ScanQuantity>0 " +
                    "AND o.OrderType=" + orderType.getCode() + " " +
                    "AND  cusDataId=\"" + cusDataId + "\" " +
                    "ORDER BY o.updateTime desc";

            Cursor cursor = dbUtils.execQuery(str);
            if (cursor != null) {
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    InventoryPrevSaleOrderModel orderModel = CursorUtils.getEntity(dbUtils, cursor, InventoryPrevSaleOrderModel.class, -1);
                    list.add(orderModel);
                }
                cursor.close();
            }

        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return list;
    }


    @Override
    public InventoryPrevSaleOrderModel getUploadData(String orderNum) {
        try {
            Selector orderSelector = Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNum);
            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(orderSelector);
            boolean isApplyOrder = orderModel.isApplyOrder();
            if (!isApplyOrder) {
                orderModel.setOrderNumber(null);
                orderModel.setId(null);
            }
            Selector orderDetailsSelector = Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderNum);
            List<InventoryOrderDetailModel> details = dbUtils.findAll(orderDetailsSelector);
            for (int i = 0; i < details.size(); i++) {

                InventoryOrderDetailModel own = details.get(i);
                if (!isApplyOrder) {
                    own.setOrderNumber(null);
                    own.setOrderQuantity(own.getRealQuantity());
                    own.setReceiptAmount(own.getRealQuantity());
                    own.setId(null);
                }


                if (own.getScanQuantity() > 0) {

                    String sql = "SELECT BarCodeNumber FROM OrderScanEntity " +
                            "WHERE OrderNumber=? " +
                            "AND ProCode=?";

                    // orderNum is bound rather than own.getOrderNumber(), because on local orders
                    // that field has just been set to null.
                    Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(orderNum), String.valueOf(own.getProCode())));

                    if (cursor != null) {
                        List<InventoryVipLogModel> logs = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            String barcode = cursor.getString(0);
                            InventoryVipLogModel model = new InventoryVipLogModel();
                            model.setBarCodeNumber(barcode);
                            if (!isApplyOrder) {
                                model.setOrderNumber(null);
                            }
                            logs.add(model);
                        }
                        own.setScanCodeDetails(logs);
                        cursor.close();
                    }
                }
            }
            orderModel.setDetailList(details);


            return orderModel;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return null;
    }

    @Override
    public boolean deleteOrderData(String orderNumber) {
        try {
            WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", orderNumber).and("cusDataId", "=", cusDataId);
            WhereBuilder wb2 = WhereBuilder.b("OrderNumber", "=", orderNumber);
            dbUtils.delete(InventoryPrevSaleOrderModel.class, wb);
            dbUtils.delete(InventoryOrderDetailModel.class, wb2);
            dbUtils.delete(OrderScanEntity.class, wb2);
            return true;
        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean clearOrderScanData(String orderNumber) {
        try {
            WhereBuilder wb2 = WhereBuilder.b("OrderNumber", "=", orderNumber);

            dbUtils.delete(InventoryOrderDetailModel.class, wb2);
            dbUtils.delete(OrderScanEntity.class, wb2);
            return true;
        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Has no effect in this implementation.
     */
    @Override
    public void clearDatas() {
    }

    @Override
    public boolean setOrderUploadStatus(String orderNumber, boolean hasUpload) {
        try {
            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNumber));
            if (orderModel != null) {
                orderModel.setHasUpload(hasUpload);
                dbUtils.update(orderModel, "hasUpload");
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long getUnSubmitCount() {
        long count = 0;
        try {


            String str = "SELECT count(1) FROM (SELECT DISTINCT o.OrderNumber " +
                    "FROM InventoryPrevSaleOrderModel o " +
                    "LEFT JOIN InventoryOrderDetailModel d ON d.OrderNumber=o.OrderNumber " +
                    "WHERE d.ScanQuantity>0 " +
                    " AND  cusDataId=\"" + cusDataId + "\" " +
                    " GROUP BY o.OrderNumber)";
            Cursor cursor = dbUtils.execQuery(str);
            if (cursor != null) {
                cursor.moveToFirst();
                // An aggregate COUNT always returns exactly one row, so moveToFirst lands on the
                // result.
                count = cursor.getInt(0);
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public InventoryPrevSaleOrderModel alterOrderReceiver(String orderNumber, CustomerModel receiver) {
        try {
            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNumber));
            if (orderModel != null) {
                orderModel.setReceiverId(receiver.getCustomerId());
                orderModel.setReceiver(receiver.getCustomerName());
                orderModel.setContact(receiver.getContactName());
                orderModel.setContactTel(receiver.getContactMobile());
                orderModel.setReceiptAddress(receiver.getCustomerAddress());

                dbUtils.update(orderModel, "ReceiverId", "Receiver",
                        "Contact", "ContactTel", "ReceiptAddress");


                return orderModel;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean saveStockBarCode(BarCodeCheckResult result) {
        return false;
    }


    @Override
    public long getOrderScanCount(OrderType orderType) {
        long count = 0;
        try {
            // The type code is compared as a quoted string, matching the string form written by
            // setOrderType.
            String str = "SELECT count(1) FROM (SELECT DISTINCT o.OrderNumber " +
                    "FROM InventoryPrevSaleOrderModel o " +
                    "LEFT JOIN InventoryOrderDetailModel d ON d.OrderNumber=o.OrderNumber " +
                    "WHERE d.ScanQuantity>0 " +
                    " AND  cusDataId=\"" + cusDataId + "\" AND o.OrderType=\"" + orderType.getCode() + "\"" +
                    " GROUP BY o.OrderNumber)";
            Cursor cursor = dbUtils.execQuery(str);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean checkProduct(String proCode) {
        long count = 0;
        try {
            count = dbUtils.count(Selector.from(InventoryProductModel.class).where("ProCode", "=", proCode));
        } catch (DbException e) {
            e.printStackTrace();
            return true;
        }
        return count > 0;
    }


    @Override
    public void reStatistics(String orderNum) {
        try {
            // Scans are loaded before anything changes, so the rebuild counts the full list.
            List<OrderScanEntity> list = dbUtils.findAll(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNum));
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=0 WHERE OrderNumber=?";
            dbUtils.execNonQuery(new SqlInfo(sql, orderNum));

            InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(orderNum);
            if (orderModel == null || !orderModel.isApplyOrder()) {
                WhereBuilder wb = WhereBuilder.b("OrderNumber", "=", orderNum);
                dbUtils.delete(InventoryOrderDetailModel.class, wb);
            }

            if (list != null) {
                for (OrderScanEntity scanEntity : list) {

                    String procode = scanEntity.getProCode();

                    InventoryOrderDetailModel itemModel = getOrderDetails(orderNum, procode);
                    if (itemModel == null) {
                        itemModel = new InventoryOrderDetailModel();
                        InventoryProductModel productModel = traceProductDBI.getProductByCode(procode);
                        itemModel.setProStyle(ProStyleEnum.产品.toString());
                        itemModel.setOrderNumber(orderNum);
                        itemModel.setId(UUID.randomUUID().toString());
                        itemModel.setProName(productModel.getProName());
                        itemModel.setProCode(procode);
                        itemModel.setNeedScan(1);
                        itemModel.setUnitName(TextUtils.isEmpty(productModel.getUnitName()) ? "" : productModel.getUnitName());//项目单位
                        itemModel.setProSpecifications(productModel.getProSpecifications());
                        itemModel.setScanQuantity(1);
                        itemModel.setRealQuantity(0);
                        dbUtils.save(itemModel);
                    } else {
                        setScanCountOffset(orderNum, procode, 1);
                    }
                }
            }


        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public double[] checkOrderProductFull(String bizNum, String productCode) {
        double count[] = new double[3];
        try {

            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", bizNum));
            if (orderModel != null && orderModel.isApplyOrder()) {
                count[2] = 1;
                InventoryOrderDetailModel detailModel = dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", bizNum).and("ProCode", "=", productCode));

                long scanCount = dbUtils.count(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", bizNum).and("ProCode", "=", productCode));
                count[0] = detailModel == null ? 0 : detailModel.getOrderQuantity();
                count[1] = scanCount;
                return count;


            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /*
     * 验证该业务单号是否已经保存过
     */
    @Override
    public boolean hasSaveOrder(String bizNum) {
        // True when any header has this OrderNumber, regardless of cusDataId or upload state;
        // errors give false.
        try {
            long count = dbUtils.count(Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", bizNum));
            if (count > 0) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
