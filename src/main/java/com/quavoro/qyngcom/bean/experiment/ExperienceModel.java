/*
 * Carries the full record of one field experiment as a serializable bean: location and address,
 * people involved, spraying and water settings, field conditions, status and timing, and customer,
 * retailer and farmer contacts. Besides these flat text and integer fields it holds seven child
 * lists (drugs, items, assistants, weather, grass, main drugs, pictures), which are written along
 * with it when it is serialized. Getters and setters only read or write a field and check, convert
 * or compute nothing, so every value, including each list, is null until set.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.List;

/**
 * Field names start with capitals and pair one to one with their getters and setters. Because the
 * serialization id is fixed, a renamed field reads back as null from older serialized data instead
 * of failing.
 */
public class ExperienceModel implements Serializable {

    /**
     * Fixed serialization id, also returned as text by getSerialVersionUID; change both together
     * or neither.
     */
    private static final long serialVersionUID = -797764451287617351L;
    /**
     * Id
     */

    private String Id;
    /**
     * 试验名称
     */

    private String Purpose;
    /**
     * 试验用药
     */

    private String Drug;
    /**
     * 经度
     */

    private String Longitude;
    /**
     * 纬度
     */

    private String Latitude;
    /**
     * 经纬度地址
     */

    private String Address;
    /**
     * 选择的地址
     */

    private String SelectAddress;
    /**
     * 试验人员
     */

    private String DutyPerson;
    /**
     * 参与人员
     */

    private String AssistPerson;
    /**
     * 客户名称
     */

    private String CustomerName;
    /**
     * 药剂名称
     */

    private String MedicineName;
    /**
     * 天气信息
     */

    private String Weather;
    /**
     * 喷施设置
     */

    private String DoesSetting;
    /**
     * 用水设置
     */

    private String WaterSetting;
    /**
     * 喷施面积
     */

    private String SprayingArea;
    /**
     * 喷施器械
     */

    private String SprayingDevice;
    /**
     * 作物
     */

    private String FieldCrops;
    /**
     * 品种
     */

    private String FieldVarieties;
    /**
     * 作物期龄
     */

    private String FieldAge;
    /**
     * 杂草密度
     */

    private String FieldWeedDensity;
    /**
     * 土壤质地
     */

    private String FieldSoilTextture;
    /**
     * 水分
     */

    private String FieldSoilMoisture;
    /**
     * 草相
     */

    private String FieldGrass;
    /**
     * 状态
     * (来源于码表)，星柚试验不显示，静天未试验,静天试验中,静天试验过期(今天以前)
     */

    private String Status;
    /**
     * 拖延理由
     */

    private String DropReason;
    /**
     * 拖延实际时间
     */

    private String OperateTime;
    /**
     * 客户相关-姓名
     */

    private String AboutCustomerName;
    /**
     * 客户相关-电话
     */

    private String AboutCustomerTel;
    /**
     * 客户相关-备注
     */

    private String AboutCustomerRemark;
    /**
     * 经销商相关-姓名
     */

    private String AboutRetailerName;
    /**
     * 经销商相关-电话
     */

    private String AboutRetailerTel;
    /**
     * 经销商相关-备注
     */

    private String AboutRetailerRemark;
    /**
     * 合作农户
     */

    private String AboutFarmerName;
    /**
     * 农户相关-电话
     */

    private String AboutFarmerTel;
    /**
     * 农户相关-农户构成
     */

    private String AboutFarmerStruct;
    /**
     * 农户相关-备注
     */

    private String AboutFarmerRemark;
    /**
     * 试验类型 RCNB
     * (来源于码表)
     * RCNB 任务/新品/赠药
     */

    private String ExperienceType;
    /**
     * 下季将要种植的作物
     */

    private String NextCorp;
    /**
     * 解锁按钮
     * (来源于码表)
     * 1/0
     */

