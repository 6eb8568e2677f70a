/*
 * Holds string keys for user profile, company and position data, as static fields on the outer
 * class and as constants in the nested USERDATA class. Almost every value is the same text as its
 * field name, so any code matching on these keys depends on that exact text.
 */
package com.quavoro.qyngcom.utils;

public class InfoData {
    /**********************************************************/
    public static String USER_SIGNATURE = "USER_SIGNATURE";//签名
    public static String USER_PERSONAL = "USER_PERSONAL";//个性化

    public static String USER_NAME = "USER_NAME";//姓名
    public static String USER_ROLE = "USER_ROLE";//身份
    public static String USER_SEX = "USER_SEX";//性别
    public static String USER_AGE = "USER_AGE";//年龄
    public static String USER_PHONE = "USER_PHONE";//联系方式

    public static String USER_COM_NAME = "USER_COM_NAME";//公司
    public static String USER_COM_POSITION = "USER_COM_POSITION";//职位
    public static String USER_COM_SECTOR = "USER_COM_SECTOR";

    public static String USER_COM_ADDRESS = "USER_COM_ADDRESS";
    public static String USER_COM_PRODUCTS = "USER_COM_PRODUCTS";
    /**
     * Unlike its neighbours, this value is in lower case and does not match its field name's case.
     */
    public static String USER_COM_PRODUCTS_DISTINCT = "user_com_products_distinct";

    /**
     * USERDATA is an inner class, but its members can be static because each is a compile-time
     * String constant. They are read as InfoData.USERDATA.NAME, with no instance needed.
     */
    public class USERDATA {
        public static final String USER_NICKNAME = "USER_NICKNAME";
        public static final String USER_BASE_AGE = "USER_BASE_AGE";
        public static final String USER_BASE_PHONE = "USER_BASE_PHONE";
        public static final String USER_BASE_ZONE = "USER_BASE_ZONE";
        public static final String USER_BASE_SEX = "USER_BASE_SEX";
        public static final String DIS_REALNAME = "DIS_REALNAME";
        public static final String DIS_ZONE = "DIS_ZONE";
        public static final String FARM_CROPS = "FARM_CROPS";
        public static final String FARM_UNIT = "FARM_UNIT";
        public static final String UP_PHONE = "UP_PHONE";
        public static final String UP_PEOPLE = "UP_PEOPLE";
        public static final String RET_SHOP = "RET_SHOP";
    }

    /**********************************************************/
    public static String USER_ADDRESS = "USER_ADDRESS";//详细地址

    /**
     * 本地数据定位
     */
    public static String Farm_Postion = "Farm_Postion";
    /**
     * These position keys keep their field spellings exactly, with Postion in three and Position
     * in one, so editing a spelling changes the key itself.
     */
    public static String Retailer_Postion = "Retailer_Postion";
    public static String Distributor_Position = "Distributor_Position";
    public static String Agr_Postion = "Agr_Postion";

}
