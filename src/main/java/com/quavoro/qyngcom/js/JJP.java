package com.quavoro.qyngcom.js;

/**
 * A message from a web page's JavaScript: {"code": "...", "info": "..."}; code tells the screen
 * what to do, info carries its data.
 */
public class JJP {

    private String code;

    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
