/*
 * Carries one sale record: a title, a subtitle, a user name and a map of form field names to
 * values, as the sample in the field comment shows.
 */
package com.quavoro.qyngcom.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class Salerecord {

    /**
     * FormContentDict : {"Specification":"徐单18","UNITprice":null,"PageCount":null,"BatchSize":null,"BatchNumber":"31"}
     * SubTitle : 内部批次
     * Title : 产品名称：徐单18
     */

    private Map<String, String> FormContentDict;
    private String SubTitle;
    private String Title;

    private String UserName;


    public Map<String, String> getFormContentDict() {
        return FormContentDict;
    }

    /**
     * Takes a LinkedHashMap, so a map set here iterates its form entries in insertion order;
     * getFormContentDict hands back that same map.
     */
    public void setFormContentDict(LinkedHashMap<String, String> FormContentDict) {
        this.FormContentDict = FormContentDict;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

}
