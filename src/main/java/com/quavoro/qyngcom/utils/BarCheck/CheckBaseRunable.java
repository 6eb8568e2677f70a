/*
 * Base for check tasks the manager can submit, wire a callback into and cancel.
 */
package com.quavoro.qyngcom.utils.BarCheck;

public abstract  class CheckBaseRunable implements Runnable {
    public abstract void setCallBack(BarCallBack barCallBack);

    public abstract  void Cancle();

}
