/*
 * Declares a lookup that turns a scanned code into a box number, reported through a listener.
 */
package com.quavoro.qyngcom.model;

/**
 * 获得箱号
 */

public interface GetBoxCode {
    void GetBoxCode(String code, OnGetBoxCodeListner listner);
/**
* 箱号获取接口
* */
    interface  OnGetBoxCodeListner{
        void onSuccess(String boxNumber);
        void onError();
        void onFinish();

    }
}
