/*
 * Base class for uploading an order. Subclasses check the order, build the text to upload and send
 * it. Results go to one listener that callers register with setOrderAddListner.
 */
package com.quavoro.qyngcom.model;

import com.quavoro.kit.net.NetBean;

public abstract class  OrderAdd {
    protected OrderAddListner orderAddListner;
    protected   int progressMaxCount=500;//进度条最大值
    protected String OrderNumber;//单据号

    public abstract int orderUploadCheck(String orderNumber);
    /**
     * 回调接口
     * */
    public  interface OrderAddListner {
        void onSuccess(String orderNumber);
        void  onFinish(String orderNumber);//上传结束
    }
    public void setOrderAddListner(OrderAddListner orderAddListner) {
        this.orderAddListner = orderAddListner;
    }
    /**
     * Reports the OrderNumber field, not a parameter, so the listener gets null until a subclass
     * assigns it. With no listener registered, nothing happens.
     */
    protected void uploadFinish(){
        if(orderAddListner!=null)
            orderAddListner.onFinish(OrderNumber);
    }
    protected abstract String getUploadString();
    public abstract  void orderUpload(String orderNumber);
    protected abstract  void  uploadSuccess(NetBean<Integer,Integer> nb);
}
