/*
 * Runs the one-key upload queue on a dedicated Looper thread, one order at a time. Requests arrive
 * as local broadcasts from the upload screen and become Handler messages, so the queue operations
 * issued here run on the worker thread. Each MSG_NEXT_TASK takes the next queued order, picks an
 * OrderAdd by order type and starts its upload. The listener's onFinish then queues the next step,
 * until an empty queue produces a done broadcast. successSum and upSum count successes and
 * attempts for the result flag in that broadcast.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.trace.LogSendModel;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.model.imp.OnKeyRefundsOrderAdd;
import com.quavoro.qyngcom.model.imp.OnKeyStockOrderAdd;
import com.quavoro.qyngcom.model.imp.OneKeyAllocationNoApplyOrderAdd;
import com.quavoro.qyngcom.model.imp.OneKeyAllocationOrderAdd;
import com.quavoro.qyngcom.model.imp.OneKeySaleOrderAdd;

public class LogSendService extends Service {
    /**
     * Message codes for the worker handler; the values only need to be distinct.
     */
    private static final int MSG_ADD_TASK = 10;
    private static final int MSG_NEXT_TASK = 11;
    private static final int MSG_NET_ERROE = 12;
    private static final int MSG_DONE_TASK = 13;
    private static final int MSG_CANCEL_TASK = 14;
    private LocalBroadcastManager broadcastManager;
    Thread thread;
    Handler TaskHandler;
    LogSendDBI logSendDBI;
    /**
     * Set while one order's upload is in flight, so a second MSG_NEXT_TASK is ignored instead of
     * starting another upload beside it.
     */
    boolean isUploading;
    /**
     * Counts orders that reported success and orders whose upload was started since the last add
     * request; 4 started and 3 succeeded gives a false status in broadcastDone.
     */
    int successSum;
    int upSum;
    /**
     * Set when an add request arrives before the worker has created TaskHandler; the worker sends
     * it once the handler exists. Guarded by this service instance.
     */
    boolean pendingAdd;

    public static final String INTENT_KEY_ORDERNUMBER = "intent_key_orderNumber";
    public static final String INTENT_KEY_UP_STATUS = "intent_key_up_status";

    @Override
    public void onCreate() {
        super.onCreate();
        logSendDBI = new LogSendDBImpl();

        broadcastManager = LocalBroadcastManager.getInstance(getApplication());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcastaction_trace_add_task");
        intentFilter.addAction("broadcastaction_trace_cancel_task");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
        if (TaskHandler != null) {
            // Quitting the worker's looper lets its run method return and the thread end.
            TaskHandler.getLooper().quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps a single worker thread, so a later start command reuses the live thread.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
        logSendDBI = new LogSendDBImpl();
        // This message is dropped when the worker has not yet created TaskHandler, and the worker
        // then sends its own MSG_NEXT_TASK once the handler exists.
        sendMsgNext();
        return super.onStartCommand(intent, flags, startId);
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Gives this thread a message queue, so TaskHandler's messages are handled here rather
            // than on the main thread.
            Looper.prepare();
            TaskHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ADD_TASK) {
                        // Queues the pending orders, resets the batch counters and asks the screen
                        // to refresh before processing starts.
                        logSendDBI.addLogSendTask();
                        successSum = 0;
                        upSum = 0;
                        broadcaseNotifyRefresh("");
                        sendMsgNext();
                    } else if (msg.what == MSG_NEXT_TASK) {

                        // Guards against overlap, such as a start command arriving while an order
                        // is uploading; in that case the running upload's onFinish sends the next
                        // message.
                        if (isUploading()) {
                            return;
                        }
                        setUploading(true);
                        uploadData();
                    } else if (msg.what == MSG_NET_ERROE) {
                        // A network failure clears the whole queue and reports a failed result.
                        logSendDBI.clearTask();
                        broadcastNetErrorDone();
                    } else if (msg.what == MSG_DONE_TASK) {
                        broadcastDone();
                    } else if (msg.what == MSG_CANCEL_TASK) {
                        logSendDBI.clearTask();
                        broadcastDone();
                    }
                }
            };
            // Picks up an add request that arrived before TaskHandler existed; it shares
            // sendMsgAdd's lock, so each request is either sent directly or left in pendingAdd.
            synchronized (LogSendService.this) {
                if (pendingAdd) {
                    pendingAdd = false;
                    sendMsgAdd();
                }
            }
            sendMsgNext();
            Looper.loop();
        }
    };

    private void uploadData() {

        // The flag is released before each early exit so that a later MSG_NEXT_TASK can run again.
        if (!MSysUtils.isNetworkConnected(MApplication.getContext())) {
            setUploading(false);
            sendMsgNetError();
            return;
        }

        if (logSendDBI.hasUpTask()) {
            LogSendModel sendModel = logSendDBI.getNextTask();
            OrderAdd orderAdd = null;
            // The order type is stored as the numeric code in text form, so each OrderType code is
            // turned into a string to compare. Transfer orders further split into
            // application-based and direct.
            if (sendModel.getOrderType().equals(OrderType.发货单.getCode() + "")) {
                orderAdd = new OneKeySaleOrderAdd();//发货
            } else if (sendModel.getOrderType().equals(OrderType.退货单.getCode() + "")) {
                orderAdd = new OnKeyRefundsOrderAdd();//退货
            } else if (sendModel.getOrderType().equals(OrderType.调货单.getCode() + "")) {
                if (sendModel.isApplyOrder()) {
                    orderAdd = new OneKeyAllocationOrderAdd(); //申请单
                } else {
                    orderAdd = new OneKeyAllocationNoApplyOrderAdd(); //直接调货
                }
            } else if (sendModel.getOrderType().equals(OrderType.库存管理.getCode() + "")) {
                orderAdd = new OnKeyStockOrderAdd();
            }
            if (orderAdd != null) {
                // Counted before the upload starts, so every attempt adds to upSum whether or not
                // onSuccess follows.
                upSum++;
                orderAdd.setOrderAddListner(onOrderAddListner);
                orderAdd.orderUpload(sendModel.getOrderNumber());
            } else {
                // An unrecognised order type uploads nothing and moves straight on to the next
                // message.
                setUploading(false);
                sendMsgNext();
            }
        } else {
            setUploading(false);
            sendMsgDone();//上传完毕
        }
    }

    private OrderAdd.OrderAddListner onOrderAddListner = new OrderAdd.OrderAddListner() {
        @Override
        public void onSuccess(String orderNumber) {
            // Passing the order number lets the screen remove that row from its current tab.
            broadcaseNotifyRefresh(orderNumber);
            successSum++;
        }

        @Override
        public void onFinish(String orderNumber) {
            // Releases the flag and queues the next step, which keeps the one-at-a-time loop
            // going.
            setUploading(false);
            broadcaseNotifyRefresh("");
            sendMsgNext();
        }
    };

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isUploading() {
        return isUploading;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("broadcastaction_trace_add_task")) {
                    sendMsgAdd();
                } else if (intent.getAction().equals("broadcastaction_trace_cancel_task")) {
                    sendMsgCancel();
                }
            }
        }
    };

    /**
     * Called from the broadcast receiver on the main thread. When the worker has not created
     * TaskHandler yet, the request is kept in pendingAdd instead of being lost.
     */
    private void sendMsgAdd() {
        synchronized (this) {
            if (TaskHandler == null) {
                pendingAdd = true;
                return;
            }
        }
        Message msg = new Message();
        msg.what = MSG_ADD_TASK;
        TaskHandler.sendMessage(msg);
    }

    private void sendMsgNext() {
        Message msg = new Message();
        msg.what = MSG_NEXT_TASK;
        // Does nothing before the worker has set up TaskHandler.
        if (TaskHandler != null) {
            TaskHandler.sendMessage(msg);
        }
    }

    private void sendMsgNetError() {
        Message msg = new Message();
        msg.what = MSG_NET_ERROE;
        TaskHandler.sendMessage(msg);
    }

    private void sendMsgDone() {
        Message msg = new Message();
        msg.what = MSG_DONE_TASK;
        TaskHandler.sendMessage(msg);
    }

    private void sendMsgCancel() {
        Message msg = new Message();
        msg.what = MSG_CANCEL_TASK;
        TaskHandler.sendMessage(msg);
    }

    private void broadcastDone() {
        Intent intent = new Intent();
        intent.setAction("broadcastaction_trace_done_task");
        // True when every attempted order succeeded; with no attempts both counts are 0, so the
        // result is true.
        intent.putExtra(INTENT_KEY_UP_STATUS, successSum >= upSum);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastNetErrorDone() {
        Intent intent = new Intent();
        intent.setAction("broadcastaction_trace_done_task");
        intent.putExtra(INTENT_KEY_UP_STATUS, false);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcaseNotifyRefresh(String orderNumber) {
        Intent intent = new Intent();
        intent.setAction("broadcastaction_trace_refresh_task");
        intent.putExtra(INTENT_KEY_ORDERNUMBER, orderNumber);
        broadcastManager.sendBroadcast(intent);
    }
}
