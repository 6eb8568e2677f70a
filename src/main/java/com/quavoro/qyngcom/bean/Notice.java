/*
 * Extends SomeThing with up to three picture paths, a list type, a read flag and an event name for
 * one notice entry.
 */
package com.quavoro.qyngcom.bean;

public class Notice extends SomeThing {
    /**
     * There are three fixed slots rather than a list, so a notice holds at most three picture
     * paths, and any slot may be null.
     */
    private String imgUrl_one;//图片路径
    private String imgUrl_two;//图片路径
    private String imgUrl_three;//图片路径
    private String type;//列表类型
    /**
     * This is a primitive boolean, so a notice reads as unread (false) until setIsread(true) is
     * called.
     */
    private boolean isread;//是否已阅读
    private String name;//告虫事件名字

    public String getImgUrl_one() {
        return imgUrl_one;
    }

    public void setImgUrl_one(String imgUrl_one) {
        this.imgUrl_one = imgUrl_one;
    }

    public String getImgUrl_two() {
        return imgUrl_two;
    }

    public void setImgUrl_two(String imgUrl_two) {
        this.imgUrl_two = imgUrl_two;
    }

    public String getImgUrl_three() {
        return imgUrl_three;
    }

    public void setImgUrl_three(String imgUrl_three) {
        this.imgUrl_three = imgUrl_three;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
