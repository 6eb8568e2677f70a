/*
 * One draft row of the xUtils-mapped table. The draft's whole content sits in JsonData as text, so
 * the table needs no columns for the model's own fields.
 */
package com.quavoro.qyngcom.bean.resistance;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地保存的抗性记录（草稿）：ResistanceModel 的 JSON，按类型（ResistanceTypeEnum 的名称）查询。
 */
@Table(name = "ResistanceLocalModel")
public class ResistanceLocalModel {

    /**
     * A string key that the caller chooses; NoAutoIncrement stops the library from generating it.
     */
    @Id
    @NoAutoIncrement
    private String Id;
    /**
     * Matched as text, so renaming an enum constant leaves older drafts stored under the old name.
     */
    private String ResistanceType;
    private String JsonData;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getResistanceType() {
        return ResistanceType;
    }

    public void setResistanceType(String resistanceType) {
        ResistanceType = resistanceType;
    }

    public String getJsonData() {
        return JsonData;
    }

    public void setJsonData(String jsonData) {
        JsonData = jsonData;
    }
}
