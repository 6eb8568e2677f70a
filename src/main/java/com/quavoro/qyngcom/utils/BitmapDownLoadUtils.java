/*
 * Downloads a queue of image ids one after another through the system DownloadManager and saves
 * each under the public Pictures directory as the id plus ".jpeg". One shared instance holds the
 * queue, the index of the item in progress and the current download id. addDownLoad appends items
 * and starts the chain when idle. downLoad enqueues the item at the current index and starts
 * watching the downloads provider for progress. A completion broadcast for that id advances
 * through onNext until onEnd resets the state.
 */
package com.quavoro.qyngcom.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.base.MApplication;

import java.util.ArrayList;
import java.util.List;

public class BitmapDownLoadUtils {
    /**
     * Created on the first getInstance call and then reused; the constructor registers the
     * completion receiver, so each construction adds one registration.
     */
    static BitmapDownLoadUtils bitmapDownLoadUtils;
    OnBitmapDownloadListener onBitmapDownloadListener;
    public static final int HANDLE_DOWNLOAD=1;
    boolean isDownLoading=false;    // 是否在下载中
    /**
     * Index into Downloads of the item being fetched; onNext advances it and onEnd sets it back to
     * 0.
     */
    int downSize;   // 当前下载项在列表中的序号
    List<String> Downloads=new ArrayList<>();
    float downProgress; //下载进度

    /**
     * 下载任务ID
     */
    Long DownloadReferences;
    /**
     * 当前下载项
     */
    String SSID;

    /**
     * The receiver field is already assigned here, because field initializers run before the
     * constructor body. Registering on the application context ties the receiver to the process,
     * not to one screen.
     */
    private BitmapDownLoadUtils() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        MApplication.getContext().registerReceiver(receiver, filter);
    }


    public static BitmapDownLoadUtils getInstance() {

        if (bitmapDownLoadUtils == null) {
            bitmapDownLoadUtils = new BitmapDownLoadUtils();
        }
        return bitmapDownLoadUtils;
    }

    /**
     * Items added during a running download are appended to the same list and fetched when the
     * index reaches them. A null or empty list only shows a toast.
     */
    public void addDownLoad(List<String> strings){
        if (strings!=null&&strings.size()>0){
            Downloads.addAll(strings);
            if (!isDownLoading){
                downLoad();
            }
        }else {
            ToastUtil.showShort("没有下载任务");
        }

    }

    /**
     * Requires downSize to be a valid index into Downloads. Progress is reset first so the
     * observer's below-100 check starts fresh for each item.
     */
    private void downLoad() {
        downProgress=0;
        isDownLoading=true;
        SSID =Downloads.get(downSize);
        String formatUrl=LoadImgUtils.getFormatUrl(SSID);
        L.i(formatUrl);
        Uri uri=Uri.parse(formatUrl);

        DownloadManager.Request request=new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(false);
//        请求Media Scanner 扫描此次下载的内容
        request.allowScanningByMediaScanner();
        request.setMimeType("image/jpeg");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, SSID +".jpeg");
//        将下载请求放入队列
        DownloadReferences=downloadManager.enqueue(request);


        if (onBitmapDownloadListener!=null){
            onBitmapDownloadListener.onStart(SSID);
        }
        // The observer is registered after enqueue, so its queries look up an id that already
        // exists. The receiver removes it again when this item completes.
        registerContentObserver();
    }

    /**
     * Runs after 100 ms on the calling thread's looper. SSID still names the finished item when
     * onFinish fires, because the next downLoad replaces it only afterwards. With three items,
     * downSize goes 0→1→2→3, and at 3 onEnd runs instead of another download.
     */
    private void onNext(){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onBitmapDownloadListener!=null){
                    onBitmapDownloadListener.onFinish(SSID);
                }
                downSize++;
                if (downSize>=Downloads.size()){
                    onEnd();
                }else {
                    downLoad();
                }
            }
        },100);
    }

    /**
     * Clears the queue and index so the next addDownLoad starts from its first item. Setting
     * isDownLoading to false also makes the receiver ignore later completion broadcasts.
     */
    public void onEnd(){
        downProgress=0;
        isDownLoading=false;
        downSize=0;
        Downloads.clear();
        ToastUtil.showShort("图片已保存到本地");
    }

    /**
     * 注册内容观察者
     */
    private void registerContentObserver() {

        // 内容监听者
        if (downloadObserver != null) {
            // Observes the DownloadManager's own rows and their descendants, so each progress
            // write from the manager triggers onChange.
            MApplication.getContext().getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true,
                    downloadObserver);
        }
    }

    /**
     * 注销内容观察者
     */
    private void unregisterContentObserver() {

        // 内容监听者
        if (downloadObserver != null) {
            MApplication.getContext().getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }


    DownloadManager downloadManager = (DownloadManager) MApplication.getContext()
            .getSystemService(Context.DOWNLOAD_SERVICE);

    /**
     * The no-arg Handler binds to the looper of the thread that builds the singleton. It handles
     * no messages itself and only decides the thread that observer callbacks run on.
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    DownloadChangeObserver downloadObserver = new DownloadChangeObserver(downLoadHandler);

    BroadcastReceiver receiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                    long downloadCompletedId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Only the current item's id is acted on, so completions of any other download
                    // are ignored.
                    if (DownloadReferences == downloadCompletedId) {
                        if (isDownLoading){
                            unregisterContentObserver();
                            onNext();
                        }
                    }

            }
        }
    };


    /**
     * 下载监听者
     *
     */
    public class DownloadChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Stops querying once a computed value reaches 100, until downLoad resets it for the
            // next item.
            if (downProgress<100){
                updateProgress();
            }
        }
    }

    /**
     * 更新进度条
     */
    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(DownloadReferences);

        // Skips the update when the query found no row (both values -1) or the total size is not
        // yet positive. For 300 of 1200 bytes, 0.25*100 gives 25; for 333 of 1000, 33.3 is cut to
        // 33 by the int cast.
        if (bytesAndStatus[0]>=0&&bytesAndStatus[1]>0){
            downProgress=(int) ((bytesAndStatus[0]/(float)bytesAndStatus[1])*100);

            if (onBitmapDownloadListener!=null){
                onBitmapDownloadListener.onChange(SSID, downProgress);
            }

        }
    }

    /**
     * 通过query查询下载状态，包括已下载数据和代下载数据
     * 其中int[0]代表downloaded soFar,int[1]代表downloaded Total,int[2]代表DownloadState
     */
    private int[] getBytesAndStatus(long downloadId) {
        // These defaults come back unchanged when no row matches the id. The finally block closes
        // the cursor even if a column lookup throws.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
    public void setOnBitmapDownloadListener(OnBitmapDownloadListener onBitmapDownloadListener) {
        this.onBitmapDownloadListener = onBitmapDownloadListener;
    }

    /**
     * onStart fires on each enqueue and onFinish fires after each completion. onChange carries a
     * whole-number percent from 0 to 100 held in a float.
     */
    public interface OnBitmapDownloadListener {
        void onStart(String SSID);
        void onFinish(String SSID);
        void onChange(String SSID,float progress);
    }
}
