/*
 * Person entry for a choose-person screen that carries account and profile data plus selection
 * state. It implements ChoosePersonBaseActivity.SortModeInterface by forwarding getName,
 * getUserId, getPhone and getPass to its own getters. Annotations on Id, UserName and letter mark
 * those fields for the select utilities. isCheck and bitmapHead hold a check flag and a head image
 * that callers set.
 */
package com.quavoro.qyngcom.bean;

import android.graphics.Bitmap;

import com.quavoro.qyngcom.base.ChoosePersonBaseActivity;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

public class HaveModel implements Serializable, ChoosePersonBaseActivity.SortModeInterface {
    @SelectModelId
    private int Id;
    /**
     * UserName is tagged both as a column bound to the id name tv_title and as the model title,
     * and it is also what getName returns.
     */
    @SelectColumn(idName = "tv_title")
    @SelectModelTitle
    private String UserName;
    private String NickName;
    private String Mobile;
    private String CircleState;
    private String Headpic;
    private String ThumbnailPicUrl;
    /**
     * letter has no getter or setter here. getSortLetters returns the separate sortLetters field
     * instead.
     */
    @SelectLetter(idName = "tv_letter")
    private String letter;

    private String Password;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    private boolean isCheck;
    private Bitmap bitmapHead;

    public Bitmap getBitmapHead() {
        return bitmapHead;
    }

    public void setBitmapHead(Bitmap bitmapHead) {
        this.bitmapHead = bitmapHead;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    private String sortLetters;
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCircleState() {
        return CircleState;
    }

    public void setCircleState(String circleState) {
        CircleState = circleState;
    }

    public String getHeadpic() {
        return Headpic;
    }

    public void setHeadpic(String headpic) {
        Headpic = headpic;
    }

    public String getThumbnailPicUrl() {
        return ThumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        ThumbnailPicUrl = thumbnailPicUrl;
    }

    @Override
    public String getName() {
        // Returns null when UserName was never set, because it only forwards.
        return getUserName();
    }

    @Override
    public String getUserId() {
        // Prefixing an empty string turns the int id into its decimal text, so 42 becomes "42". An
        // unset id yields "0" and never null.
        return "" + getId();
    }

    @Override
    public String getPhone() {
        return getMobile();
    }

    @Override
    public String getPass() {
        return getPassword();
    }
}
