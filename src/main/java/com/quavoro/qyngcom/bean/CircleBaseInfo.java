/*
 * Holds one serializable customer record with identity, region, contact, location, crop areas,
 * counts, images, products, addresses and bank accounts. Getters differ in how they treat missing
 * data. Several text getters return "" when MTextUtils.isEmpty reports the field empty, and
 * longitude and latitude return "0". The image and product lists are created empty on first read.
 * The remaining getters return the field as stored, possibly null. getUserQrName picks a display
 * name based on the group type.
 */
package com.quavoro.qyngcom.bean;

import android.text.TextUtils;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleBaseInfo implements Serializable {


    /**
     * getUserQrName compares this value with "经销商" to decide whether Name or UserName comes first.
     */
    String CircleGroupType;//客户分组类型
    String OrgType;
    String Pid;
    String Code;
    String Name;
    String PostName;//岗位编码
    /**
     * RootAddress is kept as a single string. Province, City and Area are stored separately and
     * are not derived from it in this class.
     */
    String RootAddress;//所属区域  格式  四川省-成都市-新都区
    /**
     * The int Id defaults to 0 when unset, unlike the String ids of the picture records.
     */
    int Id;
    /**
     * Areas are kept as strings and never parsed here. Their getters return "" for empty values.
     */
    String FarmArea;    //	农场面积
    String WheatArea;    //	小麦面积
    String CornArea;    //	玉米面积
    String RiceArea;    //	水稻面积
    String Tel;//电话
    String Address;//详细地址
    /**
     * Coordinates are strings, and their getters default to "0", so a caller parsing them to a
     * number gets 0 instead of an error on an empty value.
     */
    String Longitude;//经度
    String Latitude;//纬度
    String RoleType;//角色类型
    String UserName;
    String HeadPic;//头像
    String CreateTime;
    /**
     * Counts are strings, returned exactly as stored, so they may be null.
     */
    String RetailerNum;
    String DistributorNum;
    String RealRetailerNum;
    String RealDistributorNum;

    /**
     * Nests further records of the same type. Its getter does not create the list lazily, so it
     * can return null.
     */
    List<CircleBaseInfo> CopyCircleArray;
    List<CircleBaseInfoPic> ImgList;
    String Framework;
    String CreateMan;
    List<ProductModel> ProductList;
    /**
     * IsRootParent is an int flag that reads 0 when never set.
     */
    private int IsRootParent;
    String RootCode;
    String parentName;
    String dutyPerson;
    String TaxCode;//税号
    private String Province;//省
    private String City;//市
    private String Area;//区


    /**
     * Both lists are returned as stored, so either can be null.
     */
    ArrayList<CircleAddressModel> circleAddresses;
    ArrayList<CircleBankModel> bankLists;

    /**
     * 客户类型
     */
    String PlatformType;

    /**
     * 客户等级
     */
    public String CircleLevel;

    /**
     * Returning "" for an empty phone lets callers show the value without a null check. The same
     * pattern applies to the other text getters that use MTextUtils.
     */
    public String getTel() {
        return MTextUtils.isEmpty(Tel) ? "" : Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getName() {
        return MTextUtils.isEmpty(Name) ? "" : Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<CircleBaseInfoPic> getImgList() {
        // The list is created once and stored in the field, so later reads return the same list
        // and items added to it stay in the record. After setImgList(null), the next read creates
        // a new empty list.
        if (ImgList == null)
            ImgList = new ArrayList<>();
        return ImgList;
    }

    public void setImgList(List<CircleBaseInfoPic> imgList) {
        ImgList = imgList;
    }

    public List<ProductModel> getProductList() {
        // Works like the image list: an empty list is created once, stored and returned on every
        // later read.
        if (ProductList == null) {
            ProductList = new ArrayList<>();
        }
        return ProductList;
    }

    public void setProductList(List<ProductModel> productList) {
        ProductList = productList;
    }

    public String getRoleType() {
        return MTextUtils.isEmpty(RoleType) ? "" : RoleType;
    }

    public void setRoleType(String roleType) {
        RoleType = roleType;
    }

    public String getLongitude() {
        // With Longitude null or empty this returns "0", not "".
        return MTextUtils.isEmpty(Longitude) ? "0" : Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return MTextUtils.isEmpty(Latitude) ? "0" : Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getUserName() {
        return MTextUtils.isEmpty(UserName) ? "" : UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPostName() {
        return MTextUtils.isEmpty(PostName) ? "" : PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getAddress() {
        return MTextUtils.isEmpty(Address) ? "" : Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFarmArea() {
        return MTextUtils.isEmpty(FarmArea) ? "" : FarmArea;
    }

    public void setFarmArea(String farmArea) {
        FarmArea = farmArea;
    }

    public String getWheatArea() {
        return MTextUtils.isEmpty(WheatArea) ? "" : WheatArea;
    }

    public void setWheatArea(String wheatArea) {
        WheatArea = wheatArea;
    }

    public String getCornArea() {
        return MTextUtils.isEmpty(CornArea) ? "" : CornArea;
    }

    public void setCornArea(String cornArea) {
        CornArea = cornArea;
    }

    public String getRiceArea() {
        return MTextUtils.isEmpty(RiceArea) ? "" : RiceArea;
    }

    public void setRiceArea(String riceArea) {
        RiceArea = riceArea;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getOrgType() {
        return OrgType;
    }

    public void setOrgType(String orgType) {
        OrgType = orgType;
    }

    public String getCircleGroupType() {
        return CircleGroupType;
    }

    public void setCircleGroupType(String circleGroupType) {
        CircleGroupType = circleGroupType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRootAddress() {
        return RootAddress;
    }

    public void setRootAddress(String rootAddress) {
        RootAddress = rootAddress;
    }

    public String getRetailerNum() {
        return RetailerNum;
    }

    public void setRetailerNum(String retailerNum) {
        RetailerNum = retailerNum;
    }

    public String getDistributorNum() {
        return DistributorNum;
    }

    public void setDistributorNum(String distributorNum) {
        DistributorNum = distributorNum;
    }

    public String getRealRetailerNum() {
        return RealRetailerNum;
    }

    public void setRealRetailerNum(String realRetailerNum) {
        RealRetailerNum = realRetailerNum;
    }

    public String getRealDistributorNum() {
        return RealDistributorNum;
    }

    public void setRealDistributorNum(String realDistributorNum) {
        RealDistributorNum = realDistributorNum;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDutyPerson() {
        return dutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.dutyPerson = dutyPerson;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }


    /**
     * SaleProduct is declared among the methods, is returned raw and may be null.
     */
    private String SaleProduct;

    public String getSaleProduct() {
        return SaleProduct;
    }

    public void setSaleProduct(String saleProduct) {
        SaleProduct = saleProduct;
    }

    public String getFramework() {
        return Framework;
    }

    public void setFramework(String framework) {
        Framework = framework;
    }

    public int getIsRootParent() {
        return IsRootParent;
    }

    public void setIsRootParent(int isRootParent) {
        IsRootParent = isRootParent;
    }

    public String getRootCode() {
        return RootCode;
    }

    public void setRootCode(String rootCode) {
        RootCode = rootCode;
    }

    public List<CircleBaseInfo> getCopyCircleArray() {
        return CopyCircleArray;
    }

    public void setCopyCircleArray(List<CircleBaseInfo> copyCircleArray) {
        CopyCircleArray = copyCircleArray;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public void setTaxCode(String taxCode) {
        TaxCode = taxCode;
    }

    public ArrayList<CircleAddressModel> getCircleAddresses() {
        return circleAddresses;
    }

    public void setCircleAddresses(ArrayList<CircleAddressModel> circleAddresses) {
        this.circleAddresses = circleAddresses;
    }

    public ArrayList<CircleBankModel> getBankLists() {
        return bankLists;
    }

    public void setBankLists(ArrayList<CircleBankModel> bankLists) {
        this.bankLists = bankLists;
    }

    public String getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(String platformType) {
        PlatformType = platformType;
    }

    public String getCircleLevel() {
        return CircleLevel;
    }

    public void setCircleLevel(String circleLevel) {
        CircleLevel = circleLevel;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        HeadPic = headPic;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    /**
     * 经销商优先取名称，其他客户优先取用户名
     */
    public String getUserQrName() {
        // A null CircleGroupType is handled like any non-经销商 type. This method reads the
        // raw fields rather than the "" defaulting getters. If both are empty it returns the
        // fallback as is: with Name "" and UserName null, a 经销商 gets null.
        if ("经销商".equals(CircleGroupType)) {
            // For example, with Name "A" and UserName "B", a 经销商 gets "A" and every other group,
            // including null, gets "B".
            if (TextUtils.isEmpty(this.Name))
                return this.UserName;
            else
                return this.Name;
        } else {
            if (TextUtils.isEmpty(this.UserName))
                return this.Name;
            else
                return this.UserName;
        }
    }
}
