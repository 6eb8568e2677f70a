/*
 * Represents one selectable sub-item of a configuration key, persisted with xUtils and exposed to
 * option-picker code through the FormOptionBaseModel methods. The SelectModelId and
 * SelectModelTitle annotations mark Id and KeyDetails, and the interface methods read and write
 * those same fields, converting Id between Integer and text. The subtitle is always empty and
 * setting it has no effect, while SortLetters is a plain stored value.
 */
package com.quavoro.qyngcom.bean.experiment;

import com.quavoro.qyngcom.bean.dto.FormOptionBaseModel;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "ExperimentDetailsModel")
public class ExperimentDetailsModel implements Serializable, FormOptionBaseModel {
    /**
     * Id
     */
    @Id
    @NoAutoIncrement
    @SelectModelId
    private Integer Id;

    /**
     * 主键ID
     */
    private Integer KeyId;

    /**
     * 子项名称
     */
    @SelectModelTitle
    private String KeyDetails;

    /**
     * 修改人
     */
    private String CreateMan;

    /**
     * 创建时间
     */
    private String CreateTime;

    /**
     * 是否删除 0|1
     */
    private Integer DelFlag;

    /**
     * 子项编码
     */
    private String KeyDetailsId;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     * KeyId is an Integer, while ExperimentConfigModel holds its Id as a String, so matching a
     * detail to its key needs a conversion.
     */
    public Integer getKeyId() {
        return KeyId;
    }

    public void setKeyId(Integer keyId) {
        KeyId = keyId;
    }

    public String getKeyDetails() {
        return KeyDetails;
    }

    public void setKeyDetails(String KeyDetails) {
        this.KeyDetails = KeyDetails;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getKeyDetailsId() {
        return KeyDetailsId;
    }

    public void setKeyDetailsId(String keyDetailsId) {
        KeyDetailsId = keyDetailsId;
    }

    /**
     * 选择模型Id
     *
     * @return
     */
    @Override
    public String getSelectModelId() {
        // String concatenation turns Id 12 into "12" and a null Id into the text "null"; it never
        // returns a null reference.
        return "" + Id;
    }

    /**
     * 选择模型标题
     *
     * @return
     */
    @Override
    public String getSelectModelTitle() {
        // Same conversion as the id: a null KeyDetails yields the text "null".
        return "" + KeyDetails;

    }

    /**
     * 选择模型子标题
     *
     * @return
     */
    @Override
    public String getSelectModelSubtitle() {
        // Always empty, because setSelectModelSubtitle stores nothing.
        return "";
    }

    @Override
    public void setSelectModelSubtitle(String subtitle) {

    }

    /**
     * 拼音首字母
     */
    private String SortLetters;

    @Override
    public String getSortLetters() {
        return SortLetters;
    }

    @Override
    public void setSortLetters(String SortLetters) {
        this.SortLetters = SortLetters;
    }

    /**
     * A value from getSelectModelId round-trips only when Id was set: "12" restores 12, while the
     * text "null" throws.
     */
    @Override
    public void setSelectModelId(String id) {
        // Throws NumberFormatException for null, empty or non-numeric text, while "12" becomes 12.
        // The result is stored in Id.
        this.Id = Integer.parseInt(id);
    }

    @Override
    public void setSelectModelTitle(String title) {
        // Writes KeyDetails directly, so both getKeyDetails and getSelectModelTitle return the new
        // title afterwards.
        this.KeyDetails = title;
    }

}
