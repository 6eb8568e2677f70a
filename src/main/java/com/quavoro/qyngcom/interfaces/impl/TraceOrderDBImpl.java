/*
 * Keeps trace-goods orders and their box-code scans in a local SQLite database through xUtils
 * DbUtils. Three tables work together: InventoryPrevSaleOrderModel is the order header,
 * InventoryOrderDetailModel holds one line per product with a running ScanQuantity, and
 * OrderScanEntity holds one row per scanned barcode. An order either arrives from the network
 * through saveNetOrder (applyOrder true, with preset lines) or is created locally through a
 * getOrCreate method (applyOrder false, with lines built from scans). A scan is checked with
 * checkBarCode and recorded with saveBarCode, which adds a scan row and then creates or increments
 * the product line; the delete methods reverse this, and reStatistics rebuilds the counters from
 * the scan rows. Several queries and new orders are scoped by cusDataId, the circle customer read
 * once in the constructor.
 */
package com.quavoro.qyngcom.interfaces.impl;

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
 * 溯源物 下单和扫码的本地数据存储实现
 *
 */
public class TraceOrderDBImpl extends BaseDaoImpl implements TraceOrderDBI {

    /**
     * Used to look up product name, unit and specification whenever a detail line is created from
     * a scan rather than from a server order.
     */
    private TraceProductDBI traceProductDBI = new TraceProductDBImpl();
    /**
     * Used only by deleteScanDataByPro, to drop gift counts when an order of the 发货单 type loses
     * all scans of a product.
     */
    private InventoryOrderGiftDBI inventoryOrderGiftDBI = new InventoryOrderGiftDBImpl();

    /**
     * Read once in the constructor and left at 0 when there is no circle user. A later change of
     * user is not seen by an existing instance, so a new instance is needed to scope the queries
     * to that user.
     */
    protected int cusDataId;//客户 id,用于多用户

    /**
     * Creates only the header and detail tables. The OrderScanEntity table is created on demand in
     * getScanEntityList, checkBarCode and deleteBarCodeCheck before their raw SQL joins it. A
     * creation error is logged and construction continues.
     */
    public TraceOrderDBImpl(){
        CustomerModel customerModel = MApplication.getCircleUser();
        if(customerModel != null) {
            cusDataId = customerModel.getCustomerId();
        }
        try{
            dbUtils.createTableIfNotExist(InventoryPrevSaleOrderModel.class);
            dbUtils.createTableIfNotExist(InventoryOrderDetailModel.class);
        }catch(DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
    }
    @Override
    public InventoryPrevSaleOrderModel getOrderByOrderNum(String orderNumber){
        InventoryPrevSaleOrderModel prevSaleOrderModel = null;
        try{
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=",orderNumber);
            prevSaleOrderModel = dbUtils.findFirst(selector);
        }catch(DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return prevSaleOrderModel;
    }
    /**
     * 获取产品原来的下单数量
     * @param orderNumber
     * @param pro_code
     */
    private  InventoryOrderDetailModel getOrderDetails(String orderNumber, String pro_code){
        InventoryOrderDetailModel orderDetailModel = null;
        try {
            orderDetailModel = dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderNumber).and("ProCode", "=", pro_code));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orderDetailModel;
    }
    /**
     * 获取产品原来的下单数量
     * @param pro_code
     */
    private  InventoryOrderDetailModel getOrderStockDetails(String pro_code){
        InventoryOrderDetailModel orderDetailModel = null;
        try {
            orderDetailModel = dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class).where("ProCode", "=", pro_code).and("OrderNumber", "=", null));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return orderDetailModel;
    }

    /**
     * 累计产品订单的扫码数量
     * @param orderNumber
     * @param pro_code
     * @param changeCount
     */
    private boolean setScanCountOffset(String orderNumber, String pro_code,int changeCount){
        try{
            // changeCount is an int, so concatenating it can only add a signed number to the
            // statement.
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=ScanQuantity+" + changeCount
                    + " WHERE OrderNumber=? AND ProCode=?";
            dbUtils.execNonQuery(new SqlInfo(sql, orderNumber, pro_code));
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
            return false;
        }

        return true;
    }
    /**
     * 累计产品订单的扫码数量
     * @param pro_code
     * @param changeCount
     */
    private boolean setScanCountStockOffset(String pro_code,int changeCount){
        try{
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=ScanQuantity+" + changeCount
                    + " WHERE ProCode=? AND OrderNumber IS NULL";
            dbUtils.execNonQuery(new SqlInfo(sql, pro_code));
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
            return false;
        }

        return true;
    }

