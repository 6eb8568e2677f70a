/*
 * Holds one farmer record as a serializable set of mostly string fields, most of them readable
 * both as public fields and through plain getter and setter pairs. No method validates, converts
 * or copies anything. Each setter stores the given reference and each getter returns it as held,
 * so areas, status codes and region ids stay strings that callers must parse or compare
 * themselves. UserModel keeps an instance of this class in a field, so the same object can be
 * reached and changed through either path.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 农户
 */
public class UserFarmerModel implements Serializable {

    /**
     * A fixed value lets Java serialization keep reading streams written before fields were added
     * or removed. Changing this number makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 574517625115978859L;

    /**
     * 主键
     */
    public String Id;

    /**
     * 姓名
     */
    public String FullName;

    /**
     * 负责人
     */
    public String TrueName;

    /**
     * 农户岗位
     */

    public String FarmerPost;

    /**
     * 线下门店名称
     */

    public String StoreName;
    /**
     * 种植作物
     */
    public String PlantingCrops;

    /**
     * 省份
     */

    public String ProvinceId;

    /**
     * 地区
     */
    public String CityId;

    /**
     * 地区
     */
    public String DistrictId;

    /**
     * 详细地址
     */
    public String Address;

    /**
     * 种植面积
     */
    public String PlantingArea;

    /**
     * 苗前
     */
    public String XmArea;

    /**
     * 苗后
     */
    public String YmArea;

    /**
     * 玉米种植面积
     */

    public String SdArea;

    /**
     * 其他面积
     */
    public String QtArea;

    /**
     * 联系人
     */
    public String Name;

    /**
     * 手机
     */
    public String Mobile;

    /**
     * 业务区域
     */
    public String ViewPermission;

    /**
     * 储存商
     */
    public String ParentCompany;

    /**
     * 是否高端 0否，1是
     */
    public String HighMode;

    /**
     * Unlike almost every other field, this one is private, so code outside the class reaches it
     * only through getTel and setTel. It is still written and read by serialization like the
     * public fields.
     */
    private String Tel;

    /**
     * 是否有效 0未审核，1审核通过，-1审核未通过
     */
    public String IsValid;

    /**
     * 拒绝原因
     */
    public String RefuseReason;

    /**
     * 删除标识  0删除，1启用
     */
    public String DelFlag;

    /**
     * 创建时间
     */
    public String CreateTime;

    /**
     * 创建人
     */
    public String CreateMan;

    /**
     * 类型
     */
    private String Channel = "";

    /**
     * 是否为高端模式0否  1是
     */
    public String IsHighMode;

    /*
     * 植保建议处方商品列表
     */
    public List<ProductModel> productList;

    public void setId(String value) {
        this.Id = value;
    }

    public String getId() {
        return Id;
    }

    public void setTrueName(String value) {
        this.TrueName = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing items through the result
     * changes this record. On a newly constructed object it is null until setProductList is
     * called.
     */
    public List<ProductModel> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setProductList(List<ProductModel> productList) {
        this.productList = productList;
    }

    public void setStoreName(String value) {
        this.StoreName = value;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setFarmerPost(String value) {
        this.FarmerPost = value;
    }

    public String getFarmerPost() {
        return FarmerPost;
    }

    /**
     * Province, city and district ids are set independently, and nothing here checks that the
     * district belongs to the city or the city to the province.
     */
    public void setProvinceId(String value) {
        this.ProvinceId = value;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setCityId(String value) {
        this.CityId = value;
    }

    public String getCityId() {
        return CityId;
    }

    public void setDistrictId(String value) {
        this.DistrictId = value;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setPlantingArea(String value) {
        this.PlantingArea = value;
    }

    public String getPlantingArea() {
        return PlantingArea;
    }

    public void setPlantingCrops(String value) {
        this.PlantingCrops = value;
    }

    public String getPlantingCrops() {
        return PlantingCrops;
    }

    /**
     * The area fields are strings, so totals need explicit parsing by the caller. For example,
     * XmArea "10" plus YmArea "5" joined as strings gives "105", not 15.
     */
    public void setXmArea(String value) {
        this.XmArea = value;
    }

    public String getXmArea() {
        return XmArea;
    }

    public void setYmArea(String value) {
        this.YmArea = value;
    }

    public String getYmArea() {
        return YmArea;
    }

    public void setSdArea(String value) {
        this.SdArea = value;
    }

    public String getSdArea() {
        return SdArea;
    }

    public void setQtArea(String value) {
        this.QtArea = value;
    }

    public String getQtArea() {
        return QtArea;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return Name;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setViewPermission(String value) {
        this.ViewPermission = value;
    }

    public String getViewPermission() {
        return ViewPermission;
    }

    /**
     * HighMode and IsHighMode are separate fields with separate accessors. Setting one leaves the
     * other unchanged, so code that reads the other flag will not see this value.
     */
    public void setHighMode(String value) {
        this.HighMode = value;
    }

    public String getHighMode() {
        return HighMode;
    }

    /**
     * Per the field's comment the status is the string "0", "1" or "-1", so checks must use
     * String.equals, and null means no status was set.
     */
    public void setIsValid(String value) {
        this.IsValid = value;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setRefuseReason(String value) {
        this.RefuseReason = value;
    }

    public String getRefuseReason() {
        return RefuseReason;
    }

    /**
     * Per the field's comment, "0" marks a deleted record and "1" an enabled one. Both are
     * strings, so compare with equals.
     */
    public void setDelFlag(String value) {
        this.DelFlag = value;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String value) {
        this.CreateMan = value;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setParentCompany(String value) {
        this.ParentCompany = value;
    }

    public String getParentCompany() {
        return ParentCompany;
    }

    /**
     * Channel starts as "" rather than null on a newly constructed object. An object deserialized
     * from a stream that lacks this field gets null instead, because field initializers do not run
     * during Java deserialization; setChannel(null) also yields null.
     */
    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getIsHighMode() {
        return IsHighMode;
    }

    public void setIsHighMode(String isHighMode) {
        IsHighMode = isHighMode;
    }

}
