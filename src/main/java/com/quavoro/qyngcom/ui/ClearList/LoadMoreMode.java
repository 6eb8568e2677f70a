/*
 * Load-more trigger mode; mapIntToValue maps 1 to SCROLL and any other int to CLICK.
 */
package com.quavoro.qyngcom.ui.ClearList;

public enum  LoadMoreMode {

    CLICK,SCROLL;


    public static LoadMoreMode mapIntToValue(final int modeInt) {
        if (modeInt != 1) {
            return CLICK;
        }
        return SCROLL;

    }

}
