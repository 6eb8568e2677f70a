/*
 * Defines string codes and the single callback that a WebView page calls from JavaScript. The
 * @JavascriptInterface annotation on JsCB makes it callable once an implementing object is added
 * to the WebView, and the page passes one JSON string.
 */
package com.quavoro.qyngcom.js;

import android.webkit.JavascriptInterface;

public interface JSInterface {

   String SY = "sy";
    String ZC = "zc";
    String JJ = "jj";

    String CODE_DETAIL = "CODE_DETAIL";
    String CODE_DETAIL_GUANCHA = "CODE_DETAIL_GUANCHA";
    String CODE_DETAIL_GUANMO = "CODE_DETAIL_GUANMO";
    /**
     * The value differs from the constant name, so incoming codes must be matched against the
     * string value.
     */
    String CODE_COMMENT = "CODE_DETAIL_PINGJIA";
    String CODE_PINGJIA = "CODE_PINGJIA";


    String CODE_GASS = "CODE_PRODUCT";
    String CODE_TOP_SHOW = "CODE_TOP_SHOW";
    String CODE_TOP_HIDE = "CODE_TOP_HIDE";
    String CODE_TOP_RIGHT_SHOW = "CODE_TOP_RIGHT_SHOW";
    String CODE_TOP_RIGHT_HIDE = "CODE_TOP_RIGHT_HIDE";
    String CODE_SHOW_OFF = "CODE_SHOW_OFF";
    String CODE_SHOW_ON = "CODE_SHOW_ON";
    String CODE_SHARE = "CODE_SHARE";
    String CODE_USE_HELP = "CODE_USE_HELP";


    String CODE_START_ACTIVITY = "CODE_START_ACTIVITY";
    String CODE_BACK = "CODE_BACK";
    String CODE_FOLLOW = "CODE_FOLLOW";
    String CODE_RELATED = "CODE_RELATED";
    String CODE_RIGHT_ANSWER = "CODE_RIGHT_ANSWER";

    String CODE_ZT_PINGJIA = "CODE_ZT_PINGJIA";


    @JavascriptInterface
    void JsCB(String json);

}
