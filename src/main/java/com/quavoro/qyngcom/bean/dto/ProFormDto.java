/*
 * One product row of an order form: usage and refund type as ConfigModel, product and
 * specification as InventoryProductModel, stock, unit prices, quantities and totals as doubles,
 * and a price agreement. Setters store values without computing anything, so totals are not
 * derived from price and quantity here. isAttrEmpty tells whether the row has been filled in at
 * all.
 */
package com.quavoro.qyngcom.bean.dto;

import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;

/**
 * <pre>
 *     desc   : 用于订单相关操作的产品的对象
 * </pre>
 */
public class ProFormDto {
    private ConfigModel proStyle;     //产品用途
    private InventoryProductModel product;  //用户产品选择
    private InventoryProductModel proSpecifications; //产品规格的视图
    private ConfigModel refundType;   //退货类型
    /**
     * Not checked by isAttrEmpty, so a row holding only a stock value still counts as empty.
     */
    private double storeTotal;        //库存总量
    private double proPrice;          //产品单价
    private double orderQuantity;     //订单数量
    private double totalAmount;        //订单总额
    private double inProPrice;        //自营单价
    private double inTotalAmount;      //自营总额
    private double inQuantity;        //自营数量
    /**
     * Kept separate from orderQuantity; nothing here adds it to the order quantity or the totals.
     */
    private double PremiumQuantity;   //赠品数量
    /**
     * Also left out of isAttrEmpty.
     */
    private CirclePriceAgreementModel circlePriceAgreementModel;//价格协议

    public ConfigModel getProStyle() {
        return proStyle;
    }

    public void setProStyle(ConfigModel proStyle) {
        this.proStyle = proStyle;
    }

    public InventoryProductModel getProduct() {
        return product;
    }

    public void setProduct(InventoryProductModel product) {
        this.product = product;
    }

    public InventoryProductModel getProSpecifications() {
        return proSpecifications;
    }

    public void setProSpecifications(InventoryProductModel proSpecifications) {
        this.proSpecifications = proSpecifications;
    }

    public ConfigModel getRefundType() {
        return refundType;
    }

    public void setRefundType(ConfigModel refundType) {
        this.refundType = refundType;
    }

    public double getStoreTotal() {
        return storeTotal;
    }

    public void setStoreTotal(double storeTotal) {
        this.storeTotal = storeTotal;
    }

    public double getProPrice() {
        return proPrice;
    }

    public void setProPrice(double proPrice) {
        this.proPrice = proPrice;
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getInProPrice() {
        return inProPrice;
    }

    public void setInProPrice(double inProPrice) {
        this.inProPrice = inProPrice;
    }

    public double getInTotalAmount() {
        return inTotalAmount;
    }

    public void setInTotalAmount(double inTotalAmount) {
        this.inTotalAmount = inTotalAmount;
    }

    public double getInQuantity() {
        return inQuantity;
    }

    public void setInQuantity(double inQuantity) {
        this.inQuantity = inQuantity;
    }

    public double getPremiumQuantity() {
        return PremiumQuantity;
    }

    public void setPremiumQuantity(double premiumQuantity) {
        PremiumQuantity = premiumQuantity;
    }

    public CirclePriceAgreementModel getCirclePriceAgreementModel() {
        return circlePriceAgreementModel;
    }

    public void setCirclePriceAgreementModel(CirclePriceAgreementModel circlePriceAgreementModel) {
        this.circlePriceAgreementModel = circlePriceAgreementModel;
    }

    /**
     * Returns true only when all four object fields are null and all seven numeric fields equal
     * zero; storeTotal and the price agreement are ignored. Example: proPrice 12.5 with everything
     * else unset gives false, while storeTotal 100 alone gives true. Negative zero compares equal
     * to 0, so it also counts as empty.
     */
    public boolean isAttrEmpty() {
        return proStyle == null && product == null && proSpecifications == null && refundType == null && orderQuantity == 0 && proPrice == 0 && totalAmount == 0 && inProPrice == 0 && inTotalAmount == 0 && inQuantity == 0 && PremiumQuantity == 0;
    }
}
