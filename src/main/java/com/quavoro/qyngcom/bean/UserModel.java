/*
 * Describes a user account as one object that is both Java-serialized and stored as a row of the
 * xUtils "UserModel" table, keyed by a string Id that is not generated on insert and so must be
 * assigned before saving. Alongside profile fields, it holds one nested model per user kind
 * (agriculture, distributor, farmer, retailer), circle membership data and an authorization
 * object. It also implements the person-picker sort interface, mapping getName to the nickname and
 * getUserId to the id. Several accessors derive values rather than return fields: the nickname
 * falls back to "", the shown user type prefers UserType2, and the circle list is handed out as a
 * fresh copy.
 */
package com.quavoro.qyngcom.bean;

import android.text.TextUtils;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.ChoosePersonBaseActivity;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登陆用户
 */
@Table(name = "UserModel")
public class UserModel implements Serializable, ChoosePersonBaseActivity.SortModeInterface {

    /**
     * These are named int codes 0, 1 and 2. CircleState is a plain int that starts at 0, which
     * equals CIRCLE_STATE_AVALIBLE, and nothing in this class rejects values outside these three.
     */
    public static final int CIRCLE_STATE_AVALIBLE = 0;
    public static final int CIRCLE_STATE_WAITING = 1;
    public static final int CIRCLE_STATE_CIRCLED = 2;
    /**
     * 签名
     */
    public String token;

    /**
     * 用户ID
     */
    @Id
    @NoAutoIncrement
    public String Id;

    /**
     * 姓名
     */
    public String FullName;

    /**
     * LoginName is a separate field from UserName, so setting one does not change the other.
     */
    public String LoginName;

    /**
     * 昵称
     */
    public String NickName;

    /**
     * 用户名
     */
    public String UserName;

    /**
     * 密码
     */
    public String Password;

    /**
     * 邮箱
     */
    public String Email;

    /**
     * 手机号码
     */
    public String Mobile;

    /**
     * 农业类用户（参考农户）
     */
    public UserAgricultureModel userAgricultureModel;
    /**
     * 分销商信息
     */
    public UserDistributorModel userDistributorModel;

    /**
     * 农户
     */
    public UserFarmerModel userFarmerModel;

    /**
     * 零售商信息
     */
    public UserRetailerModel userRetailerModel;

    /**
     * 用户类型(0 农户，1 Dealer账号，2 零售商)
     */
    public String UserType;

    /**
     * 角色编码
     */
    public String RoleType;

    /**
     * 拒绝原因
     */
    public String RefuseReason;

    /**
     * 性别
     */
    public String Sex;

    /**
     * 年龄
     */
    public String Age;

    /**
     * 头像地址
     */
    public String HeadPic;

    /**
     * 等级
     */
    public String UserLevel;

    /**
     * 积分
     */
    public String UserScore;

    /**
     * 省份
     */

    public String ProvinceId;

    /**
     * 市
     */

    public String CityId;

    /**
     * 区
     */

    public String DistrictId;

    /**
     * 公司名称
     */
    public String CompanyName;

    /**
     * 公司岗位
     */

    public String CompanyPost;

    /**
     * 经营面积（亩）
     */
    public String BusinessArea;

    /**
     * 个性签名
     */
    public String IndividualSignature;

    /**
     * 删除标识
     **/
    public String DelFlag;

    /**
     * 创建时间
     **/
    public String CreateTime;

    /**
     * 创建人
     **/
    public String CreateMan;


    /**
     * This field is package-private, so outside this package it is reached only through
     * getIsHighMode and setIsHighMode.
     */
    String IsHighMode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getId() {
        return Id;
    }

