/*
 * Carries the query sent to the server for resistance statistics. It holds region names, a
 * latitude and longitude box, a resistance type, drug, weed and level strings, a map zoom, the
 * user's own position and a user id. setFilter copies a ResFilterDto into it, reducing each
 * selection object to one string. resetFilter clears only the text filters. It leaves the box,
 * zoom, own position, district, user id and resistance type as they were.
 */
package com.quavoro.qyngcom.bean.resistance;

import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;

/**
 * 提交到服务器查询使用的查询条件类
 */
public class ResStatisticsDto {



    /**
     * Province : string
     * City : string
     * District : string
     * LatitudeBegin : 0
     * LatitudeEnd : 0
     * LongitudeBegin : 0
     * LongitudeEnd : 0
     * ResistanceType : 0
     * DrugName : string
     * WeedName : string
     * WeedCommonName : string
     * Rlevel : string
     * Zoom : 0
     */

    private String Province;
    private String City;
    private String District;
    /**
     * The Begin and End pairs bound the queried area. Nothing here checks that Begin is below End,
     * and all four default to 0.
     */
    private double LatitudeBegin;
    private double LatitudeEnd;
    private double LongitudeBegin;
    private double LongitudeEnd;
    private int ResistanceType;
    private String DrugName;
    private String WeedName;
    private String WeedCommonName;
    private String Rlevel;
    private float Zoom;
    private double MyLatitude;//当前维度
    private double MyLongitude;//当前经度
    private String UserId;
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getDrugName() {
        return DrugName;
    }

    public void setDrugName(String drugName) {
        DrugName = drugName;
    }

    public double getLatitudeBegin() {
        return LatitudeBegin;
    }

    public void setLatitudeBegin(double latitudeBegin) {
        LatitudeBegin = latitudeBegin;
    }

    public double getLatitudeEnd() {
        return LatitudeEnd;
    }

    public void setLatitudeEnd(double latitudeEnd) {
        LatitudeEnd = latitudeEnd;
    }

    public double getLongitudeBegin() {
        return LongitudeBegin;
    }

    public void setLongitudeBegin(double longitudeBegin) {
        LongitudeBegin = longitudeBegin;
    }

    public double getLongitudeEnd() {
        return LongitudeEnd;
    }

    public void setLongitudeEnd(double longitudeEnd) {
        LongitudeEnd = longitudeEnd;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public int getResistanceType() {
        return ResistanceType;
    }

    public void setResistanceType(int resistanceType) {
        ResistanceType = resistanceType;
    }

    public String getRlevel() {
        return Rlevel;
    }

    public void setRlevel(String rlevel) {
        Rlevel = rlevel;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWeedCommonName() {
        return WeedCommonName;
    }

    public void setWeedCommonName(String weedCommonName) {
        WeedCommonName = weedCommonName;
    }

    public String getWeedName() {
        return WeedName;
    }

    public void setWeedName(String weedName) {
        WeedName = weedName;
    }

    public float getZoom() {
        return Zoom;
    }

    public void setZoom(float zoom) {
        Zoom = zoom;
    }
    public double getMyLatitude() {
        return MyLatitude;
    }

    public void setMyLatitude(double myLatitude) {
        MyLatitude = myLatitude;
    }

    public double getMyLongitude() {
        return MyLongitude;
    }

    public void setMyLongitude(double myLongitude) {
        MyLongitude = myLongitude;
    }

    /**
     * District is not cleared here, unlike Province and City. After a reset, the old district
     * still goes out with the next query unless setFilter or setDistrict replaces it.
     */
    public void resetFilter() {
        this.Province = null;
        this.City = null;
        WeedName = null;
        WeedCommonName = null;
        Rlevel = null;
        DrugName = null;
    }

    /**
     * dto must not be null, since it is used at once. Province, City, District, WeedName, Rlevel
     * and DrugName are all overwritten, with null where the filter holds nothing. WeedCommonName,
     * ResistanceType, zoom and all coordinate fields are left untouched. The filter's ResArea and
     * position are not copied.
     */
    public void setFilter(ResFilterDto dto) {
        WeedStrategyModel weedName =dto.getWeedName();
        ExperimentDetailsModel rlevel = dto.getRlevel();
        ExperimentDetailsModel drugName = dto.getDrugName();

        this.setProvince(dto.getProvince());
        this.setCity(dto.getCity());
        this.setDistrict(dto.getDistrict());
        // Weed sends getChName, level sends getKeyDetailsId and drug sends getKeyDetails. So level
        // and drug, though both are ExperimentDetailsModel, each contribute a different field.
        this.setWeedName(weedName !=null ? weedName.getChName() : null);
        this.setRlevel(rlevel !=null ? rlevel.getKeyDetailsId() : null);

        this.setDrugName(drugName !=null?drugName.getKeyDetails():null);
    }
}
