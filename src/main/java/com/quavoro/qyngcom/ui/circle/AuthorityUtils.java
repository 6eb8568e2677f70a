/*
 * Static permission checks for circle screens. Each check returns true while isDebug is set.
 * Otherwise every check returns false, except CircleDetail, which returns true only when the
 * current user type is 抗联专家.
 */
package com.quavoro.qyngcom.ui.circle;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserTypeEnum;

/**
 * 圈子权限判断
 */
public class AuthorityUtils {
    /**
     * Static, non-final switch that, when true, makes every check pass.
     */
    static boolean isDebug=false;

    /**
     * 组织 编辑
     */
    public static boolean CircleOrgAdd(){
        if(isDebug) return true;
        return false;
    }
    /**
     * 组织 删除
     */
    public static boolean CircleOrgDelete(){
        if(isDebug) return true;
        return false;
    }

    /**
     * 组织内人物详情
     */
    public static boolean CirclePersonA(){
        if(isDebug) return true;
        return false;
    }

    /**
     * 人物 经理以上权限
     */
    public static boolean CirclePersonIsHighMode(){
        if(isDebug) return true;
        return false;
    }

    /**
     * 人物 编辑
     */
    public static boolean CirclePersonEdit(){
        if(isDebug) return true;
        return false;
    }

    /**
     * 人物 删除
     */
    public static boolean CirclePersonDelete(){
        if(isDebug) return true;
        return false;
    }

    /**
     * 是否  抗联专家
     */
    public static boolean CircleDetail(){
        if(isDebug) return true;
        // A null user type fails the check, like any type other than 抗联专家.
        UserTypeEnum usertype = MApplication.getUserTypeEnum();
        if(usertype!=null && usertype==UserTypeEnum.抗联专家)
        {
            return true;
        }
        return false;
    }

}
