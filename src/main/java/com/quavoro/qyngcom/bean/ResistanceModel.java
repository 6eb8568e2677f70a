/*
 * Holds one resistance record (weed, crop, farmer, place, counts, pictures and drug list) as a
 * Serializable bean that xUtils stores in the ResistanceModel table, keyed by the string Id. As a
 * BaseMarkEntity it feeds a Baidu map: getPosition parses the Latitude and Longitude strings into
 * a LatLng, and getBitmapDescriptor picks the marker image from Type and the inherited isSelect
 * flag. Many text getters swap an empty field for "", and the three count getters swap it for "0".
 * The other getters return fields as set. equals treats records with the same Id or the same
 * coordinate strings as equal, and hashCode is a constant to match.
 */
package com.quavoro.qyngcom.bean;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.model.entity.BaseMarkEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/*抗性数据*/
@Table(name = "ResistanceModel")
public class ResistanceModel extends BaseMarkEntity implements Serializable {

    /**
     * Fixed version for Java serialization of the record. getSerialVersionUID returns it, and
     * getSerialversionuid returns the same digits as a hard-coded string, so a change here must be
     * made in both places.
     */
    private static final long serialVersionUID = 4375617847360824970L;
    public String Address;// 地址
    public String Area;// 面积
    private String BeginDate;
    private String City;
    public String CollectNum;// 收藏数
    private String CopyFlag;// 重复标识
    public String CreateMan;// 创建人
    public String CreateTime;// 创建时间
    public String CurrentStatus;// 当前状态
    public String DelFlag;// 删除标识
    private String District;// 区
    private String EndDate;
    public String FarmerAddress;// 农民地址
    public String FarmerName;// 农民姓名
    public String FarmerTel;// 农民电话
    public String GatherArea;// 采集面积
    public String GatherCrops;// 采集作物
    public String GatherNum;// 采集数量
    public String HarmAddress;// 危害地址
    public String HarmCrops;// 危害作物
    private String HeadPic;
    @Id
    @NoAutoIncrement
    public String Id;
    private String Keyword;
    public String Latitude;// 纬度
    public String Longitude;// 经度
    private String MyLatitude;
    private String MyLongitude;
    public String NickName;// 昵称
    private String Province;// 省
    public String ReplyNum;// 回复数
    /**
     * Drug list for the record, kept as the very list passed to setResistDrugs, so later changes
     * to that list show through here.
     */
    private List<ResistanceDruglistModel> ResistDrugs;
    private int ResistanceCount;
    private String Rlevel;
    private String RlevelTitel;
    private String RoleType;
    public String SortNo;
    public String Status;
    private int TStatistics;
    public String Type;// 类型，对应 ResistanceTypeEnum 的名称
    private String UserName;
    public String UserType;
    public String WeedCommonName;
    public String WeedName;
    /**
     * Picture entries of type ResistancePicsModel, stored and returned as the same list reference;
     * null until something sets it.
     */
    public List<ResistancePicsModel> PicList;

    public void setId(String Id) {
        this.Id = Id;
    }

    @Override
    public String getId() {
        return Id;
    }

    public void setWeedName(String WeedName) {
        this.WeedName = WeedName;
    }

    /**
     * Like every getter with this check, returns "" whenever MTextUtils.isEmpty reports the field
     * empty, so callers receive text rather than the empty value; the setter stores its argument
     * unchanged.
     */
    public String getWeedName() {
        if (MTextUtils.isEmpty(WeedName)) {
            return "";
        }
        return WeedName;
    }

    public void setWeedCommonName(String WeedCommonName) {
        this.WeedCommonName = WeedCommonName;
    }

    public String getWeedCommonName() {
        if (MTextUtils.isEmpty(WeedCommonName)) {
            return "";
        }
        return WeedCommonName;
    }

    public void setHarmCrops(String HarmCrops) {
        this.HarmCrops = HarmCrops;
    }

    public String getHarmCrops() {
        if (MTextUtils.isEmpty(HarmCrops)) {
            return "";
        }
        return HarmCrops;
    }

    public void setCurrentStatus(String CurrentStatus) {
        this.CurrentStatus = CurrentStatus;
    }

    public String getCurrentStatus() {
        if (MTextUtils.isEmpty(CurrentStatus)) {
            return "";
        }
        return CurrentStatus;
    }