    private Integer Unlock;
    /**
     * 是否删除 0|1
     */

    private Integer DelFlag;
    /**
     * 修改人
     */

    private Integer CreateMan;
    /**
     * 创建时间
     */

    private String CreateTime;
    /**
     * 修改时间
     */

    private String ModifyTime;

    /**
     * Integer flag with no documented range. Like every boxed field here it may be null, so
     * unboxing it into an int throws NullPointerException.
     */
    private Integer IsComment;
    /**
     * 开始试验时间
     */
    private String BeginTime;
    /**
     * 结束试验时间
     */
    private String EndTime;
    /**
     * 负责人姓名
     */
    private String CreateManName;
    /**
     * 用水来源
     */
    private String WaterSource;
    /**
     * 用水清洁度
     */
    private String WaterClear;

    /**
     * 试验场景
     */
    private List<ExperienceDrugModel> DrugList;
    /**
     * 试验车牌
     */
    private List<ExperienceItemModel> ItemList;

    /**
     * Child list of assistant records. The element type must be serializable for this object to
     * serialize.
     */
    private List<ExperienceAssistModel> AssistList;

    /**
     * Child list of weather records. Each carries its own ExperienceId as an Integer, while this
     * class holds Id as a String.
     */
    private List<ExperienceWeatherModel> WeatherList;
    /**
     * 主栽培草
     */
    private List<ExperienceGrassModel> GrassList;
    /**
     * Main-drug records, each of which may itself contain a location list, so serializing an
     * experiment walks two levels of nested lists.
     */
    private List<ExperienceMainDrugModel> MainDrugList;

    /**
     * Picture records. ImageListModel can wrap a list of the same type and convert it to item
     * picture models.
     */
    private List<ExperiencePicModel> PicList;


    /**
     * Id is text here, but child records hold ExperienceId as an Integer. Matching them needs a
     * conversion such as Integer.parseInt, which throws on null or non-numeric ids.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }


    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }


    public String getDrug() {
        return Drug;
    }

    public void setDrug(String Drug) {
        this.Drug = Drug;
    }


    /**
     * Longitude and latitude are kept as text exactly as supplied, with no parsing or range check.
     * A caller doing arithmetic must parse them and handle null or malformed values.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }


    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }


    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }


    public String getSelectAddress() {
        return SelectAddress;
    }

    public void setSelectAddress(String SelectAddress) {
        this.SelectAddress = SelectAddress;
    }


    public String getDutyPerson() {
        return DutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.DutyPerson = dutyPerson;
    }


    /**
     * DutyPerson and AssistPerson are free text, kept apart from the AssistList records; setting
     * one never updates the other.
     */
    public String getAssistPerson() {
        return AssistPerson;
    }

