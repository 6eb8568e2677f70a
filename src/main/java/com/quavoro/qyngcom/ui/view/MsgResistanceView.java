/*
 * Declares the callbacks a view receives: a list of resistance models, and a finish signal.
 */
package com.quavoro.qyngcom.ui.view;

import com.quavoro.qyngcom.bean.ResistanceModel;

import java.util.List;

/**
 * 消息抗阻变量view接口
 */
public interface MsgResistanceView {
    /**
     * 获取消息抗阻变量模型
     *
     * @param resistanceModels
     */
    void onGetResistanceModles(List<ResistanceModel> resistanceModels);

    void onFinish();
}
