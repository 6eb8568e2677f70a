/*
 * Serializable and cloneable line item of an inventory order, mapped by xUtils' @Table to a
 * database table whose primary key is Id. It holds product identity, quantities, prices and
 * amounts, scan records, refund reason, agreement price data and flags, mostly as plain getter and
 * setter pairs. Only a few members add logic: getProStyle substitutes a default for a null style,
 * isNeedScan combines the style with NeedScan, getReceiptAmountForm formats the receipt amount,
 * and clone makes a shallow copy.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.NumberUtil;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "InventoryOrderDetailModel")
public class InventoryOrderDetailModel implements Serializable,Cloneable{
    /**
     * getSerialVersionUID at the end returns the same digits as a hard-coded String, so changing
     * this value means changing that literal too.
     */
    private static final long serialVersionUID = 4504867837957255974L;
    /**
     * Product style labels as Chinese text. setProStyle accepts any String and never checks it
     * against these constants.
     */
    public static final String PROSTYLE_YP = "样品";  //  样品
    public static final String PROSTYLE_CP = "产品";  //  产品
    /**
     * Deprecated labels remain usable, but the compiler warns at each use.
     */
    @Deprecated
    public static final String PROSTYLE_BC = "包材";  //  包材
    public static final String PROSTYLE_XCP = "宣传品";  //  宣传品
    public static final String PROSTYLE_ZP = "赠品";  //  赠品
    @Deprecated
    public static final String PROSTYLE_XHP = "销售品";  //  销售品

    /**
     * These are the ProType values. Because that field is an int that defaults to 0, a new item
     * counts as PROTYPE_PRO until setProType runs.
     */
    public static final int PROTYPE_PRO = 0;
    public static final int PROTYPE_MATERIAL = 1;


    //序号
    @Id
    private String Id;

    //主订单Id
    private String OrderNumber;

    //产品编码
    private String ProCode;

    //货位编码
    private String ProInventory;

    //产品名称
    private String ProName;

    //单位
    private String UnitName;

    //单价
    private double ProPrice;

    //规格
    private String ProSpecifications;

    /**
     * Order and real quantities are doubles and accept fractions such as 2.5, while ScanQuantity
     * below is an int.
     */
    private double OrderQuantity;

    private double RealQuantity;

    private int ScanQuantity;

    //剩余数量
    private double RemainQuantity;

    //总金额
    private double TotalAmount;

    //产品类型，为空时按产品处理
    private String ProStyle;

    //订单类型
    private String OrderType;

    //出库价格
    private double OutPrice;

    //入库价格
    private double InputPrice;

    //出库总金额
    private double OutAmount;

    //入库总金额
    private double InputAmount;

    //唯一码扫描数量
    private int ScanAmount;

    //配货数量
    private int DeliverAmount;

    //实收金额
    private double ReceiptAmount;

    /**
     * The nested model is kept as a reference. clone copies only the reference, so a clone and its
     * source share one instance.
     */
    private InventoryStoreProductModel inventoryStoreProductModel;

    //送货量
    private double SendQuantity;
    //用以区分产品与包材
    private int ProType;
    //唯一码数组
    private List<InventoryVipLogModel> ScanCodeDetails;
    // 应收数量
    private double ProductQuantity;

    //赠送数量
    private double PremiumQuantity;

    //退货原因代码
    //退货原因名称
    private String RefundTypeCode;
    private String RefundTypeName;
    //协议单价相关信息
    Integer AgreeId;
    /**
     * AgreeId above is a boxed Integer and may be null, while AgreePrice is a primitive double
     * that defaults to 0.0. These agreement fields have package access.
     */
    String AgreeFileId;
    String AgreeFileName;
    double AgreePrice;
    String AgreeBeginTime;
    String AgreeEndTime;
    //异常关闭类型
    private int ExceptionType;

    //是否需要扫描
    int NeedScan;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getProInventory() {
        return ProInventory;
    }

    public void setProInventory(String proInventory) {
        ProInventory = proInventory;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public double getProPrice() {
        return ProPrice;
    }

    public void setProPrice(double proPrice) {
        ProPrice = proPrice;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String proSpecifications) {
        ProSpecifications = proSpecifications;
    }

    public double getOrderQuantity() {
        return OrderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
        OrderQuantity = orderQuantity;
    }

    public double getRealQuantity() {
        return RealQuantity;
    }

    public void setRealQuantity(double realQuantity) {
        RealQuantity = realQuantity;
    }

    public int getScanQuantity() {
        return ScanQuantity;
    }

    public void setScanQuantity(int scanQuantity) {
        ScanQuantity = scanQuantity;
    }

    public double getRemainQuantity() {
        return RemainQuantity;
    }

    public void setRemainQuantity(double remainQuantity) {
        RemainQuantity = remainQuantity;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getProStyle() {
        // Returns the stored style, or the toString of ProStyleEnum.产品 when the field is null, so
        // callers never see the raw null while the field itself stays null.
        return ProStyle == null ? ProStyleEnum.产品.toString() : ProStyle;
    }

    /**
     * Passing null here brings back the fallback that getProStyle reports.
     */
    public void setProStyle(String proStyle) {
        ProStyle = proStyle;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public double getOutPrice() {
        return OutPrice;
    }

    public void setOutPrice(double outPrice) {
        OutPrice = outPrice;
    }

    public double getInputPrice() {
        return InputPrice;
    }

    public void setInputPrice(double inputPrice) {
        InputPrice = inputPrice;
    }

    public double getOutAmount() {
        return OutAmount;
    }

    public void setOutAmount(double outAmount) {
        OutAmount = outAmount;
    }

    public double getInputAmount() {
        return InputAmount;
    }

    public void setInputAmount(double inputAmount) {
        InputAmount = inputAmount;
    }

    public int getScanAmount() {
        return ScanAmount;
    }

    public void setScanAmount(int scanAmount) {
        ScanAmount = scanAmount;
    }

    public int getDeliverAmount() {
        return DeliverAmount;
    }

    public void setDeliverAmount(int deliverAmount) {
        DeliverAmount = deliverAmount;
    }

    public double getReceiptAmount() {
        return ReceiptAmount;
    }

    public void setReceiptAmount(double receiptAmount) {
        ReceiptAmount = receiptAmount;
    }

    public InventoryStoreProductModel getInventoryStoreProductModel() {
        return inventoryStoreProductModel;
    }

    public void setInventoryStoreProductModel(InventoryStoreProductModel inventoryStoreProductModel) {
        this.inventoryStoreProductModel = inventoryStoreProductModel;
    }

    public double getSendQuantity() {
        return SendQuantity;
    }

    public void setSendQuantity(double sendQuantity) {
        SendQuantity = sendQuantity;
    }

    public int getProType() {
        return ProType;
    }

    public void setProType(int proType) {
        ProType = proType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through the result affect this item
     * and any clone of it.
     */
    public List<InventoryVipLogModel> getScanCodeDetails() {
        return ScanCodeDetails;
    }

    public void setScanCodeDetails(List<InventoryVipLogModel> scanCodeDetails) {
        ScanCodeDetails = scanCodeDetails;
    }

    public double getProductQuantity() {
        return ProductQuantity;
    }

    public void setProductQuantity(double productQuantity) {
        ProductQuantity = productQuantity;
    }

    public double getPremiumQuantity() {
        return PremiumQuantity;
    }

    public void setPremiumQuantity(double premiumQuantity) {
        PremiumQuantity = premiumQuantity;
    }

    /**
     * Formats ReceiptAmount through NumberUtil.beautify for display and leaves the numeric field
     * unchanged.
     */
    public String getReceiptAmountForm() {
        return NumberUtil.beautify(ReceiptAmount);
    }

    public String getRefundTypeCode() {
        return RefundTypeCode;
    }

    public void setRefundTypeCode(String refundTypeCode) {
        RefundTypeCode = refundTypeCode;
    }

    public String getRefundTypeName() {
        return RefundTypeName;
    }

    public void setRefundTypeName(String refundTypeName) {
        RefundTypeName = refundTypeName;
    }

    public Integer getAgreeId() {
        return AgreeId;
    }

    public void setAgreeId(Integer agreeId) {
        AgreeId = agreeId;
    }

    public String getAgreeFileId() {
        return AgreeFileId;
    }

    public void setAgreeFileId(String agreeFileId) {
        AgreeFileId = agreeFileId;
    }

    public String getAgreeFileName() {
        return AgreeFileName;
    }

    public void setAgreeFileName(String agreeFileName) {
        AgreeFileName = agreeFileName;
    }

    public double getAgreePrice() {
        return AgreePrice;
    }

    public void setAgreePrice(double agreePrice) {
        AgreePrice = agreePrice;
    }

    public String getAgreeBeginTime() {
        return AgreeBeginTime;
    }

    public void setAgreeBeginTime(String agreeBeginTime) {
        AgreeBeginTime = agreeBeginTime;
    }

    public String getAgreeEndTime() {
        return AgreeEndTime;
    }

    public void setAgreeEndTime(String agreeEndTime) {
        AgreeEndTime = agreeEndTime;
    }

    public int getExceptionType() {
        return ExceptionType;
    }

    public void setExceptionType(int exceptionType) {
        ExceptionType = exceptionType;
    }

    /**
     * Raw flag as stored. isNeedScan below is the rule that also looks at the product style.
     */
    public int getNeedScan() {
        return NeedScan;
    }

    public void setNeedScan(int needScan) {
        NeedScan = needScan;
    }

    public boolean isNeedScan() {
        // An item whose style equals the name of ProStyleEnum.宣传品 never needs scanning. Any other
        // style needs it only when NeedScan is exactly 1. For example, style 样品 with NeedScan 1
        // gives true, style 样品 with NeedScan 2 gives false, and style 宣传品 with NeedScan 1 gives
        // false.
        return getProStyle().equals(ProStyleEnum.宣传品.name()) ? false : getNeedScan() == 1;
    }

    @Override
    public InventoryOrderDetailModel clone() {
        // Object.clone copies every field into a new instance without copying the objects they
        // refer to, so ScanCodeDetails and inventoryStoreProductModel are shared with the copy.
        try {
            return (InventoryOrderDetailModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable and its superclass is Object, so this branch is not
            // reached in practice. If it were, the method would return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static accessor for PROTYPE_PRO, returning 0.
     */
    public static int getProtypePro() {
        return PROTYPE_PRO;
    }

    /**
     * Returns a String literal rather than reading the long field, so it does not track edits to
     * serialVersionUID.
     */
    public static String getSerialVersionUID() {
        return "4504867837957255974";
    }
}
