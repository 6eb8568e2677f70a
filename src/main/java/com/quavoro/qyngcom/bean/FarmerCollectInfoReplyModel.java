/*
 * Holds one collected record's Id, crop, area, plant time, creation time, drug, creator and a
 * return flag, all as Strings except the int IsReturn.
 */
package com.quavoro.qyngcom.bean;

public class FarmerCollectInfoReplyModel {
    private String Id;
    private String Crop;
    /**
     * Area is text here, unlike the float Area of FarmerBaseInfoModel.
     */
    private String Area;
    private String PlantTime;
    private String CreateTime;
    private String Drug;
    private String CreateManName;
    /**
     * Plain int; isReturm turns it into a boolean.
     */
    private int IsReturn;
    private String CreateMan;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCrop() {
        return Crop;
    }

    public void setCrop(String crop) {
        Crop = crop;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getPlantTime() {
        return PlantTime;
    }

    public void setPlantTime(String plantTime) {
        PlantTime = plantTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDrug() {
        return Drug;
    }

    public void setDrug(String drug) {
        Drug = drug;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    public int getIsReturn() {
        return IsReturn;
    }

    public void setIsReturn(int isReturn) {
        IsReturn = isReturn;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }
    /**
     * True only when IsReturn is exactly 1: 1 gives true, while 0, 2 or -1 all give false. The
     * name keeps its spelling isReturm, and it is a separate method from getIsReturn.
     */
    public boolean isReturm(){
        return IsReturn==1?true:false;
    }
}
