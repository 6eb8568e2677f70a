/*
 * Holds one configuration entry: a key/value pair with its type, delete flag, creation data and a
 * product-or-material kind. Equality uses Id, Key and Value alone, and hashCode uses the same
 * three fields. Instances can therefore sit in hash sets and be found again, as long as those
 * fields do not change while stored.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

public class ConfigModel implements Serializable {
    /**
     * 产品配置类型
     */
    public static final int PROTYPE_PRO = 0;
    /**
     * 物料配置类型
     */
    public static final int PROTYPE_MATERIAL = 1;

    /**
     * ID
     */

    public String Id;
    /**
     * 配置<Key,Value>的键
     */
    @SelectModelId
    public String Key;        //　键
    /**
     * 配置<Key,Value>的值
     */
    @SelectColumn(idName = "tv_title")
    @SelectModelTitle
    public String Value;
    /**
     * 配置的类型
     */
    public String ConfigType;
    /**
     * 配置的删除标记
     */
    public String DelFlag;
    /**
     * 配置的创建时间
     */
    public String CreateTime;
    /**
     * 配置的创建人
     */
    public String CreateMan;

    /**
     * 设置id
     *
     * @param id id
     */
    public void setId(String id) {
        this.Id = id;
    }

    /**
     * 取得id
     *
     * @return id
     */
    public String getId() {
        return this.Id;
    }

    /**
     * 设置配置<Key,Value>的键
     *
     * @param key 配置<Key,Value>的键
     */
    public void setKey(String key) {
        Key = key;
    }

    /**
     * 取得配置<Key,Value>的键
     *
     * @return 配置<Key,Value>的键
     */
    public String getKey() {
        return Key;
    }

    /**
     * 设置配置<Key,Value>的"值"
     *
     * @param value 配置<Key,Value>的值
     */
    public void setValue(String value) {
        Value = value;
    }

    /**
     * 取得配置<Key,Value>的"值"
     *
     * @return 配置<Key,Value>的值
     */
    public String getValue() {
        return Value;
    }

    public void setConfigType(String configType) {
        ConfigType = configType;
    }

    public String getConfigType() {
        return ConfigType;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    //基础资料名称字母索引id
    @SelectLetter(idName = "tv_letter")
    private String letter;

    /**
     * 产品取PROTYPE_PRO  物料取PROTYPE_MATERIAL
     */
    private int ProType;

    public int getProType() {
        return ProType;
    }

    public void setProType(int proType) {
        ProType = proType;
    }

    /**
     * Compares only Id, Key and Value, and each may be null on both sides. ConfigType, DelFlag,
     * CreateTime, CreateMan, letter and ProType are ignored, so a product entry and a material
     * entry with the same three values are equal. The getClass test means a subclass instance
     * never equals a plain ConfigModel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigModel that = (ConfigModel) o;

        if (Id != null ? !Id.equals(that.Id) : that.Id != null) return false;
        if (Key != null ? !Key.equals(that.Key) : that.Key != null) return false;
        return Value != null ? Value.equals(that.Value) : that.Value == null;
    }

    /**
     * Combines the same three fields with the usual 31 multiplier, counting null as 0. Example: Id
     * "a" (hash 97) with null Key and Value gives 97*31*31 = 93217. The fields are public and
     * mutable, so changing one after the object is stored in a HashSet, or used as a HashMap key,
     * makes that entry unfindable.
     */
    @Override
    public int hashCode() {
        int result = Id != null ? Id.hashCode() : 0;
        result = 31 * result + (Key != null ? Key.hashCode() : 0);
        result = 31 * result + (Value != null ? Value.hashCode() : 0);
        return result;
    }

    private static final long serialVersionUID = -5727441871717497332L;
}
