/*
 * Extends Question with three int counters, each starting at 0. The setters store any value given,
 * negatives included, without checks.
 */
package com.quavoro.qyngcom.bean;

public class QuestionsHistory extends Question {
    private int goodCount = 0; // 点赞数
    private int discussCount = 0; // 评论数
    private int saveCount = 0;

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

}
