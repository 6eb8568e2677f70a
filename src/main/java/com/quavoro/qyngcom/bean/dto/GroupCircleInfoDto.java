/*
 * Two public String fields, Pid and RootCode, with no accessors or logic.
 */
package com.quavoro.qyngcom.bean.dto;

public class GroupCircleInfoDto {

    public String Pid;
    public String RootCode;
}
