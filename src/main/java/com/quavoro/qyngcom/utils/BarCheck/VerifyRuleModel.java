/*
 * Stored verify rule: the barcode length expected after URL fragments are stripped, the list of
 * those fragments, and a verifyType that CheckRunable maps to a code type. The url list is carried
 * as JSON text in urlbuilder, so builderUrl is needed before saving and analyzeUrlBuilder after
 * loading.
 */
package com.quavoro.qyngcom.utils.BarCheck;

import com.quavoro.qyngcom.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The id is the primary key and is not auto-incremented, so it must be set before saving.
 */
@Table(name = "VerifyRuleModel")
public class VerifyRuleModel implements Serializable {
    /**
     *唯一id
     */
    @Id
    @NoAutoIncrement
    String id;
    /**
     * Compared with the barcode only after every url fragment has been removed.
     */
    int length;
    List<String> url;
    String urlbuilder;

    /**
     * 校验规则条码类型：0,旧箱码,1新箱码,2,旧瓶码,3新瓶码，4旧托码 5，新托码
     */
    int verifyType;
    List<VerifyProductItemModel> VerifyProductItemModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public List<VerifyProductItemModel> getVerifyProductItemModel() {
        return VerifyProductItemModel;
    }

    public void setVerifyProductItemModel(List<VerifyProductItemModel> verifyProductItem) {
        this.VerifyProductItemModel = verifyProductItem;
    }

    public void builderUrl() {
        urlbuilder = GsonUtils.toJSON(url);
        // A null conversion result is stored as an empty string.
        if (urlbuilder == null)
            urlbuilder = "";
    }
    public void analyzeUrlBuilder(){
         // Falls back to an empty list so CheckRunable can loop over url without a null check.
         url = GsonUtils.parseJsonList(urlbuilder,new TypeToken<List<String>>() {}.getType());
         if(url==null){
             url=new ArrayList<>();
         }
    }
}
