/*
 * Serializable holder for search criteria: a name, a creator name, a begin time, an end time, a
 * last time and a type. Each is a String that stays null until set. Nothing here parses or
 * validates the time strings, so they keep whatever format the setters were given.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class PicCollectSearchViewModel implements Serializable {

    private static final long serialVersionUID = -9136830474602104103L;

    private String Name;
    private String CreateManName;
    private String BeginTime;
    private String EndTime;
    private String LastTime;
    private String Type;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