    public void setLoginName(String value) {
        this.LoginName = value;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setNickName(String value) {
        this.NickName = value;
    }

    /**
     * Returns "" in place of any value that MTextUtils.isEmpty reports as empty; otherwise it
     * returns the stored nickname unchanged.
     */
    public String getNickName() {
        if (MTextUtils.isEmpty(NickName))
            return "";
        return NickName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setPassword(String value) {
        this.Password = value;
    }

    public String getPassword() {
        return Password;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getEmail() {
        return Email;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public UserAgricultureModel getUseragriculturemodel() {
        return userAgricultureModel;
    }

    /**
     * The nested user-kind models are held by reference. Each setter replaces only its own
     * reference, and nothing here keeps just one of them set or clears the others.
     */
    public void setUseragriculturemodel(UserAgricultureModel userAgricultureModel) {
        this.userAgricultureModel = userAgricultureModel;
    }

    public UserDistributorModel getUserDistributorModel() {
        return userDistributorModel;
    }

    public void setUserDistributorModel(UserDistributorModel distributorModel) {
        this.userDistributorModel = distributorModel;
    }

    public UserFarmerModel getUserFarmerModel() {
        return userFarmerModel;
    }

    public void setUserFarmerModel(UserFarmerModel farmerModel) {
        this.userFarmerModel = farmerModel;
    }

    public UserRetailerModel getUserRetailerModel() {
        return userRetailerModel;
    }

    public void setUserRetailerModel(UserRetailerModel userRetailerModel) {
        this.userRetailerModel = userRetailerModel;
    }

    /**
     * Per the field's comment, UserType is a string code ("0", "1" or "2"). getShowUserType may
     * return UserType2 instead, so display code using it and callers of this getter can see
     * different values.
     */
    public void setUserType(String value) {
        this.UserType = value;
    }

    public String getUserType() {
        return UserType;
    }

    public void setRoleType(String value) {
        this.RoleType = value;
    }

    public String getRoleType() {
        return RoleType;
    }

    /**
     * Backed by the public IsValidate field declared further down the class.
     */
    public void setIsValidate(String value) {
        this.IsValidate = value;
    }

    public String getIsValidate() {
        return IsValidate;
    }

    public void setRefuseReason(String value) {
        this.RefuseReason = value;
    }

    public String getRefuseReason() {
        return RefuseReason;
    }

    public void setSex(String value) {
        this.Sex = value;
    }

    public String getSex() {
        return Sex;
    }

    public void setAge(String value) {
        this.Age = value;
    }

    public String getAge() {
        return Age;
    }

    public void setHeadPic(String value) {
        this.HeadPic = value;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setUserLevel(String value) {
        this.UserLevel = value;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserScore(String value) {
        this.UserScore = value;
    }

    public String getUserScore() {
        return UserScore;
    }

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

    public void setCompanyName(String value) {
        this.CompanyName = value;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyPost(String value) {
        this.CompanyPost = value;
    }

    public String getCompanyPost() {
        return CompanyPost;
    }

    public void setBusinessArea(String value) {
        this.BusinessArea = value;
    }

    public String getBusinessArea() {
        return BusinessArea;
    }

    public void setIndividualSignature(String value) {
        this.IndividualSignature = value;
    }

    public String getIndividualSignature() {
        return IndividualSignature;
    }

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


    private String UserType2;

    public String getUserType2() {
        return UserType2;
    }

    /**
     * Returns UserType2 when Android's TextUtils.isEmpty finds it neither null nor zero-length,
     * and falls back to UserType otherwise. For example, UserType2 "" with UserType "2" gives "2",
     * while any non-empty UserType2 wins even if UserType is set. UserType2 is private with no
     * setter, so its value can only come from deserialization or reflection-based mapping.
     */
    public String getShowUserType() {
        if (!TextUtils.isEmpty(UserType2)) {
            return UserType2;
        } else {
            return UserType;
        }
    }

    /**
     * 小头像地址
     */
    private String ThumbnailPicUrl;

    public String getThumbnailPicUrl() {
        return ThumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        this.ThumbnailPicUrl = thumbnailPicUrl;
    }

    @Override
    public String getName() {
        return getNickName();
    }

    @Override
    public String getUserId() {
        return getId();
    }

    /**
     * Always returns "", whatever Mobile holds, so the stored mobile number is not exposed through
     * this interface method.
     */
    @Override
    public String getPhone() {
        return "";
    }

    /**
     * Always returns null, so callers of this interface method must tolerate null.
     */
    @Override
    public String getPass() {
        return null;
    }

    /**
     * 角色名称
     **/
    private String RoleType2;

    public String getRoleType2() {
        return RoleType2;
    }

    public void setRoleType2(String roleType2) {
        this.RoleType2 = roleType2;
    }

    private int CircleState;

    public int getCircleState() {
        return CircleState;
    }

    public void setCircleState(int circleState) {
        CircleState = circleState;
    }

    public int getIsMask() {
        return IsMask;
    }

    public void setIsMask(int isMask) {
        IsMask = isMask;
    }

    /**
     * IsMask is public and also has accessors. It reads 0 when never set.
     */
    public int IsMask;

    /**
     * CurrentUserCircle and CurrentUserCircleList are separate fields. setCurrentUserCircle does
     * not touch the list that getCustomerModel reads.
     */
    CircleCommonModel CurrentUserCircle;

    public CircleCommonModel getCurrentUserCircle() {
        return CurrentUserCircle;
    }

    public void setCurrentUserCircle(CircleCommonModel currentUserCircle) {
        CurrentUserCircle = currentUserCircle;
    }

    /**
     * Returns the entry at index 0 of CurrentUserCircleList, or null when the list is null or
     * empty. For example, a list of two customers yields the first and ignores the second.
     */
    public CustomerModel getCustomerModel() {
        if (CurrentUserCircleList != null && CurrentUserCircleList.size() > 0) {
            return CurrentUserCircleList.get(0);
        }
        return null;
    }

    /**
     * This list is private with no setter, so it is filled only by deserialization or
     * reflection-based mapping. getCustomerModel and getCurrentUserCircleList are the accessors
     * here that read it.
     */
    private List<CustomerModel> CurrentUserCircleList;

    /**
     * Builds a new ArrayList on each call, empty when the field is null, so callers never get null
     * and adding or removing items leaves this object unchanged. The copy is shallow, so editing a
     * CustomerModel inside it still edits the shared element.
     */
    public List<CustomerModel> getCurrentUserCircleList() {
        List<CustomerModel> circleSimpleList = new ArrayList<>();
        if (CurrentUserCircleList != null) {
            circleSimpleList.addAll(CurrentUserCircleList);
        }
        return circleSimpleList;
    }

    private AuthorUser UserAuth;

    /**
     * The getter's name differs from the field's. There is no setter, and the result is null
     * unless the field was filled by deserialization or mapping.
     */
    public AuthorUser getAuth() {
        return UserAuth;
    }

    public String IsValidate;

    /**
     * FreeProductNumVisible is package-private and reads 0 when never set.
     */
    int FreeProductNumVisible;

    public int getFreeProductNumVisible() {
        return FreeProductNumVisible;
    }

    public void setFreeProductNumVisible(int freeProductNumVisible) {
        this.FreeProductNumVisible = freeProductNumVisible;
    }

    public String getIsHighMode() {
        return IsHighMode;
    }

    public void setIsHighMode(String isHighMode) {
        IsHighMode = isHighMode;
    }

    /**
     * Returns the digits of serialVersionUID as a hard-coded string. Editing either value does not
     * update the other, so the two must be changed together.
     */
    public static String getSerialversionuid() {
        return "3676417401067414336";
    }

    /**
     * 固定序列号
     */
    private static final long serialVersionUID = 3676417401067414336L;
}