    /**
     * 更新订单时间为当前系统时间
     * @param orderNumber
     */
    @Override
    public boolean updateOrderTime(String orderNumber){
        String sql = "UPDATE InventoryPrevSaleOrderModel SET updateTime="+ System.currentTimeMillis()
                +" WHERE OrderNumber=?";
        try {
            dbUtils.execNonQuery(new SqlInfo(sql, orderNumber));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    public boolean hasScaned(String orderNumber) {
        try {
            InventoryPrevSaleOrderModel orderModel = dbUtils.findById(InventoryPrevSaleOrderModel.class,orderNumber);
            if(orderModel != null){
                orderNumber = orderModel.getOrderNumber();
            }
            if (dbUtils.count(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber)) > 0) {
                return true;
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean saveNetOrder(InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel) {
        try {
            String orderNum = inventoryPrevSaleOrderModel.getOrderNumber();
            List<InventoryOrderDetailModel> list;
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderNum);
            InventoryPrevSaleOrderModel tempModel = dbUtils.findFirst(selector);
            // First download of this order: new orders are stamped as applyOrder, unsubmitted and
            // owned by the current cusDataId before saving.
            if (tempModel == null) {
                // 表示数据库中该订单号的记录不存在,直接新增
                inventoryPrevSaleOrderModel.setUpdateTime(System.currentTimeMillis());
                inventoryPrevSaleOrderModel.setApplyOrder(true);//表示是下单功能
                inventoryPrevSaleOrderModel.setCusDataId(cusDataId);
                inventoryPrevSaleOrderModel.setMarkType(MarkTypeEnum.未提交.getCode());
                dbUtils.saveOrUpdate(inventoryPrevSaleOrderModel);
                list = inventoryPrevSaleOrderModel.getDetailList();
                if (list != null) {
                    // Each line gets the header's order number, because every later lookup joins
                    // lines to headers by OrderNumber.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setOrderNumber(inventoryPrevSaleOrderModel.getOrderNumber());
                    }
                    dbUtils.saveOrUpdateAll(list);
                }
            } else {
                // An order with at least one scan row falls through unchanged, keeping whatever
                // the server sent before.
                if (tempModel != null && !hasScaned(orderNum)) {
                    // The old header is deleted by order number, not by id, so a stored copy with
                    // a different id is also removed before the new one is saved.
                    dbUtils.delete(InventoryPrevSaleOrderModel.class, WhereBuilder.b("OrderNumber", "=", orderNum));
                    inventoryPrevSaleOrderModel.setUpdateTime(System.currentTimeMillis());
                    inventoryPrevSaleOrderModel.setApplyOrder(true);//还没有扫码,仍是下单功能
                    inventoryPrevSaleOrderModel.setCusDataId(cusDataId);
                    inventoryPrevSaleOrderModel.setMarkType(MarkTypeEnum.未提交.getCode());
                    dbUtils.saveOrUpdate(inventoryPrevSaleOrderModel);
                    // Old lines are removed so that products dropped from the server order do not
                    // remain as stale lines.
                    dbUtils.delete(InventoryOrderDetailModel.class, WhereBuilder.b("OrderNumber", "=", orderNum));
                    list = inventoryPrevSaleOrderModel.getDetailList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setOrderNumber(inventoryPrevSaleOrderModel.getOrderNumber());
                        }
                        dbUtils.saveOrUpdateAll(list);
                    }
                }
            }
            return true;

        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public String getOrCreateLocalOrder(OrderType orderType,CustomerModel cicterModel,CustomerModel vipModel) {
        InventoryPrevSaleOrderModel preModel = checkOrder(orderType,cicterModel.getCustomerId(),vipModel.getCustomerId());
        if (preModel == null) {
            preModel = new InventoryPrevSaleOrderModel();
            String id = UUID.randomUUID().toString();
            preModel.setId(id);
            preModel.setApplyOrder(false);
            preModel.setCusDataId(cusDataId);
            preModel.setOrderNumber(id);
            preModel.setOrderType( "" + orderType.getCode());
            preModel.setMarkType(MarkTypeEnum.未提交.getCode());

            // The logged-in user model is used without a null check, so a user must be logged in
            // before an order is created.
            UserModel userModel = MApplication.getUsermodel();
            preModel.setCreateManName(userModel.getUserName());
            preModel.setCreateManPhone(userModel.getLoginName());

            // Mechanism fields come from the circle customer and receiver fields from the vip
            // customer; checkOrder matches later calls on MechanismId and ReceiverId.
            preModel.setMechanism(cicterModel.getCustomerName());
            preModel.setMechanismId(cicterModel.getCustomerId());
            preModel.setMechanismName(cicterModel.getContactName());
            preModel.setMechanismPhone(cicterModel.getContactMobile());

            preModel.setReceiverId(vipModel.getCustomerId());
            preModel.setReceiver(vipModel.getCustomerName());
            preModel.setContact(vipModel.getContactName());
            preModel.setContactTel(vipModel.getContactMobile());
            preModel.setReceiptAddress(vipModel.getCustomerAddress());

            preModel.setUpdateTime(System.currentTimeMillis());

            try {
                dbUtils.save(preModel);
            } catch (DbException e) {
                Log.e("QYNGAPP", e.getMessage(), e);
            }
        }
        return preModel.getOrderNumber();
    }
    @Override
    public String getOrCreateLocalNotApplyOrder(OrderType orderType,CustomerModel vipModel) {
        InventoryPrevSaleOrderModel preModel = checkOrder(orderType,0,vipModel.getCustomerId());
        if (preModel == null) {
            preModel = new InventoryPrevSaleOrderModel();
            String id = UUID.randomUUID().toString();
            preModel.setId(id);
            preModel.setApplyOrder(false);
            preModel.setCusDataId(cusDataId);
            preModel.setOrderNumber(id);
            preModel.setOrderType( "" + orderType.getCode());
            preModel.setMarkType(MarkTypeEnum.未提交.getCode());
            UserModel userModel = MApplication.getUsermodel();
            preModel.setCreateManName(userModel.getUserName());
            preModel.setCreateManPhone(userModel.getLoginName());

            // The 0 written here must equal the circle id passed to checkOrder above, or the order
            // would never be found again and each call would create a new one.
            preModel.setMechanismId(0);

            preModel.setReceiverId(vipModel.getCustomerId());
            preModel.setReceiver(vipModel.getCustomerName());
            preModel.setContact(vipModel.getContactName());
            preModel.setContactTel(vipModel.getContactMobile());
            preModel.setReceiptAddress(vipModel.getCustomerAddress());

            preModel.setUpdateTime(System.currentTimeMillis());

            try {
                dbUtils.save(preModel);
            } catch (DbException e) {
                Log.e("QYNGAPP", e.getMessage(), e);
            }
        }
        return preModel.getOrderNumber();
    }
    @Override
    public String getOrCreateLocalActivationOrder(OrderType orderType,CustomerModel vipModel) {
        InventoryPrevSaleOrderModel preModel = checkOrder(orderType,0,vipModel.getCustomerId());
        if (preModel == null) {
            preModel = new InventoryPrevSaleOrderModel();
            String id = UUID.randomUUID().toString();
            preModel.setId(id);
            preModel.setApplyOrder(false);
            preModel.setCusDataId(cusDataId);
            preModel.setOrderNumber(id);
            preModel.setOrderType( "" + orderType.getCode());
            preModel.setMarkType(MarkTypeEnum.未提交.getCode());
            UserModel userModel = MApplication.getUsermodel();
            preModel.setCreateManName(userModel.getUserName());
            preModel.setCreateManPhone(userModel.getLoginName());

            preModel.setMechanismId(0);

            preModel.setReceiverId(vipModel.getCustomerId());
            preModel.setReceiver(vipModel.getCustomerName());
            preModel.setContact(vipModel.getContactName());
            preModel.setContactTel(vipModel.getContactMobile());
            preModel.setReceiptAddress(vipModel.getCustomerAddress());

            preModel.setUpdateTime(System.currentTimeMillis());

            try {
                dbUtils.save(preModel);
            } catch (DbException e) {
                Log.e("QYNGAPP", e.getMessage(), e);
            }
        }
        return preModel.getOrderNumber();
    }
    /**
     * 查找订单
     */
    private InventoryPrevSaleOrderModel checkOrder(OrderType orderType, int circle_id, int vip_id) {
        try {
            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderType", "=", orderType.getCode())
                    .and("MechanismId", "=", circle_id).and("ReceiverId", "=", vip_id).and("hasUpload","=",false)
                    .and("cusDataId", "=", cusDataId).orderBy("updateTime",true);
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return null;
    }

    /**
     * 查询该订单的扫码数
     */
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
        InventoryPrevSaleOrderModel orderModel = null;
        try {
            InventoryPrevSaleOrderModel tempModel = dbUtils.findById(InventoryPrevSaleOrderModel.class, orderNumber);
            if (tempModel != null) {
                orderNumber = tempModel.getOrderNumber();
            }

            Selector selector = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber", "=", orderNumber);
            orderModel = dbUtils.findFirst(selector);
            List<InventoryOrderDetailModel> modelList = null;
            if (orderModel != null) {
                ScanCountDto dto = new ScanCountDto();
                modelList = dbUtils.findAll(Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderNumber));
                double totalOrderQuantity = 0;
                double totalRealQuantity = 0;
                int totalScanQuantity = 0;
                double totalpreQuantity = 0;
                // With no lines, all four totals stay 0 and the DTO is still attached.
                if (modelList != null) {
                    for (int i = 0; i < modelList.size(); i++) {
                        InventoryOrderDetailModel model = modelList.get(i);
                        double od = model.getOrderQuantity();
                        double real = model.getRealQuantity();
                        int sq = model.getScanQuantity();
                        double preQ = model.getPremiumQuantity();
                        totalOrderQuantity += od;
                        totalRealQuantity += real;
                        totalScanQuantity += sq;
                        totalpreQuantity += preQ;
                    }
                }

                dto.setTotalOrderQuantity(totalOrderQuantity);
                dto.setTotalRealQuantity(totalRealQuantity);
                dto.setTotalScanQuantity(totalScanQuantity);
                dto.setTotalpremiumQuantity(totalpreQuantity);
                orderModel.setScanCountDto(dto);
                orderModel.setDetailList(modelList);
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return orderModel;
    }

    @Override
    public List<OrderScanEntity> getScanEntityList(String orderNumber, String proCode,long figure) {
        try {
            dbUtils.createTableIfNotExist(OrderScanEntity.class);
            List <OrderScanEntity> list = null;
            String sql = "SELECT o.id,o.OrderNumber,o.BarCodeNumber,o.ProCode,o.SpecificationsTime,p.ProName,p.ProSpecifications FROM OrderScanEntity o LEFT JOIN InventoryProductModel p ON p.ProCode=o.proCode " +
                     " WHERE o.OrderNumber=? AND o.ProCode=? AND o.SpecificationsTime < " + figure +
                    " ORDER BY o.SpecificationsTime DESC limit " + PAGE_SIZE ;
            // The order number and product code are bound as parameters; figure and PAGE_SIZE are
            // numbers concatenated into the SQL.
            Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(orderNumber), String.valueOf(proCode)));
            if(cursor == null){
                return null;
            }

            CursorUtils.getEntity(dbUtils,cursor,OrderScanEntity.class,-1);
            list = new ArrayList<>();
            // Each entity is built by column name because the result mixes scan and product
            // columns. The order number and product code are copied from the arguments, since
            // every row matched them.
            while(cursor.moveToNext()){
                OrderScanEntity entity = new OrderScanEntity();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String barCode =  cursor.getString(cursor.getColumnIndex("BarCodeNumber"));
                String proName =  cursor.getString(cursor.getColumnIndex("ProName"));
                String proSpecification =  cursor.getString(cursor.getColumnIndex("ProSpecifications"));
                long time = cursor.getLong(cursor.getColumnIndex("SpecificationsTime"));
                entity.setId(id);
                entity.setOrderNumber(orderNumber);
                entity.setBarCodeNumber(barCode);
                entity.setProCode(proCode);
                entity.setProName(proName);
                entity.setProSpecifications(proSpecification);
                entity.setSpecificationsTime(time);
                list.add(entity);

            }
            cursor.close();
            return list;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return null;
    }
    @Override
    public List<OrderScanEntity> getScanEntityList(String orderNumber,long figure) {
        try {
            List <OrderScanEntity> list = null;
            String sql = "SELECT o.id,o.OrderNumber,o.BarCodeNumber,o.ProCode,p.ProName,p.ProSpecifications,o.SpecificationsTime FROM OrderScanEntity o " +
                    " LEFT JOIN InventoryProductModel p ON o.proCode=p.ProCode" +
                    " WHERE o.OrderNumber=? AND SpecificationsTime < " + figure +
                    "  ORDER BY SpecificationsTime DESC limit " + PAGE_SIZE ;

            Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(orderNumber)));
            if(cursor == null){
                return null;
            }

            list = new ArrayList<>();
            while(cursor.moveToNext()){
               OrderScanEntity entity = CursorUtils.getEntity(dbUtils,cursor,OrderScanEntity.class,-1);
                list.add(entity);

            }
            cursor.close();
            return list;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long getScanEntityCount(String orderNumber, String proCode) {
        Selector selector = Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber).and("proCode","=",proCode);
        try {
            return dbUtils.count(selector);
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public OrderScanEntity getScanEntity(String orderNumber, String code) {
        OrderScanEntity entity = null;
        try{
            entity = dbUtils.findFirst(Selector.from(OrderScanEntity.class).where("OrderNumber","=",orderNumber).and("BarCodeNumber","=",code));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public ScanOperateStatus deleteScanDataByPro(String orderNumber, String pro_code) {
        try {
            if (dbUtils.count(Selector.from(OrderScanEntity.class).where("OrderNumber", "=", orderNumber).and("proCode","=",pro_code)) > 0) {
                WhereBuilder whereBuilder = WhereBuilder.b("OrderNumber", "=", orderNumber)
                        .and("proCode","=",pro_code);

                dbUtils.delete(OrderScanEntity.class, whereBuilder);
            }
            //设置本地下单产品的扫码数量为0
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=0 WHERE OrderNumber=? AND ProCode=?";
             dbUtils.execNonQuery(new SqlInfo(sql, orderNumber, pro_code));

            InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(orderNumber);
            if (!orderModel.isApplyOrder()) {
                //不是下单功能,则删除此订单号和产品的明细
                dbUtils.delete(InventoryOrderDetailModel.class, WhereBuilder.b("OrderNumber", "=", orderNumber)
                        .and("ProCode", "=", pro_code));
            }
            // OrderType is stored as the code's string form, so it is compared with "" plus the
            // code.
            if (orderModel.getOrderType().equals(""+OrderType.发货单.getCode())) {
                inventoryOrderGiftDBI.deleteOrderGiftCount(orderNumber,pro_code);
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
            OrderScanEntity orderScanEntity = dbUtils.findById(OrderScanEntity.class,id);
            if(orderScanEntity != null){
                dbUtils.deleteById(OrderScanEntity.class,id);
                String orderNumber = orderScanEntity.getOrderNumber();
                // The decrement happens before the line is read back, so the zero check below sees
                // the new count.
                setScanCountOffset(orderNumber,orderScanEntity.getProCode(),-1);

                InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(orderNumber);
                InventoryOrderDetailModel detailModel = getOrderDetails(orderNumber, orderScanEntity.getProCode());
                // The line is used without a null check; saveBarCode creates a line for every
                // scanned product, so a scan row is expected to have one.
                if (detailModel.getScanQuantity() == 0 && !orderModel.isApplyOrder()) {
                    //不是下单功能且扫码数为0,则删除此订单号和产品的明细
                    dbUtils.delete(InventoryOrderDetailModel.class, WhereBuilder.b("OrderNumber", "=", orderNumber).and("ProCode", "=", detailModel.getProCode()));
                }

                return ScanOperateStatus.SUCCESS;
            }else{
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
    public ScanOperateStatus deleteScanDataByBarCode(String orderNumber, String barcode) {
        try {
            OrderScanEntity orderScanEntity = dbUtils.findFirst(Selector.from(OrderScanEntity.class).
                    where("OrderNumber","=",orderNumber).and("BarCodeNumber","=",barcode));
            if(orderScanEntity != null){
                deleteScanDataById(orderScanEntity.getId());

                return ScanOperateStatus.SUCCESS;
            }else{
                ScanOperateStatus status = ScanOperateStatus.NOT_FIND_BARCODE;
                status.formMessage(barcode);
                return status;
            }
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }

        return ScanOperateStatus.FAIL;
    }

    @Override
    public ScanOperateStatus checkBarCode(String orderNumber, BarCodeCheckResult checkResult) {
        try {
            if (checkResult.getCodeTypeEnum() != CodeTypeEnum.箱码.code) {
                return ScanOperateStatus.CHECK_ERROR01;
            }
            // 是否有该产品
            String pro_code = checkResult.getProCode();
            if (!checkProduct(pro_code)) {
                return ScanOperateStatus.CHECK_ERROR02;
            }
            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNumber));
            Selector selector = Selector.from(InventoryOrderDetailModel.class).where("OrderNumber", "=", orderNumber)
                    .and("ProCode", "=", pro_code);
            // 下单功能的订单中没有该产品
            if (dbUtils.count(selector) <= 0 && orderModel.isApplyOrder()) {
                return ScanOperateStatus.CHECK_ERROR03;
            }

            // 重复性扫码操作(是否同一订单类型,是否同一客户)
            String barCode = checkResult.getStandCode();

            // The OrderScanEntity table may not exist yet; the raw join below would fail without
            // it.
            dbUtils.createTableIfNotExist(OrderScanEntity.class);
            // Duplicate check within this order type for the current cusDataId. It includes the
            // current order, so scanning the same box twice in one order returns CHECK_ERROR04.
            String sql = "SELECT COUNT(1) FROM OrderScanEntity s" +
                    " LEFT JOIN InventoryPrevSaleOrderModel o" +
                    " ON o.OrderNumber=s.OrderNumber" +
                    " WHERE s.BarCodeNumber=?" +
                    " AND o.OrderType=?" +
                    " AND o.cusDataId=" + cusDataId;
           Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(barCode), String.valueOf(orderModel.getOrderType())));
           // COUNT always returns exactly one row, so moveToFirst followed by getInt(0) gives the
           // count.
           cursor.moveToFirst();
           int count =  cursor.getInt(0);
           cursor.close();
           if (count > 0) {
               return ScanOperateStatus.CHECK_ERROR04;
           }

           //排除激活扫码和库存管理的订单
           String notIn = " AND o.OrderType!=\""+ OrderType.激活扫描.getCode()+
                   "\" AND o.OrderType!=\""+OrderType.库存管理.getCode()+"\"";

            sql = "SELECT COUNT(1) FROM OrderScanEntity s" +
                    " LEFT JOIN InventoryPrevSaleOrderModel o" +
                    " ON o.OrderNumber=s.OrderNumber" +
                    " WHERE s.BarCodeNumber=?" +
                    " AND o.cusDataId=" + cusDataId + notIn;
            cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(barCode)));

            cursor.moveToFirst();
            count =  cursor.getInt(0);
            cursor.close();
            if (count > 0) {
                return ScanOperateStatus.CHECK_ERROR05;
            }

            // The selector built above is reused to read the product's line; check 03 has already
            // returned if an applyOrder order had no such line.
            if (orderModel.isApplyOrder()) {
                InventoryOrderDetailModel detailModel = dbUtils.findFirst(selector);
                if(detailModel.getNeedScan() != 1){
                    return ScanOperateStatus.CHECK_ERROR08;
                }

            }

        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return ScanOperateStatus.SUCCESS;
    }

    @Override
    public ScanOperateStatus deleteBarCodeCheck(String orderNumber, BarCodeCheckResult checkResult) {
        try {
            if (checkResult.getCodeTypeEnum() != CodeTypeEnum.箱码.code) {
                return ScanOperateStatus.CHECK_ERROR01;
            }
            InventoryPrevSaleOrderModel orderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNumber));

                String barCode = checkResult.getStandCode();

                dbUtils.createTableIfNotExist(OrderScanEntity.class);
                String sql = "SELECT COUNT(1) FROM OrderScanEntity s" +
                        " LEFT JOIN InventoryPrevSaleOrderModel o" +
                        " ON o.OrderNumber=s.OrderNumber" +
                        " WHERE s.BarCodeNumber=?" +
                        " AND o.OrderType=?";

                Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(barCode), String.valueOf(orderModel.getOrderType())));

                cursor.moveToFirst();
                int count =  cursor.getInt(0);
                cursor.close();
                if (count <= 0) {// 表示还没有扫描过此箱,不用清除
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
//          累加该产品的扫码数
            String pro_code = checkResult.getProCode();
            long time= System.currentTimeMillis();
            OrderScanEntity orderScanEntity = new OrderScanEntity();
            orderScanEntity.setOrderNumber(orderNumber);
            orderScanEntity.setBarCodeNumber(checkResult.getStandCode());
            orderScanEntity.setProCode(pro_code);
            orderScanEntity.setSpecificationsTime(time);
            dbUtils.save(orderScanEntity);

            InventoryOrderDetailModel detailModel = getOrderDetails(orderNumber,pro_code);
            if(detailModel == null){
                //这里生成订单产品详细数据
                detailModel = new InventoryOrderDetailModel();
                // The product is used without a null check, so it must exist locally;
                // checkBarCode's CHECK_ERROR02 test covers this when it runs first.
                InventoryProductModel productModel = traceProductDBI.getProductByCode(pro_code);
                detailModel.setProStyle(ProStyleEnum.产品.toString());
                detailModel.setOrderNumber(orderNumber);

                detailModel.setId(UUID.randomUUID().toString());
                detailModel.setProName(productModel.getProName());
                detailModel.setProCode(pro_code);
                detailModel.setNeedScan(1);
                // A missing unit name is stored as an empty string instead of null.
                detailModel.setUnitName(TextUtils.isEmpty(productModel.getUnitName()) ?"":productModel.getUnitName());
                detailModel.setProSpecifications(productModel.getProSpecifications());
                detailModel.setScanQuantity(1);
                // Lines built from scans start with RealQuantity 0; getUploadData copies
                // RealQuantity into OrderQuantity and ReceiptAmount for locally built orders.
                detailModel.setRealQuantity(0);
                dbUtils.save(detailModel);
            }else{
                setScanCountOffset(orderNumber,pro_code,1);

            }
            updateOrderTime(orderNumber);

            return true;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean saveStockBarCode(BarCodeCheckResult checkResult) {
        try {
//          累加该产品的扫码数
            String pro_code = checkResult.getProCode();
            InventoryOrderDetailModel detailModel = getOrderStockDetails(pro_code);
            if(detailModel == null){
                //这里生成订单产品详细数据
                detailModel = new InventoryOrderDetailModel();
                InventoryProductModel productModel = traceProductDBI.getProductByCode(pro_code);
                detailModel.setProStyle(ProStyleEnum.产品.toString());

                detailModel.setId(UUID.randomUUID().toString());
                detailModel.setProName(productModel.getProName());
                detailModel.setProCode(pro_code);
                detailModel.setNeedScan(1);
                detailModel.setUnitName(TextUtils.isEmpty(productModel.getUnitName()) ?"":productModel.getUnitName());
                detailModel.setProSpecifications(productModel.getProSpecifications());
                detailModel.setScanQuantity(1);
                detailModel.setRealQuantity(0);
                dbUtils.save(detailModel);
            }else{
                setScanCountStockOffset(pro_code,1);

            }

            return true;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public List<InventoryPrevSaleOrderModel> getOrderScanedList(OrderType orderType) {
        try {
           String sql =
                   "SELECT DISTINCT o.* FROM InventoryPrevSaleOrderModel o"+
                           " LEFT JOIN InventoryOrderDetailModel d" +
                           " ON d.OrderNumber=o.OrderNumber" +
            " WHERE d.ScanQuantity"+">0 AND o.OrderType="+ orderType.getCode()+" AND "+" cusDataId=\"" + cusDataId +
                    "\" ORDER BY o.updateTime desc";
           Cursor cursor = dbUtils.execQuery(sql);
            List<InventoryPrevSaleOrderModel> list = null;
            if(cursor != null){
                list = new ArrayList<>();
                while(cursor.moveToNext()){
                    InventoryPrevSaleOrderModel model = CursorUtils.getEntity(dbUtils,cursor,InventoryPrevSaleOrderModel.class,-1);
                    list.add(model);
                }
                cursor.close();
            }
            return list;
        } catch (DbException e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return null;
    }

    @Override
    public InventoryPrevSaleOrderModel getUploadData(String orderNumber) {

        try{
            InventoryPrevSaleOrderModel modelOrder = null;
            Selector selectorOrder = Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber","=",orderNumber);
            // The header is used without a null check, so the order must exist.
            modelOrder = dbUtils.findFirst(selectorOrder);
            //如果是下单功能.则ID与OrderNumber不置空
            boolean isApplyOrder = modelOrder.isApplyOrder();
            if(!isApplyOrder){
                modelOrder.setOrderNumber(null);
                modelOrder.setId(null);
            }
            Selector selector = Selector.from(InventoryOrderDetailModel.class).where("OrderNumber","=",orderNumber);
            List<InventoryOrderDetailModel> list = dbUtils.findAll(selector);
            for(int i = 0 ;i < list.size();i++){
               InventoryOrderDetailModel detailModel =  list.get(i);
                if(!isApplyOrder) {
                    detailModel.setOrderNumber(null);
                    detailModel.setOrderQuantity(detailModel.getRealQuantity());
                    detailModel.setReceiptAmount(detailModel.getRealQuantity());
                    detailModel.setId(null);
                }
                // A line with no scans gets no barcode list; its scanCodeDetails is left as
                // loaded.
                if(detailModel.getScanQuantity() > 0){

                    List<InventoryVipLogModel> logList = null;
                    String sql = "SELECT BarCodeNumber FROM OrderScanEntity WHERE OrderNumber=? AND ProCode=?";
                    Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(orderNumber), String.valueOf(detailModel.getProCode())));
                    if(cursor !=null) {
                        logList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            String barCodeNumber = cursor.getString(0);
                            InventoryVipLogModel vipLogModel = new InventoryVipLogModel();
                            vipLogModel.setBarCodeNumber(barCodeNumber);
                            if(!isApplyOrder) {
                                vipLogModel.setOrderNumber(null);
                            }
                            logList.add(vipLogModel);
                        }
                        detailModel.setScanCodeDetails(logList);
                        cursor.close();
                    }

                }
            }

            modelOrder.setDetailList(list);
            return modelOrder;
        } catch (DbException e) {
            Log.e("QYNGAPP",e.getMessage(),e);
        }

        return null;
    }

    @Override
    public boolean deleteOrderData(String orderNumber) {
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("OrderNumber", "=", orderNumber).and("cusDataId", "=", cusDataId);
            WhereBuilder whereBuilder1= WhereBuilder.b("OrderNumber", "=", orderNumber);

            dbUtils.delete(InventoryPrevSaleOrderModel.class, whereBuilder);
            dbUtils.delete(InventoryOrderDetailModel.class, whereBuilder1);
            dbUtils.delete(OrderScanEntity.class, whereBuilder1);
            return true;
        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean clearOrderScanData(String orderNumber) {
        try {
            WhereBuilder whereBuilder= WhereBuilder.b("OrderNumber", "=", orderNumber);
            dbUtils.delete(InventoryOrderDetailModel.class, whereBuilder);
            dbUtils.delete(OrderScanEntity.class, whereBuilder);
            return true;
        } catch (Exception e) {
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean setOrderUploadStatus(String orderNumber,boolean upStatus) {
        try {
           InventoryPrevSaleOrderModel model=dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber","=",orderNumber));
            if(model != null){
                model.setHasUpload(upStatus);
                dbUtils.update(model,"hasUpload");
            }else{
                return false;
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long getUnSubmitCount() {
        try {

            String sql = "SELECT count(1) FROM (SELECT DISTINCT o.OrderNumber FROM InventoryPrevSaleOrderModel o"+
                    " LEFT JOIN InventoryOrderDetailModel d"+
                    " ON d.OrderNumber=o.OrderNumber" +
                    " WHERE d.ScanQuantity>0 " +
                    " AND  cusDataId=\"" + cusDataId + "\" " +
                    " GROUP BY o.OrderNumber)" ;
            int count = 0;
            Cursor cursor = dbUtils.execQuery(sql);
            if(cursor != null){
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
    public InventoryPrevSaleOrderModel alterOrderReceiver(String orderNumber,CustomerModel customerModel) {
        try{
            InventoryPrevSaleOrderModel model = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber","=",orderNumber));
            if(model != null){
                model.setReceiverId(customerModel.getCustomerId());
                model.setReceiver(customerModel.getCustomerName());
                model.setContact(customerModel.getContactName());
                model.setContactTel(customerModel.getContactMobile());
                model.setReceiptAddress(customerModel.getCustomerAddress());
                dbUtils.update(model,"ReceiverId","Receiver","Contact","ContactTel","ReceiptAddress");
                return model;
            }else{
                return null;
            }
        }catch(DbException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getOrderScanCount(OrderType orderType) {
        try {

            String sql = "SELECT count(1) FROM (SELECT DISTINCT o.OrderNumber FROM InventoryPrevSaleOrderModel o"+
                    " LEFT JOIN InventoryOrderDetailModel d"+
                    " ON d.OrderNumber=o.OrderNumber" +
                    " WHERE d.ScanQuantity>0  AND  cusDataId=\"" + cusDataId + "\" AND o.OrderType=\"" + orderType.getCode() + "\"" +
                    " GROUP BY o.OrderNumber)" ;
            int count = 0;
            Cursor cursor = dbUtils.execQuery(sql);
            if(cursor != null){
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

    /**
     * 检验是否存在该code的产品
     * @param code
     * @return
     */
    @Override
    public boolean checkProduct(String code){
        try {
            long count = dbUtils.count(Selector.from(InventoryProductModel.class).where("ProCode", "=", code));
            return count > 0;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return true;

    }

    @Override
    public void reStatistics(String orderNumber) {
        try {
           List<OrderScanEntity> scanEntityList = dbUtils.findAll(Selector.from(OrderScanEntity.class)
                    .where("OrderNumber", "=", orderNumber));
            String sql = "UPDATE InventoryOrderDetailModel SET ScanQuantity=0 WHERE OrderNumber=?";
            dbUtils.execNonQuery(new SqlInfo(sql, orderNumber));
            InventoryPrevSaleOrderModel orderModel = getOrderByOrderNum(orderNumber);
            if (orderModel == null || !orderModel.isApplyOrder()) {
                //不是下单功能,明细由扫码重新生成
                dbUtils.delete(InventoryOrderDetailModel.class, WhereBuilder.b("OrderNumber", "=", orderNumber));
            }
            if(scanEntityList != null){
                for(OrderScanEntity scanEntity:scanEntityList){
                    String pro_code = scanEntity.getProCode();
                    InventoryOrderDetailModel detailModel = getOrderDetails(orderNumber,pro_code);
                    if(detailModel == null){
                        //这里生成订单产品详细数据
                        detailModel = new InventoryOrderDetailModel();
                        // As in saveBarCode, the product must exist locally, because its fields
                        // are read without a null check.
                        InventoryProductModel productModel = traceProductDBI.getProductByCode(pro_code);
                        detailModel.setProStyle(ProStyleEnum.产品.toString());
                        detailModel.setOrderNumber(orderNumber);
                        detailModel.setId(UUID.randomUUID().toString());
                        detailModel.setProName(productModel.getProName());
                        detailModel.setProCode(pro_code);
                        detailModel.setNeedScan(1);
                        detailModel.setUnitName(TextUtils.isEmpty(productModel.getUnitName()) ?"":productModel.getUnitName());
                        detailModel.setProSpecifications(productModel.getProSpecifications());
                        detailModel.setScanQuantity(1);
                        detailModel.setRealQuantity(0);
                        dbUtils.save(detailModel);
                    }else{
                        setScanCountOffset(orderNumber,pro_code,1);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double[] checkOrderProductFull(String orderNumber, String code){
        double[] quantity = new double[3];
        try {
            InventoryPrevSaleOrderModel prevSaleOrderModel = dbUtils.findFirst(Selector.from(InventoryPrevSaleOrderModel.class)
                    .where("OrderNumber", "=", orderNumber));
            if(prevSaleOrderModel != null && prevSaleOrderModel.isApplyOrder()) {
                quantity[2]=1;
            }else{
                return quantity;
            }
            //产品总订单数量
            InventoryOrderDetailModel detailModel = dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class)
                    .where("OrderNumber", "=", orderNumber)
                    .and("ProCode","=",code));
            long count =  dbUtils.count(Selector.from(OrderScanEntity.class)
                    .where("OrderNumber","=",orderNumber).and("ProCode","=",code));
            // A product without a line in the order reports an ordered quantity of 0.
            quantity[0] = detailModel == null ? 0 : detailModel.getOrderQuantity();
            quantity[1] = count;
            return quantity;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return quantity;
    }

    @Override
    public boolean hasSaveOrder(String orderNumber) {
        try{
            long count = dbUtils.count(Selector.from(InventoryPrevSaleOrderModel.class).where("OrderNumber","=",orderNumber));
            if(count > 0){
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearDatas() {

    }
}
