/*
 * Describes one weed entry and lets it serve as an option in a selectable list through
 * FormOptionBaseModel. It holds Chinese, English and common names, a Ke string, a type id, a
 * picture, biology, strategy and related text, collect state and count, risk, and bookkeeping
 * fields. Annotations mark which field is the select id, which is the title tied to the view id
 * tv_title, and which is the letter tied to tv_letter. The xUtils @Id and @NoAutoIncrement make Id
 * the database primary key, supplied by code rather than generated. The interface methods map onto
 * existing fields (id to Id, title to ChName, subtitle to CommonName), so setting through either
 * path changes the same value.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.bean.dto.FormOptionBaseModel;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class WeedStrategyModel implements Serializable, FormOptionBaseModel {
    private static final long serialVersionUID = -6333102440696966012L;
    /**
     * Id is both the select-model id and the database key. Because it is not auto-incremented, it
     * needs a value before the row is saved, and two entries sharing an Id share one key.
     */
    @SelectModelId
    @Id
    @NoAutoIncrement
    public String Id;
    public String Ke;
    /**
     * ChName doubles as the select-model title, so setSelectModelTitle overwrites the Chinese
     * name.
     */
    @SelectColumn(idName = "tv_title")
    @SelectModelTitle
    public String ChName;
    public String EnName;
    /**
     * CommonName doubles as the subtitle, so setSelectModelSubtitle overwrites it.
     */
    public String CommonName;

    public String WeedTypeId;
    public String PicUrl;
    public String BiologyProperty;
    public String Stragety;
    public String Related;
    public String SortNo;
    //是否收藏
    public String IsCollect;
    //收藏数量
    public String CollectNum;
    //抗性
    public String Risk;
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;
    /**
     * SortLetters is private and changes only through setSortLetters. Nothing in this class
     * derives it from ChName.
     */
    private String SortLetters;
    @SelectLetter(idName = "tv_letter")
    private String letter;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return this.Id;
    }

    public void setChName(String ChName) {
        this.ChName = ChName;
    }

    public String getChName() {
        return this.ChName;
    }

    public void setEnName(String EnName) {
        this.EnName = EnName;
    }

    public String getEnName() {
        return this.EnName;
    }

    public void setWeedTypeId(String WeedTypeId) {
        this.WeedTypeId = WeedTypeId;
    }

    public String getWeedTypeId() {
        return this.WeedTypeId;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPicUrl() {
        return this.PicUrl;
    }

    public void setBiologyProperty(String BiologyProperty) {
        this.BiologyProperty = BiologyProperty;
    }

    public String getBiologyProperty() {
        return this.BiologyProperty;
    }

    public void setStragety(String Stragety) {
        this.Stragety = Stragety;
    }

    public String getStragety() {
        return this.Stragety;
    }

    public void setRelated(String Related) {
        this.Related = Related;
    }

    public String getRelated() {
        return this.Related;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return this.SortNo;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return this.DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return this.CreateMan;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public void setCollectNum(String CollectNum) {
        this.CollectNum = CollectNum;
    }

    public String getCollectNum() {
        return this.CollectNum;
    }

    public String getKe() {
        return Ke;
    }

    public void setKe(String ke) {
        Ke = ke;
    }

    public String getCommonName() {
        return CommonName;
    }

    public void setCommonName(String commonName) {
        CommonName = commonName;
    }

    public String getRisk() {
        return Risk;
    }

    public void setRisk(String risk) {
        Risk = risk;
    }

    /**
     * Returns the same number as serialVersionUID as text, so both must change together.
     */
    public static String getSerialversionuid() {
        return "-6333102440696966012";
    }

    /**
     * getSelectModelId and setSelectModelId read and write Id itself, which also changes the
     * database key.
     */
    @Override
    public String getSelectModelId() {
        return Id;
    }

    @Override
    public void setSelectModelId(String id) {
        this.Id = id;
    }

    @Override
    public String getSelectModelTitle() {
        return ChName;
    }

    @Override
    public void setSelectModelTitle(String selectModelTitle) {
        this.ChName = selectModelTitle;
    }

    /**
     * The subtitle is CommonName and not EnName, so a list shows the common name under the Chinese
     * title.
     */
    @Override
    public String getSelectModelSubtitle() {
        return CommonName;
    }

    @Override
    public void setSelectModelSubtitle(String selectModelSubtitle) {
        this.CommonName = selectModelSubtitle;
    }

    /**
     * getSortLetters and setSortLetters expose the private SortLetters, which holds null until a
     * caller fills it.
     */
    @Override
    public String getSortLetters() {
        return SortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.SortLetters = sortLetters;
    }
}
