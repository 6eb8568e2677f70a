/*
 * Links one user to an experience report as a delegate entry and also carries a list of UserModel
 * objects. The class is not Serializable.
 */
package com.quavoro.qyngcom.bean.experiment;

import com.quavoro.qyngcom.bean.UserModel;

import java.util.ArrayList;

public class ExperienceDelegateModel {

    /**
     * Id
     */
    private String Id;
    /**
     * ExperienceId
     */
    private Integer ExperienceId;
    /**
     * 用户ID
     */
    private Integer UserId;
    /**
     * 删除标识
     */
    private Integer DelFlag;
    /**
     * 创建人
     */
    private Integer CreateMan;
    /**
     * 创建时间
     */
    private String CreateTime;

    /**
     * 代表人
     */
    private ArrayList<UserModel> UsersList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(Integer experienceId) {
        ExperienceId = experienceId;
    }

    /**
     * UserId holds one user's id while UsersList holds full user objects; nothing here keeps the
     * two consistent.
     */
    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer delFlag) {
        DelFlag = delFlag;
    }

    public Integer getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(Integer createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model; it is null
     * until setUsersList is called.
     */
    public ArrayList<UserModel> getUsersList() {
        return UsersList;
    }

    /**
     * Keeps the caller's list by reference without copying, and requires the concrete ArrayList
     * type rather than any List.
     */
    public void setUsersList(ArrayList<UserModel> usersList) {
        UsersList = usersList;
    }
}
