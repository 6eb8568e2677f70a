/*
 * Describes one picture attached to a weed circle post. It holds the full image address ImgPic,
 * the thumbnail address ThumbnailImgPic, the owning post id WeedCircleId, a delete flag, the
 * creator and the creation time. Values are only stored and returned; nothing here builds, checks
 * or rewrites an address.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class WeedCirclePicModel implements Serializable {

    /*
	 * " "Id": "str", // 杂草Id "WeedCircleId": "1", // 杂草技术Id "ImgPic": "str",
	 * // 图片地址 "ThumbnailImgPic": "str", // 缩略图地址 "DelFlag": 0, "CreateTime":
	 * "2011-12-12T12:04:32.173Z", "CreateMan": "5"
	 */

    String Id, ImgPic, CreateTime;
    /**
     * ThumbnailImgPic is the only private field. The others are package-private, so classes in the
     * bean package can read them without the getters.
     */
    private String ThumbnailImgPic;
    /**
     * The sample above quotes WeedCircleId and CreateMan as strings, but they are int here. An
     * unset WeedCircleId reads as 0 and cannot be told apart from a post id of 0.
     */
    int WeedCircleId, DelFlag, CreateMan;

    public String getThumbnailImgPic() {
        return ThumbnailImgPic;
    }

    public void setThumbnailImgPic(String thumbnailImgPic) {
        ThumbnailImgPic = thumbnailImgPic;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getWeedCircleId() {
        return WeedCircleId;
    }

    public void setWeedCircleId(int weedCircleId) {
        WeedCircleId = weedCircleId;
    }

    public String getImgPic() {
        return ImgPic;
    }

    public void setImgPic(String imgPic) {
        ImgPic = imgPic;
    }

    public int getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(int delFlag) {
        DelFlag = delFlag;
    }

    public int getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(int createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

}
