/*
 * Holds a version number and the app's database file names as public static fields read across the
 * code.
 */
package com.quavoro.qyngcom.utils;

public class DButils {
    public static int version=1;
    public static String kxfk="qyng.db";
    public static String kxdc="kxdc.db";
    public static String zzcj="zzcj.db";
    public static String navhis="navhis.db";
    public static String trial="trial.db";
    public static String trial_recode="trialrecode.db";
    public static String trial_explore="trialexplore.db";
}