    public void setReplyNum(String ReplyNum) {
        this.ReplyNum = ReplyNum;
    }

    /**
     * Counts fall back to "0" instead of "", so a missing reply count reads as zero; getCollectNum
     * and getZanNum follow the same rule.
     */
    public String getReplyNum() {
        if (MTextUtils.isEmpty(ReplyNum)) {
            return "0";
        }
        return ReplyNum;
    }

    public void setCollectNum(String CollectNum) {
        this.CollectNum = CollectNum;
    }

    public String getCollectNum() {
        if (MTextUtils.isEmpty(CollectNum)) {
            return "0";
        }
        return CollectNum;
    }

    public void setZanNum(String ZanNum) {
        this.ZanNum = ZanNum;
    }
    public String ZanNum;

    public String getZanNum() {
        if (MTextUtils.isEmpty(ZanNum)) {
            return "0";
        }
        return ZanNum;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * Returns the raw string with no empty fallback, as getLatitude does; getPosition parses
     * exactly what these two return.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getAddress() {
        if (MTextUtils.isEmpty(Address)) {
            return "";
        }
        return Address;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public List<ResistancePicsModel> getPicList() {
        return PicList;
    }

    public void setPicList(List<ResistancePicsModel> PicList) {
        this.PicList = PicList;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        if (MTextUtils.isEmpty(NickName)) {
            return "";
        }
        return NickName;
    }

    public String getUserType() {
        if (MTextUtils.isEmpty(UserType)) {
            return "";
        }
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getStatus() {
        if (MTextUtils.isEmpty(Status)) {
            return "";
        }
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * getType returns "" for an empty Type, but getBitmapDescriptor reads the Type field directly
     * and checks it with TextUtils.isEmpty.
     */
    public String getType() {
        if (MTextUtils.isEmpty(Type)) {
            return "";
        }
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setGatherCrops(String GatherCrops) {
        this.GatherCrops = GatherCrops;
    }

    public String getGatherCrops() {
        if (MTextUtils.isEmpty(GatherCrops)) {
            return "";
        }
        return GatherCrops;
    }

    public void setGatherNum(String GatherNum) {
        this.GatherNum = GatherNum;
    }

    public String getGatherNum() {
        if (MTextUtils.isEmpty(GatherNum)) {
            return "";
        }
        return GatherNum;
    }

    public void setGatherArea(String GatherArea) {
        this.GatherArea = GatherArea;
    }

    public String getGatherArea() {
        if (MTextUtils.isEmpty(GatherArea)) {
            return "";
        }
        return GatherArea;
    }

    public void setFarmerName(String FarmerName) {
        this.FarmerName = FarmerName;
    }

    public String getFarmerName() {
        if (MTextUtils.isEmpty(FarmerName)) {
            return "";
        }
        return FarmerName;
    }

    public void setFarmerTel(String FarmerTel) {
        this.FarmerTel = FarmerTel;
    }

    public String getFarmerTel() {
        if (MTextUtils.isEmpty(FarmerTel)) {
            return "";
        }
        return FarmerTel;
    }

    public void setFarmerAddress(String FarmerAddress) {
        this.FarmerAddress = FarmerAddress;
    }

    public String getFarmerAddress() {
        if (MTextUtils.isEmpty(FarmerAddress)) {
            return "";
        }
        return FarmerAddress;
    }

    /**
     * Plain int, so an unset count is 0 rather than null.
     */
    public int getResistanceCount() {
        return ResistanceCount;
    }

    public void setResistanceCount(int ResistanceCount) {
        this.ResistanceCount = ResistanceCount;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String HeadPic) {
        this.HeadPic = HeadPic;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getHarmAddress() {
        if (MTextUtils.isEmpty(HarmAddress)) {
            return "";
        }
        return HarmAddress;
    }

    public void setHarmAddress(String HarmAddress) {
        this.HarmAddress = HarmAddress;
    }

    public String getArea() {
        if (MTextUtils.isEmpty(Area)) {
            return "";
        }
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    /**
     * 获取位置
     */
    @Override
    public LatLng getPosition() {
        // Parses the two coordinate strings with Double.valueOf and builds the LatLng as
        // (latitude, longitude), so "34.5" and "113.2" give LatLng(34.5, 113.2). Both fields must
        // hold numeric text: other text throws NumberFormatException and null throws
        // NullPointerException, and neither is caught here.
        double la = Double.valueOf(getLatitude());
        double lo = Double.valueOf(getLongitude());
        return new LatLng(la, lo);
    }

    /**
     * Chooses the marker image from Type and the inherited isSelect flag. The 抗性反馈 type gets
     * map_dian_green_plus or map_dian_green_default. Any other named type, and any missing or
     * unknown Type, gets map_dian_plus or map_dian_default. In both pairs the plus image is used
     * when selected.
     */
    @Override
    public BitmapDescriptor getBitmapDescriptor(Context context) {
        // 0 means no icon chosen yet; it stays 0 when Type is empty and is reset to 0 when the
        // name lookup fails.
        int icon = 0;
        if (!TextUtils.isEmpty(Type)) {
            try {
                // This is the enum's built-in valueOf(String), which matches the constant name
                // exactly, so Type must hold text such as "抗性反馈", not a numeric code like "1". For
                // example, Type "抗性调查" with isSelect false lands on map_dian_default.
                if (ResistanceTypeEnum.valueOf(Type) == ResistanceTypeEnum.抗性反馈) {
                    if (isSelect) {
                        icon = R.drawable.map_dian_green_plus;
                    } else {
                        icon = R.drawable.map_dian_green_default;
                    }
                } else {
                    if (isSelect) {
                        icon = R.drawable.map_dian_plus;
                    } else {
                        icon = R.drawable.map_dian_default;
                    }
                }
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
                icon = 0;
            }
        }
        // Fallback for an empty or unknown Type, which picks the same drawables as the
        // non-feedback branch above.
        if (icon == 0) {
            return BitmapDescriptorFactory.fromResource(isSelect ? R.drawable.map_dian_plus : R.drawable.map_dian_default);
        } else {
            return BitmapDescriptorFactory.fromResource(icon);
        }
    }


    /**
     * Requires the exact same class, then returns true when the Ids match, two null Ids counting
     * as a match. Failing that, both coordinate strings must match, with null matching only null.
     * Coordinates compare as text, so "34.5" and "34.50" differ, while records with Ids "a" and
     * "b" but identical coordinate strings are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResistanceModel that = (ResistanceModel) o;
        // 同一 Id，或同一经纬度，视为相同
        if (null != Id ? Id.equals(that.Id) : that.Id == null) return true;
        return (null != Longitude ? Longitude.equals(that.Longitude) : that.Longitude == null) && (null != Latitude ? Latitude.equals(that.Latitude) : that.Latitude == null);
    }

    @Override
    public int hashCode() {
        // equals matches on the same Id or on the same coordinates, so only a value shared by
        // all records stays consistent with it.
        return 31;
    }

    /**
     * From here on the accessors pass fields through unchanged, with no empty-value fallback.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCopyFlag() {
        return CopyFlag;
    }

    public void setCopyFlag(String CopyFlag) {
        this.CopyFlag = CopyFlag;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String District) {
        this.District = District;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }


    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public List<ResistanceDruglistModel> getResistDrugs() {
        return ResistDrugs;
    }

    public void setResistDrugs(List<ResistanceDruglistModel> ResistDrugs) {
        this.ResistDrugs = ResistDrugs;
    }

    public String getRlevel() {
        return Rlevel;
    }

    public void setRlevel(String Rlevel) {
        this.Rlevel = Rlevel;
    }

    public String getRoleType() {
        return RoleType;
    }

    public void setRoleType(String RoleType) {
        this.RoleType = RoleType;
    }

    public int getTStatistics() {
        return TStatistics;
    }

    public void setTStatistics(int TStatistics) {
        this.TStatistics = TStatistics;
    }

    public String getRlevelTitel() {
        return RlevelTitel;
    }

    public void setRlevelTitel(String RlevelTitel) {
        this.RlevelTitel = RlevelTitel;
    }

    public String getMyLatitude() {
        return MyLatitude;
    }

    public void setMyLatitude(String MyLatitude) {
        this.MyLatitude = MyLatitude;
    }

    public String getMyLongitude() {
        return MyLongitude;
    }

    public void setMyLongitude(String MyLongitude) {
        this.MyLongitude = MyLongitude;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Text form of serialVersionUID, written as a literal rather than derived from the field.
     */
    public static String getSerialversionuid() {
        return "4375617847360824970";
    }
}
