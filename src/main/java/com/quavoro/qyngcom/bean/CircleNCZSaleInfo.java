/*
 * Carries one sales record as string fields and offers a static helper that flattens a JSON array
 * of objects into key/value pairs. getMap takes its JSON text as an argument and never reads an
 * instance's fields, so callers pass whichever string holds the array. DataMap getters then return
 * "" for empty keys or values.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农场主销售信息
 */
public class CircleNCZSaleInfo implements Serializable {

    String Id;
    String FarmerInfoId;
    String DelFlag;
    String CircleId;
    String CreateTime;
    String CreateMan;
    String FormContent;
    String Datas;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFarmerInfoId() {
        return FarmerInfoId;
    }

    public void setFarmerInfoId(String farmerInfoId) {
        FarmerInfoId = farmerInfoId;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getFormContent() {
        return FormContent;
    }

    public void setFormContent(String formContent) {
        FormContent = formContent;
    }

    public String getDatas() {
        return Datas;
    }

    public void setDatas(String datas) {
        Datas = datas;
    }


    /**
     * Walks each object in the array and adds one DataMap per key, all into one flat list. For
     * example, [{"a":"1"},{"b":2}] yields a=1 then b=2, and a key repeated in two objects appears
     * twice. getString turns numbers and booleans into text. On a JSONException, such as malformed
     * text or an element that is not an object, the trace is printed and the pairs collected so
     * far are returned. An empty list can therefore mean either no data or a parse failure.
     */
    public static List<DataMap> getMap(String data) {
        List<DataMap> mapList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Iterator<?> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    DataMap map = new DataMap();
                    map.setKey(key);
                    map.setValue(item.getString(key));
                    mapList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapList;
    }

    /**
     * Static nested class, so it is created without a CircleNCZSaleInfo instance; unlike its outer
     * class it is not Serializable.
     */
    public static class DataMap {
        public String getKey() {
            return MTextUtils.isEmpty(key) ? "" : key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        String key;

        public String getValue() {
            return MTextUtils.isEmpty(value) ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        String value;
    }
}
