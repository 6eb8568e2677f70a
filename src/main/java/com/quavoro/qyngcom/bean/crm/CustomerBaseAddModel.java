/*
 * Serializable base block of a new customer. It holds an id, name, channel type as text, float
 * coordinates, province, city, district and address text, and an array of store photo strings.
 * Three kinds of check read it: isInputAll needs every mandatory item, isHaveData accepts any one,
 * and isSame and isBaseSame compare two instances, the former also comparing coordinates.
 * CustomerAddModel.isHaveData relies on this block alone.
 */
package com.quavoro.qyngcom.bean.crm;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class CustomerBaseAddModel implements Serializable {
    private static final long serialVersionUID = -6020151405557671482L;
    /**
     * Not read by any check or comparison in this class.
     */
    private int CustomerId;
    private String CustomerName;
    /**
     * Stored as free text; nothing here ties it to ChannelTypeEnum. isSame and isBaseSame do not
     * compare it.
     */
    private String ChannelType;
    /**
     * isSame compares latitude and longitude with ==, so the values must match exactly. For
     * example, 0.0f equals -0.0f, while NaN never equals itself.
     */
    private float CustomerLat;//纬度
    private float CustomerLng;//经度
    private String CustomerProvince;//省份
    private String CustomerCity;//城市
    private String CustomerDistrict;//县
    private String CustomerAddress;
    /**
     * May be null. isInputAll and isHaveData test for null before reading the length; isSame and
     * isBaseSame read the length directly.
     */
    private String[] StorePhotoList;

    public float getCustomerLat() {
        return CustomerLat;
    }

    public void setCustomerLat(float customerLat) {
        CustomerLat = customerLat;
    }

    public float getCustomerLng() {
        return CustomerLng;
    }

    public void setCustomerLng(float customerLng) {
        CustomerLng = customerLng;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getCustomerProvince() {
        return CustomerProvince;
    }

    public void setCustomerProvince(String customerProvince) {
        CustomerProvince = customerProvince;
    }

    public String getCustomerCity() {
        return CustomerCity;
    }

    public void setCustomerCity(String customerCity) {
        CustomerCity = customerCity;
    }

    public String getCustomerDistrict() {
        return CustomerDistrict;
    }

    public void setCustomerDistrict(String customerDistrict) {
        CustomerDistrict = customerDistrict;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String[] getStorePhotoList() {
        return StorePhotoList;
    }

    /**
     * Stores the caller's array itself, so later writes to that array show through
     * getStorePhotoList.
     */
    public void setStorePhotoList(String[] storePhotoList) {
        StorePhotoList = storePhotoList;
    }

    /**
     * 判断是否全部输入框输入
     * @return
     */
    public boolean isInputAll(){
        // All six conditions must hold: channel type, name, province, city and address non-empty,
        // and at least one photo. District and coordinates are optional. Because &&
        // short-circuits, a null array is caught before its length is read.
        return !MTextUtils.isEmpty(getChannelType())&&
                !MTextUtils.isEmpty(getCustomerName())&&
                !MTextUtils.isEmpty(getCustomerProvince())&&
                !MTextUtils.isEmpty(getCustomerCity())&&
                !MTextUtils.isEmpty(getCustomerAddress())&&
                getStorePhotoList()!=null&&getStorePhotoList().length>0;
    }

    /**
     * 判断是否又数据
     * @return
     */
    public boolean isHaveData(){
        // True as soon as one item is present: a non-empty channel type, name, province or
        // address, or one or more photos. City and district are not read, so an instance with only
        // a city set returns false.
        return !MTextUtils.isEmpty(getChannelType())||
                !MTextUtils.isEmpty(getCustomerName())||
                !MTextUtils.isEmpty(getCustomerProvince())||
                !MTextUtils.isEmpty(getCustomerAddress())||
                (getStorePhotoList()!=null&&getStorePhotoList().length>=1);
    }

    public boolean isSame(CustomerBaseAddModel model) {
        // Photos are compared first by count, then position by position, so the same strings in
        // another order differ. For example, [a, b] against [b, a] fails at index 0. Both arrays
        // and every element on this side must be non-null.
        if (getStorePhotoList().length!=model.getStorePhotoList().length){
            return  false;
        }
        for (int i = 0;i<getStorePhotoList().length;i++){
            if (!getStorePhotoList()[i].equals(model.getStorePhotoList()[i])){
                return  false;
            }
        }
        // Next, five text fields are compared with String.equals and both coordinates exactly;
        // CustomerId and ChannelType are not compared. Each of the five strings on this object
        // must be non-null.
        return getCustomerName().equals(model.getCustomerName())
                &&getCustomerProvince().equals(model.getCustomerProvince())
                &&getCustomerCity().equals(model.getCustomerCity())
                &&getCustomerDistrict().equals(model.getCustomerDistrict())
                &&getCustomerAddress().equals(model.getCustomerAddress())
                &&getCustomerLng()==model.getCustomerLng()
                &&getCustomerLat()==model.getCustomerLat();
    }
    /**
     * Runs the same photo and text checks as isSame but ignores latitude and longitude. Two
     * entries at different positions with equal text and photos therefore compare equal.
     */
    public boolean isBaseSame(CustomerBaseAddModel model) {
        if (getStorePhotoList().length!=model.getStorePhotoList().length){
            return  false;
        }
        for (int i = 0;i<getStorePhotoList().length;i++){
            if (!getStorePhotoList()[i].equals(model.getStorePhotoList()[i])){
                return  false;
            }
        }
        return getCustomerName().equals(model.getCustomerName())
                &&getCustomerProvince().equals(model.getCustomerProvince())
                &&getCustomerCity().equals(model.getCustomerCity())
                &&getCustomerDistrict().equals(model.getCustomerDistrict())
                &&getCustomerAddress().equals(model.getCustomerAddress());
    }

    /**
     * Returns the serialVersionUID digits as text, so it has to stay in step with the long
     * constant above.
     */
    public static String getSerialVersionUID() {
        return "-6020151405557671482";
    }
}
