/*
 * Holds one node of a circle hierarchy. It is a Serializable bean that xUtils also maps to the
 * CircleCommonModel table, keyed by a DataId the caller supplies. Most members are plain
 * accessors. The logic sits in hasManager and in getUserQrName, getShowName and getShowContent,
 * which choose among Name, LeaderUserName and Address by the numeric CircleGroupTypeId.
 * ChildrenList and isParent let a caller build a tree of these models in memory without storing
 * those links in the table.
 */
package com.quavoro.qyngcom.bean;

import android.text.TextUtils;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelSubtitle;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

@Table(name = "CircleCommonModel")
public class CircleCommonModel implements Serializable {
    /**
     * 圈子的类型：用户
     */
    public static final String CIRCLE_TYPE_USER = "用户";
    /**
     * 圈子的类型：组织
     */
    public static final String CIRCLE_TYPE_ORG = "组织";
    /**
     * 圈子的类型：圈子
     */
    public static final String CIRCLE_TYPE_CIRCLE = "圈子";

    /**
     * CircleGroupTypeId holds one of these four values.
     */
    public static final int CIRCLE_GROUP_TYPE_NCZ = 3;
    /**
     * 圈子类型　：　零售商
     */
    public static final int CIRCLE_GROUP_TYPE_LSS = 2;
    /**
     * 圈子类型　：　经销商
     */
    public static final int CIRCLE_GROUP_TYPE_JXS = 1;
    /**
     * A CircleGroupTypeId of 0 makes getShowName return Name even when LeaderUserName is set, and
     * sends getShowContent to its LeaderUserName branch.
     */
    public static final int CIRCLE_GROUP_TYPE_DQ = 0;

    private int WxBindnum;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getChangeCode() {
        return ChangeCode;
    }

    public void setChangeCode(String changeCode) {
        ChangeCode = changeCode;
    }

    private String Code;   //客户编码


    private String ChangeCode;  //编码可用：1是可用，0是不可用

    private String CodeName;

    public String getCodeName() {
        return CodeName;
    }

    public void setCodeName(String codeName) {
        CodeName = codeName;
    }

    public int getIsLast() {
        return IsLast;
    }

    public void setIsLast(int isLast) {
        IsLast = isLast;
    }

    private int IsLast;


    private String RootCode;


    public String getRootCode() {
        return RootCode;
    }

    public void setRootCode(String rootCode) {
        RootCode = rootCode;
    }

    private String structNav;
    private String CircleType;
    private String CircleGroupType;
    private int CircleGroupTypeId;
    @SelectModelSubtitle
    private String Name;
    /**
     * DataId is the table's primary key. With NoAutoIncrement the database does not generate it,
     * so it must be set before saving, and two models with the same DataId map to one row.
     */
    @SelectModelId
    @Id
    @NoAutoIncrement
    private int DataId;
    private String Firstpinyin;
    private String HeadPic;
    private int HasNext;

    @SelectModelTitle
    private String LeaderUserName;
    private String LeaderMobile;
    private String LeaderUserId;

    private String IsCurrentUser;

    /**
     * Substitutes "" for any value that MTextUtils.isEmpty reports as empty; the stored field
     * itself is left unchanged.
     */
    public String getNextNum() {
        return MTextUtils.isEmpty(NextNum) ? "" : NextNum;
    }

    //下面账号数
    public void setNextNum(String nextNum) {
        NextNum = nextNum;
    }

    private String NextNum;


    public String getIsCurrentUser() {
        return IsCurrentUser;
    }

    public void setIsCurrentUser(String isCurrentUser) {
        IsCurrentUser = isCurrentUser;
    }



    public String getLeaderMobile() {
        return LeaderMobile;
    }

    public void setLeaderMobile(String leaderMobile) {
        LeaderMobile = leaderMobile;
    }

    public String getLeaderUserId() {
        return LeaderUserId;
    }

    public void setLeaderUserId(String leaderUserId) {
        LeaderUserId = leaderUserId;
    }

    public String getLeaderUserName() {
        return LeaderUserName;
    }

    public void setLeaderUserName(String leaderUserName) {
        LeaderUserName = leaderUserName;
    }

    public int getCircleGroupTypeId() {
        return CircleGroupTypeId;
    }

    public void setCircleGroupTypeId(int circleGroupTypeId) {
        CircleGroupTypeId = circleGroupTypeId;
    }

    public String getCircleGroupType() {
        return CircleGroupType;
    }

    public void setCircleGroupType(String circleGroupType) {
        CircleGroupType = circleGroupType;
    }

    private int IsRoot;
    private int IsLeader;
    private String Address;

    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * 设置IsRoot
     *
     * @param IsRoot int
     */
    public void setIsRoot(int IsRoot) {
        this.IsRoot = IsRoot;
    }

    /**
     * 获取IsRoot
     *
     * @return int
     */
    public int getIsRoot() {
        return this.IsRoot;
    }

    /**
     * 设置CircleType
     *
     * @param CircleType String
     */
    public void setCircleType(String CircleType) {
        this.CircleType = CircleType;
    }

    /**
     * 获取CircleType
     *
     * @return String
     */
    public String getCircleType() {
        return this.CircleType;
    }

    /**
     * 设置Name
     *
     * @param Name String
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * 获取Name
     *
     * @return String
     */
    public String getName() {
        return this.Name;
    }

    /**
     * 设置HeadPic
     *
     * @param HeadPic String
     */
    public void setHeadPic(String HeadPic) {
        this.HeadPic = HeadPic;
    }

