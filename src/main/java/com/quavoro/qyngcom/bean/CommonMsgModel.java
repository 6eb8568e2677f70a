/*
 * Represents one message record that is Serializable and can open the page it links to. Most
 * getters substitute "" for empty text. JpushId, MtContent, ToUserId, Title, ApproveName, pokeType
 * and LinkUrl are returned as stored. isRead and isLinkUrlEnabl reduce fields to flags, and
 * openLink passes LinkUrl through HttpManagerS to build the URL that CircleProcessActivity is
 * started with.
 */
package com.quavoro.qyngcom.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.http.HttpManagerS;

import java.io.Serializable;

public class CommonMsgModel implements Serializable{
    public String getJpushId() {
        return JpushId;
    }

    public void setJpushId(String jpushId) {
        JpushId = jpushId;
    }

    /**
     * The message fields are public, so code that reads them directly skips the "" defaults the
     * getters apply.
     */
    public String JpushId;

    /**
     * Returns "" for any value that MTextUtils.isEmpty reports as empty; most getters below repeat
     * this pattern.
     */
    public String getMsgType() {

        return MTextUtils.isEmpty(MsgType) ? "" : MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String MsgType;

    public String getMtContent() {
        return MtContent;
    }

    public void setMtContent(String mtContent) {
        MtContent = mtContent;
    }

    public String MtContent;

    public String getFromUserId() {
        return MTextUtils.isEmpty(FromUserId) ? "" : FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public String FromUserId;

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String ToUserId;

    public String getFromNickName() {
        return MTextUtils.isEmpty(FromNickName) ? "" : FromNickName;
    }

    public void setFromNickName(String fromNickName) {
        FromNickName = fromNickName;
    }

    public String FromNickName;

    public String getToNickName() {
        return MTextUtils.isEmpty(ToNickName) ? "" : ToNickName;
    }

    public void setToNickName(String toNickName) {
        ToNickName = toNickName;
    }

    public String ToNickName;

    public String getFromHeadPic() {
        return MTextUtils.isEmpty(FromHeadPic) ? "" : FromHeadPic;
    }

    public void setFromHeadPic(String fromHeadPic) {
        FromHeadPic = fromHeadPic;
    }

    public String FromHeadPic;


    public String getToHeadPic() {
        return MTextUtils.isEmpty(ToHeadPic) ? "" : ToHeadPic;
    }

    public void setToHeadPic(String toHeadPic) {
        ToHeadPic = toHeadPic;
    }

    public String ToHeadPic;

    public String getContent() {
        return MTextUtils.isEmpty(Content) ? "" : Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String Content;

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int IsRead;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String Title;

    public String getImgUrl() {
        return MTextUtils.isEmpty(ImgUrl) ? "" : ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String ImgUrl;

    public String getIntro() {
        return MTextUtils.isEmpty(Intro) ? "" : Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String Intro;

    public String getDataId() {
        return MTextUtils.isEmpty(DataId) ? "" : DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String DataId;


    public String getDataType() {
        return MTextUtils.isEmpty(DataType) ? "" : DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String DataType;


    public String getCreateTime() {
        return MTextUtils.isEmpty(CreateTime) ? "" : CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String CreateTime;


    public String getIosCreateTime() {
        return MTextUtils.isEmpty(IosCreateTime) ? "" : IosCreateTime;
    }

    public void setIosCreateTime(String iosCreateTime) {
        IosCreateTime = iosCreateTime;
    }

    public String IosCreateTime;


    /**
     * Changing this breaks deserializing instances written with the old value; getSerialversionuid
     * repeats it as text and must match.
     */
    private static final long serialVersionUID = 4743838528609377394L;


    public String getApproveName() {
        return ApproveName;
    }

    public void setApproveName(String approveName) {
        ApproveName = approveName;
    }

    //流程申请名称
    private String ApproveName;

    //消息是否有效 -1代表无效 不要显示在列表中
    private int isPoke;


    public int getIsPoke() {
        return isPoke;
    }

    public void setIsPoke(int isPoke) {
        this.isPoke = isPoke;
    }


    public String getPokeType() {
        return pokeType;
    }

    public void setPokeType(String pokeType) {
        this.pokeType = pokeType;
    }

    //为1：客户提示：审核通过    2：任务提示
    private String pokeType;



    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    //跳转url，不为空时可点击进入
    private String LinkUrl;


    /**
     * Only an IsRead of 1 counts as read; 0 or any other value is unread.
     */
    public boolean isRead() {
        return IsRead == 1;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this is true only when LinkUrl has at
     * least one character, even if that character is a space.
     */
    public boolean isLinkUrlEnabl() {
        return !TextUtils.isEmpty(LinkUrl);
    }

    /**
     * Makes no check of LinkUrl itself; isLinkUrlEnabl is the test for that. LinkUrl goes through
     * HttpManagerS.getUrl with a null second argument. The result is stored under the "url" extra
     * and Title under "title_key", and CircleProcessActivity must read those same keys. No
     * new-task flag is added, so context should be an Activity.
     */
    public void openLink(Context context) {
        Intent intent = new Intent(context, CircleProcessActivity.class);
        String url = HttpManagerS.getUrl(LinkUrl, null);
        intent.putExtra("title_key", Title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static String getSerialversionuid() {
        return "4743838528609377394";
    }

}
