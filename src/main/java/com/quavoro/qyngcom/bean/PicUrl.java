/*
 * Holds a url string and an int Id, both private and initialized where declared.
 */
package com.quavoro.qyngcom.bean;

public class PicUrl {
    private String url = "";
    private int Id = 0;
}
