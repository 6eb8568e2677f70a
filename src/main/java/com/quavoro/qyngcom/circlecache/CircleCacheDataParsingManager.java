/*
 * Parses cached circle JSON on a fixed pool of 20 threads and forwards the list to a listener.
 * Each parsData call cancels the previous parse, so only the latest one delivers, and results
 * arrive on a pool thread.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 解析加载
 */
public class CircleCacheDataParsingManager {
    ExecutorService executorService = Executors.newFixedThreadPool(20);
    private CircleCacheDataParsingRunable runable;
    private OnCircleDataListener onCircleDataListener;
    public CircleCacheDataParsingManager(){}
    public void parsData(String circleDatas, OnCircleDataListener onCircleDataListener){
        // Cancelling before replacing keeps an older, slower parse from delivering after a newer
        // one.
        if (runable!=null){
            runable.CancelParsing();
        }
        this.onCircleDataListener=onCircleDataListener;
        runable=new CircleCacheDataParsingRunable(circleDatas, new CircleCacheDataParsingRunable.OnCircleParsingListener() {
            @Override
            public void onResult(List<CircleCommonModel> parsingList) {
                if (CircleCacheDataParsingManager.this.onCircleDataListener!=null){
                    CircleCacheDataParsingManager.this.onCircleDataListener.onResult(parsingList);
                }
            }
        });
        executorService.submit(runable);
    }

}
