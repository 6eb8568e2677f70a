/*
 * Rejects clicks that come less than one second after the last accepted click, using one static
 * timestamp shared by every caller.
 */
package com.quavoro.qyngcom.utils;

public class CheckDoubleClick {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // Only accepted clicks move the timestamp, so clicks at 0, 500 and 1000 ms return false,
        // true and false.
        lastClickTime = time;
        return false;
    }
}