    public void setAssistPerson(String assistPerson) {
        this.AssistPerson = assistPerson;
    }


    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }


    public String getMedicineName() {
        return MedicineName;
    }

    public void setMedicineName(String MedicineName) {
        this.MedicineName = MedicineName;
    }


    public String getWeather() {
        return Weather;
    }

    public void setWeather(String Weather) {
        this.Weather = Weather;
    }


    public String getDoesSetting() {
        return DoesSetting;
    }

    public void setDoesSetting(String doesSetting) {
        this.DoesSetting = doesSetting;
    }


    public String getWaterSetting() {
        return WaterSetting;
    }

    public void setWaterSetting(String waterSetting) {
        this.WaterSetting = waterSetting;
    }


    public String getSprayingArea() {
        return SprayingArea;
    }

    public void setSprayingArea(String sprayingArea) {
        this.SprayingArea = sprayingArea;
    }


    public String getSprayingDevice() {
        return SprayingDevice;
    }

    public void setSprayingDevice(String sprayingDevice) {
        this.SprayingDevice = sprayingDevice;
    }


    public String getFieldCrops() {
        return FieldCrops;
    }

    public void setFieldCrops(String FieldCrops) {
        this.FieldCrops = FieldCrops;
    }


    public String getFieldVarieties() {
        return FieldVarieties;
    }

    public void setFieldVarieties(String FieldVarieties) {
        this.FieldVarieties = FieldVarieties;
    }


    public String getFieldAge() {
        return FieldAge;
    }

    public void setFieldAge(String fieldAge) {
        this.FieldAge = fieldAge;
    }


    public String getFieldWeedDensity() {
        return FieldWeedDensity;
    }

    public void setFieldWeedDensity(String FieldWeedDensity) {
        this.FieldWeedDensity = FieldWeedDensity;
    }


    public String getFieldSoilTextture() {
        return FieldSoilTextture;
    }

    public void setFieldSoilTextture(String FieldSoilTextture) {
        this.FieldSoilTextture = FieldSoilTextture;
    }


    public String getFieldSoilMoisture() {
        return FieldSoilMoisture;
    }

    public void setFieldSoilMoisture(String FieldSoilMoisture) {
        this.FieldSoilMoisture = FieldSoilMoisture;
    }


    public String getFieldGrass() {
        return FieldGrass;
    }

    public void setFieldGrass(String FieldGrass) {
        this.FieldGrass = FieldGrass;
    }


    /**
     * Returns the stored status text as is. This class performs no code-table lookup or date
     * comparison for the states named in the field note.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }


    public String getDropReason() {
        return DropReason;
    }

    public void setDropReason(String DropReason) {
        this.DropReason = DropReason;
    }


    public String getOperateTime() {
        return OperateTime;
    }

    public void setOperateTime(String OperateTime) {
        this.OperateTime = OperateTime;
    }


    public String getAboutCustomerName() {
        return AboutCustomerName;
    }

    public void setAboutCustomerName(String AboutCustomerName) {
        this.AboutCustomerName = AboutCustomerName;
    }


    public String getAboutCustomerTel() {
        return AboutCustomerTel;
    }

    public void setAboutCustomerTel(String AboutCustomerTel) {
        this.AboutCustomerTel = AboutCustomerTel;
    }


    public String getAboutCustomerRemark() {
        return AboutCustomerRemark;
    }

    public void setAboutCustomerRemark(String AboutCustomerRemark) {
        this.AboutCustomerRemark = AboutCustomerRemark;
    }


    public String getAboutRetailerName() {
        return AboutRetailerName;
    }

    public void setAboutRetailerName(String AboutRetailerName) {
        this.AboutRetailerName = AboutRetailerName;
    }


    public String getAboutRetailerTel() {
        return AboutRetailerTel;
    }

    public void setAboutRetailerTel(String AboutRetailerTel) {
        this.AboutRetailerTel = AboutRetailerTel;
    }


    public String getAboutRetailerRemark() {
        return AboutRetailerRemark;
    }

    public void setAboutRetailerRemark(String AboutRetailerRemark) {
        this.AboutRetailerRemark = AboutRetailerRemark;
    }


    public String getAboutFarmerName() {
        return AboutFarmerName;
    }

    public void setAboutFarmerName(String AboutFarmerName) {
        this.AboutFarmerName = AboutFarmerName;
    }


    public String getAboutFarmerTel() {
        return AboutFarmerTel;
    }

    public void setAboutFarmerTel(String AboutFarmerTel) {
        this.AboutFarmerTel = AboutFarmerTel;
    }


    public String getAboutFarmerStruct() {
        return AboutFarmerStruct;
    }

    public void setAboutFarmerStruct(String AboutFarmerStruct) {
        this.AboutFarmerStruct = AboutFarmerStruct;
    }


    public String getAboutFarmerRemark() {
        return AboutFarmerRemark;
    }

    public void setAboutFarmerRemark(String AboutFarmerRemark) {
        this.AboutFarmerRemark = AboutFarmerRemark;
    }


    public String getExperienceType() {
        return ExperienceType;
    }

    public void setExperienceType(String ExperienceType) {
        this.ExperienceType = ExperienceType;
    }


    public String getNextCorp() {
        return NextCorp;
    }

    public void setNextCorp(String NextCorp) {
        this.NextCorp = NextCorp;
    }


    /**
     * Unlock is documented as 1/0 but held as an Integer. A null value unboxed in an int
     * comparison throws NullPointerException, so compare with equals or check for null first.
     */
    public Integer getUnlock() {
        return Unlock;
    }

    public void setUnlock(Integer unlock) {
        this.Unlock = unlock;
    }


    /**
     * DelFlag is only stored here; no getter in this class filters out records flagged as deleted.
     */
    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer DelFlag) {
        this.DelFlag = DelFlag;
    }


    public Integer getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(Integer CreateMan) {
        this.CreateMan = CreateMan;
    }


    /**
     * Times are stored as strings, and no format is enforced here; parsing and null handling are
     * up to the caller.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }


    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String ModifyTime) {
        this.ModifyTime = ModifyTime;
    }


    /**
     * Returns the stored list itself, not a copy, so callers that add or remove entries change
     * this experiment. It is null if never set.
     */
    public List<ExperienceMainDrugModel> getMainDrugList() {
        return MainDrugList;
    }

    /**
     * Stores the given list reference without copying; passing null clears it.
     */
    public void setMainDrugList(List<ExperienceMainDrugModel> mainDrugList) {
        MainDrugList = mainDrugList;
    }

    public List<ExperiencePicModel> getPicList() {
        return PicList;
    }

    public void setPicList(List<ExperiencePicModel> picList) {
        PicList = picList;
    }

    /**
     * DrugList is separate from MainDrugList and holds ExperienceDrugModel entries. Their setters
     * are independent, and neither list is filled from the other.
     */
    public List<ExperienceDrugModel> getDrugList() {
        return DrugList;
    }

    public void setDrugList(List<ExperienceDrugModel> drugList) {
        DrugList = drugList;
    }

    /**
     * Returns the stored item list directly; it is null until set.
     */
    public List<ExperienceItemModel> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ExperienceItemModel> itemList) {
        ItemList = itemList;
    }

    public List<ExperienceAssistModel> getAssistList() {
        return AssistList;
    }

    public void setAssistList(List<ExperienceAssistModel> assistList) {
        AssistList = assistList;
    }

    /**
     * Returns the weather child list, which is separate from the single Weather text field;
     * neither is derived from the other.
     */
    public List<ExperienceWeatherModel> getWeatherList() {
        return WeatherList;
    }

    public void setWeatherList(List<ExperienceWeatherModel> weatherList) {
        WeatherList = weatherList;
    }

    /**
     * Returns GrassList as stored; it is independent of the FieldGrass text field.
     */
    public List<ExperienceGrassModel> getGrassList() {
        return GrassList;
    }

    public void setGrassList(List<ExperienceGrassModel> grassList) {
        GrassList = grassList;
    }

    public Integer getIsComment() {
        return IsComment;
    }

    public void setIsComment(Integer isComment) {
        IsComment = isComment;
    }

    /**
     * BeginTime and EndTime are plain text with no ordering enforced between them, so an end
     * earlier than the begin is accepted.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * CreateManName is stored separately from the numeric CreateMan; setting one does not update
     * the other.
     */
    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    public String getWaterSource() {
        return WaterSource;
    }

    public void setWaterSource(String waterSource) {
        WaterSource = waterSource;
    }

    public String getWaterClear() {
        return WaterClear;
    }

    public void setWaterClear(String waterClear) {
        WaterClear = waterClear;
    }

    /**
     * Static accessor returning the serialization id as decimal text, which matches the constant
     * above only while both are edited together.
     */
    public static String getSerialVersionUID() {
        return "-797764451287617351";
    }
}
