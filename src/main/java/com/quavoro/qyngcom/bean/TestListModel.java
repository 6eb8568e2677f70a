/*
 * Serializable summary of one test: id, name, begin and end both as text and as long timestamps,
 * status text, a submit flag and score counts. Constants name the two submit values and three
 * status texts; nothing here checks that IsSubmit or Status holds one of them.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class TestListModel implements Serializable {
    private static final long serialVersionUID = 300643481119112924L;
    String Id;
    String Name;
    String BeginTime;
    /**
     * The timestamps are kept apart from BeginTime and EndTime, and each setter updates one field
     * only, so keeping the text and the number in step is the caller's job.
     */
    private long BeginTimeStamp;
    private long EndTimeStamp;

    public long getBeginTimeStamp() {
        return BeginTimeStamp;
    }

    public void setBeginTimeStamp(long beginTimeStamp) {
        BeginTimeStamp = beginTimeStamp;
    }

    public long getEndTimeStamp() {
        return EndTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        EndTimeStamp = endTimeStamp;
    }

    String EndTime;
    /**
     * IsSubmit is an int that starts at 0, so a record whose flag was never set reads as
     * SUBMIT_NO.
     */
    public static final int SUBMIT_NO=0;
    public static final int SUBMIT_YES=1;
    /**
     * Status values are strings, so compare them with equals; a status read from data may be a
     * different String object, and == would then fail.
     */
    public static final String STATUS_UNSTART="未开始";
    public static final String STATUS_DOIN="进行中";
    public static final String STATUS_END="已结束";

    String Status;
    int IsSubmit;
    /**
     * The score and answer counts are independent ints; nothing here ties RightAnswerCount plus
     * WrongAnswerCount to any total.
     */
    int TotalScore;
    int RightAnswerCount;
    int WrongAnswerCount;
    int FillCount;
    int SelectCount;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        IsSubmit = isSubmit;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getRightAnswerCount() {
        return RightAnswerCount;
    }

    public void setRightAnswerCount(int rightAnswerCount) {
        RightAnswerCount = rightAnswerCount;
    }

    public int getWrongAnswerCount() {
        return WrongAnswerCount;
    }

    public void setWrongAnswerCount(int wrongAnswerCount) {
        WrongAnswerCount = wrongAnswerCount;
    }

    public int getFillCount() {
        return FillCount;
    }

    public void setFillCount(int fillCount) {
        FillCount = fillCount;
    }

    public int getSelectCount() {
        return SelectCount;
    }

    public void setSelectCount(int selectCount) {
        SelectCount = selectCount;
    }

    /**
     * Returns the serialization id as text by appending it to an empty string; for example, a long
     * 5 would give "5".
     */
    public static String getSerialversionuid() {
        return serialVersionUID+"";
    }
}
