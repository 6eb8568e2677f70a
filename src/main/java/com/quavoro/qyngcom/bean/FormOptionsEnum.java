/*
 * Maps each form option to a fixed config key string, such as 杂草密度 to FieldWeedDensity, read
 * through getConfigKey.
 */
package com.quavoro.qyngcom.bean;

public enum FormOptionsEnum {
    杂草密度("FieldWeedDensity"), 土壤质地("FieldSoilTextture"), 土壤墒情("FieldSoilMoisture"), 下茬作物("NextCorp"), 施药器械("SyTool"),
    作物安全("CropSafety"), 杂草效果("WeedEffect"), 杂草名称("WeedName"), 危害作物("HarmCrops"),试验药剂("ResistDrugs"),
    抗性水平("Rlevel"), 喷头数量("BlowNum"), 水源来源("WaterSource"),水清澈度("WaterClear");

    private String configKey;

    FormOptionsEnum(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigKey() {
        return configKey;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the key for every user of
     * that constant.
     */
    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
