/*
 * Hosts the one-key upload screen, with four tabs of orders (shipping, return, transfer, stock
 * count) and a button that uploads them all. The activity starts LogSendService and talks to it
 * only through local broadcasts. It sends add and cancel requests and listens for refresh and done
 * events. Per-type counts come from TraceOrderDBImpl and StockOrderDBImpl, and the upload queue
 * state comes from LogSendDBImpl. The isUploading field records whether this screen should report
 * the outcome, and isUpStatistics switches between the add button and the in-progress button.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogSendBaseFragment;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogSendFaHuoFragment;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogSendTiaoHuoFragment;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogSendTuiHuoFragment;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogStockFragment;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LogSendActivity extends RootActivity implements View.OnClickListener {

    TabLayout tab;
    ViewPager viewpager;
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabAdapter tabAdapter;
    private AppCompatButton btnAddUpload;
    private ImageButton imgbtnBack;
    private Button btnUploading;
    /**
     * True while an upload started from this screen, or one found queued at startup, is in
     * progress; the done broadcast shows a result toast only when it is set.
     */
    private boolean isUploading;

    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private TraceOrderDBI traceOrderDBI;
    private LogSendDBI logSendDBI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_send);
        initView();
        initData();
    }

    private void initView() {
        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab.setTabTextColors(Color.BLACK, getResources().getColor(R.color.tv_main_red));
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));

        imgbtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        btnAddUpload = (AppCompatButton) findViewById(R.id.btn_add_upload);
        btnUploading = (Button) findViewById(R.id.btn_uploading);

        imgbtnBack.setOnClickListener(this);
        btnAddUpload.setOnClickListener(this);

        // A long press on the in-progress button, not a tap, opens the dialog that cancels the
        // running upload.
        btnUploading.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                cancelDialog();
                return true;
            }
        });
    }

    private void initData() {
        traceOrderDBI = new TraceOrderDBImpl();
        logSendDBI = new LogSendDBImpl();

        // Placeholder titles give the adapter one entry per fragment; refreshCountData replaces
        // them with labels that carry counts.
        tabs.add("");
        tabs.add("");
        tabs.add("");
        tabs.add("");

        // Fragment order must match the label order written by refreshCountData: shipping, return,
        // transfer, then stock count.
        fragments.add(new LogSendFaHuoFragment());
        fragments.add(new LogSendTuiHuoFragment());
        fragments.add(new LogSendTiaoHuoFragment());
        fragments.add(new LogStockFragment());

        tabAdapter = new TabAdapter(getSupportFragmentManager(), tabs, fragments);
        viewpager.setAdapter(tabAdapter);

        tab.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // Needs tabAdapter to exist, since this call ends with notifyDataSetChanged on it.
        refreshCountData();

        Intent intent = new Intent(this, LogSendService.class);
        // The service runs queued tasks on its own worker thread, and starting it also makes it
        // check the queue for a next task.
        startService(intent);

        broadcastManager = LocalBroadcastManager.getInstance(getApplication());

        intentFilter = new IntentFilter();
        intentFilter.addAction("broadcastaction_trace_done_task");
        intentFilter.addAction("broadcastaction_trace_refresh_task");

        // Treats a task already in the queue, for example one from an earlier visit, as an upload
        // this screen will report on.
        isUploading = logSendDBI.hasUpTask();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first stops repeated resumes from registering the same receiver twice; the
        // receiver stays registered while paused, until onDestroy.
        broadcastManager.unregisterReceiver(receiver);
        broadcastManager.registerReceiver(receiver, intentFilter);
        refreshCountData();
        // Shows the in-progress button while the queue still holds tasks, and the add button
        // otherwise.
        if (logSendDBI.hasUpTask()) {
            isUpStatistics(true);
        } else {
            isUpStatistics(false);
        }
        refreshUploadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }


    @Override
    public void onClick(View view) {
        if (view == imgbtnBack) {
            finish();
        } else if (view == btnAddUpload) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage("确定要一键上传吗？")
                    .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Asks the service to queue every pending order, and switches the UI
                            // to the in-progress state at once rather than waiting for the
                            // service's first refresh broadcast.
                            broadcastAddTask();
                            isUpStatistics(true);
                            isUploading = true;
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    private void cancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_title)
                .setMessage("是否取消一键上传？")
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The service clears its queue and replies with a done broadcast, which
                        // brings back the add button.
                        broadcastCancelTask();
                    }
                })
                .setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    /**
     * 刷新tab数量
     */
    private void refreshCountData() {
        // Counts per order type are read fresh on every call, and stock counting uses its own
        // store.
        long fahuo = traceOrderDBI.getOrderScanCount(OrderType.发货单);
        long tuihuo = traceOrderDBI.getOrderScanCount(OrderType.退货单);
        long tiaohuo = traceOrderDBI.getOrderScanCount(OrderType.调货单);
        long stock = new StockOrderDBImpl().getOrderScanCount(OrderType.库存管理);

        tabs.clear();

        // A zero count shows the bare label, while a count of 5 shows the shipping label followed
        // by "( 5 )".
        tabs.add(fahuo > 0 ? "发货( " + fahuo + " )" : "发货");
        tabs.add(tuihuo > 0 ? "退货( " + tuihuo + " )" : "退货");
        tabs.add(tiaohuo > 0 ? "调货( " + tiaohuo + " )" : "调货");
        tabs.add(stock > 0 ? "盘库( " + stock + " )" : "盘库");

        // Redraws the tab titles from the refilled tabs list.
        tabAdapter.notifyDataSetChanged();
    }

    private void refreshUploadCount() {
        long upTaskCount = logSendDBI.getUpTaskCount();
        // Reads the queue size from LogSendDBImpl; this runs on resume, on entering the
        // in-progress state and on each refresh broadcast.
        btnUploading.setText(upTaskCount + "条正在上传");
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The service sends done after the queue runs empty, after a cancel or after a
                // network failure. The status extra is false on network failure, or when fewer
                // orders succeeded than were started.
                if (intent.getAction().equals("broadcastaction_trace_done_task")) {
                    refreshCountData();
                    isUpStatistics(false);
                    boolean result = intent.getBooleanExtra(LogSendService.INTENT_KEY_UP_STATUS, true);
                    // Reports only when this screen started the upload or found one queued, so a
                    // done event for an empty queue stays silent.
                    if (isUploading) {
                        if (result) {
                            ToastUtil.showShort("上传成功");
                        } else {
                            ToastUtil.showShort("部分上传失败");
                        }
                    }
                    isUploading = false;
                } else if (intent.getAction().equals("broadcastaction_trace_refresh_task")) {
                    refreshCountData();
                    refreshUploadCount();
                    String extra = intent.getStringExtra(LogSendService.INTENT_KEY_ORDERNUMBER);
                    // An empty order number means a plain refresh. A non-empty one names an order
                    // that uploaded successfully, and that order is removed only from the fragment
                    // on the current page.
                    if (!TextUtils.isEmpty(extra)) {
                        int position = viewpager.getCurrentItem();
                        // The cast requires the fragment on the current page to extend
                        // LogSendBaseFragment.
                        LogSendBaseFragment item = (LogSendBaseFragment) tabAdapter.getItem(position);
                        item.removeItemByOrderNumber(extra);
                    }
                }
            }
        }
    };

    /**
     * 设置上传状态
     */
    private void isUpStatistics(boolean isUploading) {
        // The parameter shadows the field of the same name, and only the parameter is read here.
        if (isUploading) {
            btnUploading.setVisibility(View.VISIBLE);
            btnAddUpload.setVisibility(View.GONE);
            refreshUploadCount();
        } else {
            // The add button is shown first and then hidden again when no order of any type is
            // pending, so it stays visible only when there is something to upload.
            btnUploading.setVisibility(View.GONE);
            btnAddUpload.setVisibility(View.VISIBLE);
            long pendingSum = getUpDataNum();
            btnAddUpload.setVisibility(pendingSum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 需要上传数据的条目
     */
    private long getUpDataNum() {
        long fahuoNum = traceOrderDBI.getOrderScanCount(OrderType.发货单);
        long tuihuoNum = traceOrderDBI.getOrderScanCount(OrderType.退货单);
        long tiaohuoNum = traceOrderDBI.getOrderScanCount(OrderType.调货单);
        long stockNum = new StockOrderDBImpl().getOrderScanCount(OrderType.库存管理);

        // Sum of the same four per-type counts shown in the tab titles.
        return fahuoNum + tuihuoNum + tiaohuoNum + stockNum;
    }

    /**
     * LogSendService receives this local broadcast and turns it into an add message on its worker
     * thread.
     */
    private void broadcastAddTask() {
        Intent intent = new Intent();
        intent.setAction("broadcastaction_trace_add_task");
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastCancelTask() {
        Intent intent = new Intent();
        intent.setAction("broadcastaction_trace_cancel_task");
        broadcastManager.sendBroadcast(intent);
    }
}
