/*
 * Holds one entry of a person list: display name, three sort keys, avatar path, user id, phone,
 * password, an int leader value and a checked flag, each with a getter and setter. It implements
 * ChoosePersonBaseActivity.SortModeInterface through getUserId, getName, getPhone and getPass, so
 * code typed against that interface reads these values without knowing this class.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.base.ChoosePersonBaseActivity;

public class SortModel implements ChoosePersonBaseActivity.SortModeInterface {

    private String name;   //显示的数据
    private String sortLetters;  //显示数据拼音的首字母
    /**
     * The second and third sort keys are set only through their own setters; nothing here derives
     * them from name or sortLetters.
     */
    private String secsortLetters;
    private String thsortLetters;
    private String picPath;
    private String UserId;
    /**
     * Selection state lives only on this object and starts false until setIsCheck is called.
     */
    private boolean isCheck;
    public boolean isCheck() {
        return isCheck;
    }
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }

    /**
     * Kept as an int rather than a boolean; no range is checked, so any int that is set comes back
     * unchanged.
     */
    private int    IsLeader;

    private String Password;
    private String Phone;



    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    @Override
    public String getName() {
        return name;
    }

    public String getSecsortLetters() {
        return secsortLetters;
    }

    public void setSecsortLetters(String secsortLetters) {
        this.secsortLetters = secsortLetters;
    }

    public String getThsortLetters() {
        return thsortLetters;
    }

    public void setThsortLetters(String thsortLetters) {
        this.thsortLetters = thsortLetters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String getPhone() {
        return Phone;
    }

    /**
     * Meets the interface's getPass by delegating to getPassword, so both return the same Password
     * field.
     */
    @Override
    public String getPass() {
        return getPassword();
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

}
