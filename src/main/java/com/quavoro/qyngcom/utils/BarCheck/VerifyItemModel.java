package com.quavoro.qyngcom.utils.BarCheck;

import com.quavoro.qyngcom.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field check of a verify rule product: the barcode slice start..start+length must equal one of
 * the field values (type 0), be at most one of them (type 1), or is taken as it is (other types).
 * fieldType (FieldTypeEnum) says what the slice means. The field list is stored as the JSON text
 * urlbuilder: builderUrl before saving, analyzeUrlBuilder after loading.
 */
@Table(name = "VerifyItemModel")
public class VerifyItemModel implements Serializable {

    @Id
    int id;

    String VerifyProductItemModelId;

    int start;

    int length;

    int type;

    int fieldType;

    List<String> field;

    String urlbuilder;

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public int getType() {
        return type;
    }

    public int getFieldType() {
        return fieldType;
    }

    public List<String> getField() {
        return field;
    }

    public void setVerifyProductItemModelId(String verifyProductItemModelId) {
        VerifyProductItemModelId = verifyProductItemModelId;
    }

    public void builderUrl() {
        urlbuilder = GsonUtils.toJSON(field);
        if (urlbuilder == null) {
            urlbuilder = "";
        }
    }

    public void analyzeUrlBuilder() {
        field = GsonUtils.parseJsonList(urlbuilder, new TypeToken<List<String>>() {
        }.getType());
        if (field == null) {
            field = new ArrayList<>();
        }
    }
}
