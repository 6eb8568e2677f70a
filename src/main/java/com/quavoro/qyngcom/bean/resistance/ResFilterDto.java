/*
 * Collects the filter choices for a resistance query: region names, an area kind, the selected
 * drug, weed and resistance-level objects, and a map position. The selections are kept as whole
 * objects; ResStatisticsDto.setFilter later takes one string from each. getLatLng turns the two
 * public coordinate fields into a map point only when one of them is positive.
 */
package com.quavoro.qyngcom.bean.resistance;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;

/**
 * 抗药性查询过滤条件
 */
public class ResFilterDto {
    /**
     * 省
     */
    private String Province;
    /**
     * 市
     */
    private String City;
    /***
     * 区
     */
    private String District;
    /**
     * 抗药区/敏感区
     */
    private String ResArea;
    /**
     * 药剂
     */
    private ExperimentDetailsModel DrugName;
    /**
     * 杂草
     */
    private WeedStrategyModel WeedName;
    /**
     * 抗性等级
     */
    private ExperimentDetailsModel Rlevel;

    /**
     * Public, yet also reachable through getters and setters. Both coordinates start at 0, which
     * getLatLng treats as no position.
     */
    public double latitude;//纬度
    public double longitude;//经度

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

    public ExperimentDetailsModel getDrugName() {
        return DrugName;
    }

    public void setDrugName(ExperimentDetailsModel drugName) {
        DrugName = drugName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getResArea() {
        return ResArea;
    }

    public void setResArea(String resArea) {
        ResArea = resArea;
    }

    public ExperimentDetailsModel getRlevel() {
        return Rlevel;
    }

    public void setRlevel(ExperimentDetailsModel rlevel) {
        Rlevel = rlevel;
    }

    public WeedStrategyModel getWeedName() {
        return WeedName;
    }

    public void setWeedName(WeedStrategyModel weedName) {
        WeedName = weedName;
    }

    public LatLng getLatLng(){
        // A point is built when either coordinate is above zero. For example, latitude 31.2 with
        // longitude 0 still gives a point. When both are zero or negative, as they are at start,
        // the result is null, so a position with two negative coordinates also counts as unset.
        if(latitude > 0|| longitude >0){
            return new LatLng(latitude, longitude);
        }else {
            return null;
        }
    }
}
