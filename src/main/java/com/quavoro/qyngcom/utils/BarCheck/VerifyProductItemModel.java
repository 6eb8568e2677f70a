package com.quavoro.qyngcom.utils.BarCheck;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * A product of a verify rule: the product code found at start..start+length of the stripped
 * barcode, and the field checks (VerifyItemModel) that code must also pass. Stored with the id of
 * its rule; the item list is stored in its own table.
 */
@Table(name = "VerifyProductItemModel")
public class VerifyProductItemModel implements Serializable {

    @Id
    @NoAutoIncrement
    String id;

    String VerifyRuleModelId;

    int start;

    int length;

    String code;

    List<VerifyItemModel> VerifyItemModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVerifyRuleModelId(String verifyRuleModelId) {
        VerifyRuleModelId = verifyRuleModelId;
    }

    public String getCode() {
        return code;
    }

    public List<VerifyItemModel> getVerifyItemModel() {
        return VerifyItemModel;
    }
}
