/*
 * Holds one app menu entry, which can hold child entries of the same type in its list field, so
 * menus can nest as a tree. Getters and setters carry the values. Two helpers turn raw fields into
 * flags: the integer auth marker into a boolean, and the type string into a web check.
 */
package com.quavoro.qyngcom.bean.main;

import java.io.Serializable;
import java.util.List;

public class AppMenuModel implements Serializable {

    private String Id;
    private String Name;
    private String Type;
    private String web;
    private String AndroidKey;
    private String PicId;
    private int SortNo;
    /**
     * Child entries of this entry. It stays null until a setter fills it, so code that walks the
     * tree must check for null before looping.
     */
    private List<AppMenuModel> AppMenuModelList;
    private String UserType;
    private int NeedAuth;//1 为需要登录授权 0不需要登录
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getAndroidKey() {
        return AndroidKey;
    }

    public void setAndroidKey(String androidKey) {this.AndroidKey = androidKey;
    }

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    public List<AppMenuModel> getAppMenuModelList() {
        return AppMenuModelList;
    }

    public void setAppMenuModelList(List<AppMenuModel> appMenuModelList) {
        AppMenuModelList = appMenuModelList;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public int getNeedAuth() {
        return NeedAuth;
    }

    public void setNeedAuth(int needAuth) { NeedAuth = needAuth; }

    /**
     * True only when NeedAuth is exactly 1. A value of 0, or any other value such as 2, gives
     * false.
     */
    public boolean isNeedAuth(){
        return NeedAuth==1;
    }

    /**
     * The constant is on the left, so a null Type returns false instead of throwing. The match is
     * case-sensitive, so "Web" also returns false.
     */
    public boolean isWeb(){
        if("web".equals(Type)){
            return true;
        }else{
            return false;
        }
    }
}
