/*
 * Holds one weed picture question-and-answer entry: a picture address and a thumbnail address, the
 * answer, a random string, its own id and a weed id. All are private strings with plain getters
 * and setters.
 */
package com.quavoro.qyngcom.bean;

/**
 * 杂草图鉴问答
 */

public class WildGrassModel {
    private String Answer;
    private String ThumbnailPicUrl;

    public String getThumbnailPicUrl() {
        return ThumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        ThumbnailPicUrl = thumbnailPicUrl;
    }

    /**
     * PicUrl is the full picture address, kept apart from ThumbnailPicUrl. Both are returned
     * unchanged and stay null until set.
     */
    private String PicUrl;
    /**
     * RandomStr is stored and returned as given; nothing here generates or checks it.
     */
    private String RandomStr;
    private String Id;
    /**
     * WeedId is separate from Id, which keeps this entry's own id apart from the weed it points
     * to.
     */
    private String WeedId;


    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getRandomStr() {
        return RandomStr;
    }

    public void setRandomStr(String randomStr) {
        RandomStr = randomStr;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWeedId() {
        return WeedId;
    }

    public void setWeedId(String weedId) {
        WeedId = weedId;
    }
}
