/*
 * Describes one uploaded picture (URL, thumbnail URL, sort order, delete flag and creation
 * details) as a Serializable bean that xUtils stores in the ResistancePicsModel table keyed by the
 * string Id; ResistanceModel holds a list of these in PicList. Every accessor passes its value
 * through, except getThumbnailPicUrl, which swaps an empty value for "".
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 目前为拍照上传抗性统计汇总中的一类Model
 */
@Table(name = "ResistancePicsModel")
public class ResistancePicsModel implements Serializable {
    private static final long serialVersionUID = 4100645695371849428L;
    @Id
    @NoAutoIncrement
    public String Id;
    public String ResistanceId;//	String	M	ID
    public String PicUrl;//	String	S	上传后PICID
    public String SortNo;//	String	O	排序
    public String DelFlag;//	String	S	删除标识（0 ：未删除 1：已删除
    public String CreateTime;//	String	S	创建时间yyyy-mm-ddhh:MM:ss
    public String CreateMan;//	String	S	创建人
    public String ThumbnailPicUrl;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setResistanceId(String ResistanceId) {
        this.ResistanceId = ResistanceId;
    }

    public String getResistanceId() {
        return ResistanceId;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    /**
     * PicUrl is returned raw, but the thumbnail falls back to "" when MTextUtils.isEmpty reports
     * it empty, so callers get "" rather than the empty value.
     */
    public String getThumbnailPicUrl() {
        if (MTextUtils.isEmpty(ThumbnailPicUrl)) {
            return "";
        }
        return ThumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        ThumbnailPicUrl = thumbnailPicUrl;
    }
}
