package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;

import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.MsgCouponActivity;
import com.quavoro.qyngcom.MsgCustomerActivity;
import com.quavoro.qyngcom.MsgTrailActivity;
import com.quavoro.qyngcom.MsgWorkActivity;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.GroupMsgModel;
import com.quavoro.qyngcom.bean.UserModel;

import java.util.List;

public class MsgListUtils {

    public static final String CODE_CONSULT = "专家咨询";
    public static final String CODE_ASSISTANT = "抗联助手";
    public static final String CODE_WORK = "清原抗联";
    public static final String CODE_TRIAL = "示范试验";
    public static final String CODE_NEWS = "新闻中心";
    public static final String CODE_GATHER = "种子采集";
    public static final String CODE_SURVEY = "抗性调查";
    public static final String CODE_COUPON = "优惠券销售";
    public static final String CODE_CUSTOMER = "客户管理";
    public static final String CODE_QUANREN = "圈人确认";
    public static final String CODE_PROCESS = "审批流程";
    public static final String CODE_SENDOUT_NOTIC = "发货通知单";
    public static final String CODE_ALLOT_NOTIC = "调货通知单";
    public static final String CODE_REFUND_NOTIC = "退货通知单";
    public static final String CODE_FEEDBACK="抗性反馈";
    public static final String CODE_SYSTEM="系统消息";



    private final int length = 8;//消息条数
    private final String SP_FLAG = "_code";//列表的key
    Context context;

    public MsgListUtils(Context context) {
        this.context = context;
    }

    /**
     * 是不是第一次进
     * @return
     */
    public boolean getFirst(){
        MSPUtils mspUtils = new MSPUtils(context, getSpName());
        boolean isFirst = mspUtils.getBoolean("ISFIRST", true);
        if(isFirst){
            mspUtils.setBoolean("ISFIRST", false);
        }
        return isFirst;
    }

    /**
     * 得到SP文件的名称
     * @return
     */
    public static String getSpName(){
       UserModel usermodel = MApplication.getUsermodel();
       return  usermodel==null?"msg" :usermodel.getId();
    }

    public String getItem(String position){
        return new MSPUtils(context,getSpName()).getString(position);
    }
    /**
     * 清空列表
     */
    private void clear(){
        MSPUtils mspUtils = new MSPUtils(context, getSpName());
        for(int i=0;i<length;i++){
            mspUtils.remove(SP_FLAG+i);
        }
    }

   //判断消息红点
    public static boolean getMsgModel(Context context,String codeName){
        MSPUtils mspUtils = new MSPUtils(context, getSpName());
        return mspUtils.getBoolean(codeName,false);
    }

    public static void setMsgModel(Context context,String codeName,boolean isRead){
        MSPUtils mspUtils = new MSPUtils(context, getSpName());
        mspUtils.setBoolean(codeName, isRead);
    }

    public void addItemToButtom(int pos) {
        MSPUtils mspUtils = new MSPUtils(context, getSpName());
        for(int i=pos;i<7;i++){
            String code = mspUtils.getString(SP_FLAG+(i+1));
            mspUtils.setString(SP_FLAG+i, code);
        }
        mspUtils.setString(SP_FLAG+7, "-1");
    }

    /**
     *
     * 将子信息顺序更新
     *
     * @param code  消息的codeName
     */
    public void addItemToTop(String code) {

        if(code.equals(CODE_QUANREN) || code.equals(CODE_PROCESS)){
            code = CODE_ASSISTANT;
        }

        MSPUtils mspUtils = new MSPUtils(context,getSpName()); //key为"_code0","_code1"...
        boolean isContain = false;
        for(int i=0;i<length;i++){
            String item = mspUtils.getString(SP_FLAG+i);
            if(item.equals(code)){
                isContain=true;
                break;
            }
        }
        if(!isContain){
            for(int i=(length-1);i>0;i--){//没有则把最后一条消息删除，每条消息往下沉，在index=0 的位置添加最新的消息
                String preCode = mspUtils.getString(SP_FLAG+(i-1));
                mspUtils.setString(SP_FLAG+i, preCode);
            }
            mspUtils.setString(SP_FLAG+"0", code);
        }
    }

    /**
     * 得到消息列表应该的位置
     * @param list
     * @param itemName
     * @return
     */
    public int getItemPosition(List<GroupMsgModel> list,String itemName){
        int position = 100;
        for(int i=0,len = list.size();i<len;i++){
            String msgType = list.get(i).getMsgType();
            if(msgType.equals(itemName)){
                position = i;
            }
        }
        return position;
    }


