/*
 * Runs a set of barcode rule checks in parallel on a 20-thread pool and reports one outcome to an
 * OnVerifyRuleListner. Each task's BarCallBack turns its result into a Handler message, so
 * counting and decisions happen on the handler's thread rather than on the workers. The first
 * result with a known code type is delivered and every task is cancelled. If all tasks report the
 * unknown type, the last one is delivered. Calling startTask again before a run ends adds to the
 * same tasks list and overwrites taskCount.
 */
package com.quavoro.qyngcom.utils.BarCheck;

import android.os.Handler;
import android.os.Message;

import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarCodeCheckMannager {
    private static BarCodeCheckMannager barCodeCheckMannager;
    private static final int MSG_WHAT_RESULT = 11011;
    /**
     * 但规则成功后就回取消其他规则的验证
     */
    List<CheckBaseRunable> tasks = new ArrayList<>();
    boolean isSupport = false;
    /**
     * Number of results still awaited: set to the list size by startTask and decremented once per
     * handled message.
     */
    private int taskCount;

    private BarCodeCheckMannager() {

    }

    public static BarCodeCheckMannager getInstance() {
        if (barCodeCheckMannager == null) {
            barCodeCheckMannager = new BarCodeCheckMannager();
        }
        return barCodeCheckMannager;
    }

    private BarCallBack barCallBack;
    OnVerifyRuleListner onVerifyRuleListner;

    public void startTask(List<CheckBaseRunable> arraylist, OnVerifyRuleListner onVerifyRuleListner) {
        this.onVerifyRuleListner = onVerifyRuleListner;
        barCallBack = new BarCallBack() {

            @Override
            public void onResult(BarCodeCheckResult barCodeCheckResult) {
                sendMsg(barCodeCheckResult);
            }
        };

        if (arraylist != null) {
            taskCount = arraylist.size();
            // Kept so rest can cancel every submitted task, including ones still waiting in the
            // pool's queue.
            tasks.addAll(arraylist);
            for (CheckBaseRunable barCodeCheckRunable : arraylist) {
                barCodeCheckRunable.setCallBack(barCallBack);
                executorService.submit(barCodeCheckRunable);
            }
        }
    }


    public void rest() {
        for (CheckBaseRunable barCodeCheckRunable : tasks) {
            barCodeCheckRunable.Cancle();
        }
        barCallBack = null;
        // MAX_VALUE keeps the countdown far from zero, so an unknown result arriving after a reset
        // can't be taken as the final one.
        taskCount = Integer.MAX_VALUE;
        tasks.clear();
        isSupport = false;
        // Drops results already queued but not yet handled, so they don't count toward the next
        // run.
        handler.removeMessages(MSG_WHAT_RESULT);
    }

    private static final int TASK_COUNT_MAX = 20;
    ExecutorService executorService = Executors.newFixedThreadPool(TASK_COUNT_MAX);
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; that thread must have one, and the listener is called on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_RESULT) {
                BarCodeCheckResult barCodeCheckResult = (BarCodeCheckResult) msg.obj;
                if (!isSupport) {
                    taskCount--;
                    // Example with three tasks: taskCount starts at 3, and two unknown results
                    // bring it to 1 with nothing delivered. The third result is then delivered
                    // whatever its type, either here or through the countdown branch below.
                    if (barCodeCheckResult.getCodeTypeEnum() != CodeTypeEnum.未知二维码.code) {
                        if(onVerifyRuleListner!=null){
                            onVerifyRuleListner.onResult(barCodeCheckResult);
                        }
                        isSupport = true;
                        rest();
                    } else {
                        if (taskCount <= 0) {
                            if(onVerifyRuleListner!=null){
                                onVerifyRuleListner.onResult(barCodeCheckResult);
                            }
                            isSupport = true;
                            rest();
                        }
                    }

                }

            }
        }
    };

    /**
     * Runs on a worker thread; sending the message moves the handling onto the handler's thread,
     * so taskCount is only changed there.
     */
    private void sendMsg(BarCodeCheckResult barCodeCheckResult) {
        Message message = new Message();
        message.what = MSG_WHAT_RESULT;
        message.obj = barCodeCheckResult;
        handler.sendMessage(message);
    }

}