    /**
     * 获取HeadPic
     *
     * @return String
     */
    public String getHeadPic() {
        return this.HeadPic;
    }

    /**
     * 设置HasNext
     *
     * @param HasNext int
     */
    public void setHasNext(int HasNext) {
        this.HasNext = HasNext;
    }

    /**
     * 获取HasNext
     *
     * @return int
     */
    public int getHasNext() {
        return this.HasNext;
    }

    /**
     * 设置DataId
     *
     * @param DataId int
     */
    public void setDataId(int DataId) {
        this.DataId = DataId;
    }

    /**
     * 获取DataId
     *
     * @return int
     */
    public int getDataId() {
        return this.DataId;
    }


    @Transient
    private List<CircleCommonModel> ChildrenList;

    public List<CircleCommonModel> getChildrenList() {
        return ChildrenList;
    }

    public void setChildrenList(List<CircleCommonModel> childrenList) {
        this.ChildrenList = childrenList;
    }

    /**
     * Also kept out of the table. It defaults to false and holds only what a caller sets through
     * setIsParent; it is not derived from ChildrenList or HasNext.
     */
    @Transient
    private boolean isParent;

    public boolean isParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public String getFirstpinyin() {
        return Firstpinyin;
    }

    public void setFirstpinyin(String firstpinyin) {
        Firstpinyin = firstpinyin;
    }

    private int IsManager;//是否能管理下级账号  1能 0不能

    public int getIsManager() {
        return IsManager;
    }

    public void setIsManager(int isManager) {
        IsManager = isManager;
    }

    /**
     * Only the exact value 1 counts as true; 0 and any other number give false.
     */
    public boolean hasManager() {
        return IsManager == 1;
    }


    /**
     * Public, so it can be assigned without the setter; the getter returns the same list object,
     * not a copy.
     */
    public List<CircleBaseInfoPic> ImgList;


    public List<CircleBaseInfoPic> getImgList() {
        return ImgList;
    }

    public void setImgList(List<CircleBaseInfoPic> imgList) {
        this.ImgList = imgList;
    }

    /**
     * This Id is separate from DataId, which is the table key.
     */
    public int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


    private int IsHighMode;//是否为高级模式。
    // 1表示高级，专业版；0表示标准，基础模式。


    public int getIsHighMode() {
        return IsHighMode;
    }


    public void setIsHighMode(int isHighMode) {
        IsHighMode = isHighMode;
    }


    public String getStructNav() {
        return structNav;
    }

    public void setStructNav(String structNav) {
        this.structNav = structNav;
    }


    /**
     * Protected, so subclasses can read it directly; each CircleLevelMode entry can build its own
     * colored label through getMarker.
     */
    protected List<CircleLevelMode> ColorLevelList;//颜色级别

    public List<CircleLevelMode> getColorLevelList() {
        return ColorLevelList;
    }

    public void setColorLevelList(List<CircleLevelMode> colorLevelList) {
        ColorLevelList = colorLevelList;
    }

    /**
     * Returns the digits of serialVersionUID as a String; the two are kept equal only by hand.
     */
    public static String getSerialVersionUID() {
        return "6612282510502595248";
    }

    public String getOrderType2() {
        return OrderType2;
    }

    public void setOrderType2(String orderType2) {
        OrderType2 = orderType2;
    }

    private String OrderType2;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    private String OrderType;

    /**
     * Changing this number makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 6612282510502595248L;

    /**
     * Chooses between Name and LeaderUserName by group type. For type 1 (JXS), Name wins and
     * LeaderUserName is the fallback; for every other type the order is reversed. Example: type 2
     * with an empty LeaderUserName and Name "Farm A" returns "Farm A". The fallback is returned
     * unchecked, so if both are empty the result is null or "".
     */
    public String getUserQrName() {
        if (CircleGroupTypeId == CIRCLE_GROUP_TYPE_JXS) {
            if (TextUtils.isEmpty(Name)) {
                return LeaderUserName;
            } else {
                return Name;
            }
        } else {
            if (TextUtils.isEmpty(LeaderUserName)) {
                return Name;
            } else {
                return LeaderUserName;
            }
        }
    }

    /**
     * Returns LeaderUserName only when it is non-empty and the type id is not 0 (DQ); otherwise
     * returns Name. Example: type 0 with LeaderUserName "Li" still returns Name. Unlike
     * getUserQrName, type 1 gets no special case, and Name is returned unchecked, so it may be
     * null.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(LeaderUserName) && CircleGroupTypeId != CIRCLE_GROUP_TYPE_DQ) {
            return LeaderUserName;
        } else {
            return Name;
        }
    }

    /**
     * Picks the secondary text by group type, with no fallback for empty values. Type 1 gives
     * Name, types 2 and 3 give Address, and 0 or any unlisted id, such as 7, gives LeaderUserName.
     * The result is null if the chosen field was never set.
     */
    public String getShowContent() {
        if (CIRCLE_GROUP_TYPE_JXS == CircleGroupTypeId) {
            return Name;
        } else if (CIRCLE_GROUP_TYPE_LSS == CircleGroupTypeId || CIRCLE_GROUP_TYPE_NCZ == CircleGroupTypeId) {
            return Address;
        } else {
            return LeaderUserName;
        }
    }

    public int getWxBindnum() {
        return WxBindnum;
    }

    public void setWxBindnum(int wxBindnum) {
        WxBindnum = wxBindnum;
    }
}
