/*
 * Describes one experiment configuration key (code, display name, type and version) and maps it to
 * a local database table through xUtils annotations. Each key can carry a list of
 * ExperimentDetailsModel entries, the selectable sub-items for that key. Unlike the experience
 * beans, this class is not Serializable.
 */
package com.quavoro.qyngcom.bean.experiment;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "ExperimentConfigModel")
public class ExperimentConfigModel {
    /**
     * Id
     */
    @Id
    @NoAutoIncrement
    private String Id;

    /**
     * Key编码
     */
    private String ConfigKey;

    /**
     * Key名称
     */
    private String KeyName;

    /**
     * Key类型
     */
    private Integer KeyType;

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
     * Version number of the key, stored as given and null until set.
     */
    private Integer VersionId;

    private List<ExperimentDetailsModel> ExperimentDetailList;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getConfigKey() {
        return ConfigKey;
    }

    /**
     * The parameter is named Key, but it writes ConfigKey, the field read by getConfigKey.
     */
    public void setConfigKey(String Key) {
        this.ConfigKey = Key;
    }

    public String getKeyName() {
        return KeyName;
    }

    public void setKeyName(String KeyName) {
        this.KeyName = KeyName;
    }

    public Integer getKeyType() {
        return KeyType;
    }

    public void setKeyType(Integer KeyType) {
        this.KeyType = KeyType;
    }

    /**
     * CreateMan is text here, unlike the Integer CreateMan of the experience beans, so values
     * cannot be passed between them without conversion.
     */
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

    public Integer getVersionId() {
        return VersionId;
    }

    public void setVersionId(Integer VersionId) {
        this.VersionId = VersionId;
    }

    public List<ExperimentDetailsModel> getExperimentDetailList() {
        return ExperimentDetailList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up through
     * getExperimentDetailList.
     */
    public void setExperimentDetailList(List<ExperimentDetailsModel> experimentDetailList) {
        ExperimentDetailList = experimentDetailList;
    }
}