    public static void addDot(String codeName){
        if(codeName.equals(CODE_ASSISTANT)){
            MApplication.unreadnumklzs++;
        }else if(codeName.equals(CODE_QUANREN)){
            MApplication.unreadnumklzs++;
        }else if(codeName.equals(CODE_CONSULT)){
            MApplication.unreadnumzjzx++;
        }else if(codeName.equals(CODE_FEEDBACK)){
           MApplication.unreadnumkxfk++;
        }else if(codeName.equals(CODE_NEWS)){
            MApplication.unreadnumxwzx++;
        }else if(codeName.equals(CODE_SURVEY)){
           MApplication.unreadnumkxdc++;
        }else if(codeName.equals(CODE_GATHER)){
           MApplication.unreadnumzzcj++;
        }else  if(codeName.equals(CODE_TRIAL)){
            MApplication.unreadnumsfsy++;
        }else  if(codeName.equals(CODE_PROCESS)){
            MApplication.unreadnumwork++;
        }else  if(codeName.equals(CODE_COUPON)){
            MApplication.unreadnumcoupon++;
        }else if(codeName.equals(CODE_CUSTOMER)){
            MApplication.unreadnumcoupon++;
        }

        //加总
        MApplication.unreadnum=MApplication.unreadnumklzs+MApplication.unreadnumxwzx;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumkxfk+MApplication.unreadnumzjzx;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumkxdc+MApplication.unreadnumzzcj;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumsfsy+MApplication.unreadnumwork;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumcoupon;
    }



    public static void redDot(String codeName){
        //消除指定位置的值
        if(codeName.equals(CODE_ASSISTANT)){
            MApplication.unreadnumklzs=0;
        }else if(codeName.equals(CODE_QUANREN)){
            MApplication.unreadnumklzs=0;
        }else if(codeName.equals(CODE_CONSULT)){
            MApplication.unreadnumzjzx=0;
        }else if(codeName.equals(CODE_FEEDBACK)){
            MApplication.unreadnumkxfk=0;
        }else if(codeName.equals(CODE_NEWS)){
            MApplication.unreadnumxwzx=0;
        }else if(codeName.equals(CODE_SURVEY)){
            MApplication.unreadnumkxdc=0;
        }else if(codeName.equals(CODE_GATHER)){
            MApplication.unreadnumzzcj=0;
        }else  if(codeName.equals(CODE_TRIAL)){
            MApplication.unreadnumsfsy=0;
        }else  if(codeName.equals(CODE_PROCESS)){
            MApplication.unreadnumklzs=0;
        }else  if(codeName.equals(CODE_WORK)){
            MApplication.unreadnumwork=0;
        }else  if(codeName.equals(CODE_COUPON)){
            MApplication.unreadnumcoupon=0;
        }else if(codeName.equals(CODE_CUSTOMER)){
            MApplication.unreadnumcoupon=0;
        }
        //加总
        MApplication.unreadnum=MApplication.unreadnumklzs+MApplication.unreadnumxwzx;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumkxfk+MApplication.unreadnumzjzx;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumkxdc+MApplication.unreadnumzzcj;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumsfsy+MApplication.unreadnumwork;
        MApplication.unreadnum=MApplication.unreadnum+MApplication.unreadnumcoupon;
    }

    /**
     * 根据消息来源（如示范试验）跳转到不同的详细页面
     * @param ctx
     * @param typeName
     */

    public static void DataList(Context ctx,String typeName){
        if(typeName.equals(CODE_TRIAL)){
            ctx.startActivity(new Intent(ctx, MsgTrailActivity.class));
        }else if(typeName.equals(CODE_WORK)){
            ctx.startActivity(new Intent(ctx, MsgWorkActivity.class));
        }else if(typeName.equals(CODE_COUPON)){
            ctx.startActivity(new Intent(ctx,MsgCouponActivity.class));
        }else if(typeName.equals(CODE_CUSTOMER)){
            ctx.startActivity(new Intent(ctx,MsgCustomerActivity.class));
        }
    }

    public static boolean isApplyMsg(String itemName){
        return  itemName.equals(CODE_PROCESS)||itemName.equals(CODE_SENDOUT_NOTIC)
                ||itemName.equals(CODE_REFUND_NOTIC)||itemName.equals(CODE_ALLOT_NOTIC);
    }

    public static boolean isSysMsg(String itemName){
        return  itemName!=null && itemName.equals(CODE_SYSTEM);
    }
}
