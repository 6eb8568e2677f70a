/*
 * Gives each map data range a fixed code from 1 to 4, which getCode returns for the statistics
 * request.
 */
package com.quavoro.qyngcom.bean.resistance;

/**
 * 抗性地图的数据范围（ResStatisticsDto.ResistanceType），按地图上方按钮的顺序编号。
 */
public enum ResResistanceType {
    附近反馈(1),
    所有反馈(2),
    圈子反馈(3),
    我的反馈(4);

    private int code;

    ResResistanceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
