/*
 * Holds one notification about a weed circle post. It records which post it concerns (CircleId),
 * the operation kind, the comment or like id it came from, a read status and a time. It also
 * carries the notifying user's head picture, nick name and user name, along with picture
 * addresses, the post content and the comment text. Each field has a plain getter and setter with
 * no conversion, so any value checks fall to callers.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

/**
 * 通知
 */

public class WeedCircleTipModel implements Serializable {
    /**
     * Id and CircleId are int, while the other ids are strings. An unset int reads 0 and an unset
     * string reads null.
     */
    int Id;
    int CircleId;
    /**
     * OperateType is a free string per the trailing note telling a comment from a like. Nothing in
     * this class limits which values it may hold.
     */
    String OperateType;
    String CreateTime;
    /**
     * CreateMan is a String here but an int in WeedCircleCommentModel and WeedCircleZanModel.
     * Comparing creators across these models needs a conversion first.
     */
    String CreateMan;
    //主题
    String Content;
    /**
     * CommentId and ZanId are independent fields. This class does not require that only one of
     * them is set for a given OperateType.
     */
    String CommentId;
    String ZanId;
    //读取状态, 1已读,0未读
    String IsRead;
    //用户头像
    String HeadPic;
    //用户昵称
    String NickName;
    //评论人姓名
    String UserName;
    //图片缩略地址
    String ThumbnailPicUrl;
    //imgPic
    String ImgPic;
    //评论内容
    String Comment;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCircleId() {
        return CircleId;
    }

    public void setCircleId(int circleId) {
        CircleId = circleId;
    }

    public String getOperateType() {
        return OperateType;
    }

    public void setOperateType(String operateType) {
        OperateType = operateType;
    }

    /**
     * Returns the raw string, so callers compare against "1" or "0" instead of testing a boolean.
     * A null means the status was never set.
     */
    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public String getZanId() {
        return ZanId;
    }

    public void setZanId(String zanId) {
        ZanId = zanId;
    }


    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        HeadPic = headPic;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getThumbnailPicUrl() {
        return ThumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        ThumbnailPicUrl = thumbnailPicUrl;
    }

    public String getImgPic() {
        return ImgPic;
    }

    public void setImgPic(String imgPic) {
        ImgPic = imgPic;
    }

    /**
     * Comment holds the comment text, while Content holds the post text, so a like notification
     * may carry Content with Comment left null.
     */
    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    //    {
//        "Id":0, 序号
//            "OperateType":"str",评论或点赞
//            "CircleId":2,帖子id
//            "Content":"str",帖子内容
//            "ZanId":"str",点赞id
//            "CommentId":"str",评论id
//            "IsRead":"0",是否已读=0未读=1已读
//            "CreateTime":"2017-02-09T15:53:08.644Z",通知时间
//            "CreateMan":"str",通知人
//            "HeadPic":"str",通知人头像
//            "UserName":"str",通知人
//            "NickName":"str",通知人昵称
//    }
}
