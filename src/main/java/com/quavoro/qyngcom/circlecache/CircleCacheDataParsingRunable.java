/*
 * Turns a JSON string into a list of CircleCommonModel when run and hands it to its listener,
 * unless CancelParsing was called first; cancelling skips the delivery but not the parse itself.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CircleCacheDataParsingRunable implements Runnable {

    private String circleDatas;
    private volatile OnCircleParsingListener onCircleParsingListener;
    private volatile boolean isCancel=false;
    public CircleCacheDataParsingRunable(String CircleCacheData, OnCircleParsingListener onCircleParsingListener){
        this.circleDatas=CircleCacheData;
        this.onCircleParsingListener=onCircleParsingListener;
    }

    @Override
    public void run() {
        Type listType = new TypeToken<ArrayList<CircleCommonModel>>() {
        }.getType();
        ArrayList<CircleCommonModel> circleDatas = GsonUtils.parseJsonList(this.circleDatas, listType);
        if (!isCancel){
            // Reads the volatile listener once, so a cancel between the check and the call cannot
            // cause a call on null.
            OnCircleParsingListener listener = onCircleParsingListener;
            if (listener!=null){
                listener.onResult(circleDatas);
            }
        }
    }
    public void CancelParsing(){
        // Both fields are volatile, so the pool thread sees the cancel.
        isCancel=true;
        onCircleParsingListener=null;
    }
    public interface OnCircleParsingListener{
        void onResult(List<CircleCommonModel> parsingList);
    }
}
