/*
 * Base scanner screen. Codes from the scan head arrive in onScanResult, are formatted and go to
 * handleDecode, and codes typed in the manual-input dialog go to onInputResult. Subclasses fill in
 * those hooks and loadData. The flags scanReady and currentEnable act as a one-code gate: the
 * first code after restartScan is marked processable and closes the gate. Later codes still reach
 * handleDecode, but scanEnable() returns false for them until the subclass calls restartScan. The
 * add/delete radio group sets isAdd, and the back key and the list button each end in an
 * overridable method that finishes the screen by default.
 */
package com.quavoro.qyngcom.ui.trace.gunscan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.Date;

/**
 * 扫描枪扫码界面：扫码/删除切换、已扫数量、手动输入、查看列表，下方是已扫码的列表(lvData，
 * 下拉刷新、上拉加载更多)。扫描头送来的码在 handleDecode 中处理，手动输入的码在 onInputResult
 * 中处理；处理完一个码后由子类调用 restartScan 接收下一个码，处理期间扫描头送来的码不处理。
 */
public class GunScanActivity extends GunScanBaseActivity implements View.OnClickListener, mListView.OnLoadListener {
    /**
     * true：扫码添加；false：扫码删除
     */
    protected boolean isAdd = true;
    protected mListView lvData;

    private TextView tvNum;
    private RadioGroup rgScanMode;
    private View llInput, llList;
    /**
     * 正在处理一个码时为 false
     */
    private boolean scanReady = true;
    /**
     * Snapshot of scanReady taken as each scanner code arrives; scanEnable() reports it while
     * handleDecode runs.
     */
    private boolean currentEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gun_scan);
        lvData = (mListView) findViewById(R.id.lv_data);
        tvNum = (TextView) findViewById(R.id.tv_scan_num);
        rgScanMode = (RadioGroup) findViewById(R.id.rg_scan_mode);
        llInput = findViewById(R.id.ll_scan_input);
        llList = findViewById(R.id.ll_scan_list);
        llInput.setOnClickListener(this);
        llList.setOnClickListener(this);
        lvData.setOnLoadListener(this);
        rgScanMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than rb_scan_add switches to delete mode.
                isAdd = checkedId == R.id.rb_scan_add;
            }
        });
    }

    @Override
    protected void onScanResult(String scanResult) {
        super.onScanResult(scanResult);
        // An empty read returns before the gate is touched, so it never blocks the next code.
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }
        // 上一个码还没有处理完(restartScan 之前)时送来的码，handleDecode 中 scanEnable() 为 false
        currentEnable = scanReady;
        // The gate closes before handleDecode, so a code arriving during processing sees false;
        // e.g. codes A then B with no restartScan between: A gets currentEnable true, B gets
        // false.
        scanReady = false;
        handleDecode(formatResult(scanResult));
    }

    /**
     * 当前送来的码是否可以处理
     */
    protected boolean scanEnable() {
        return currentEnable && !isFinishing();
    }

    /**
     * 一个码处理完，可以接收下一个码
     */
    protected void restartScan() {
        scanReady = true;
    }

    /**
     * 扫描头送来的码(已去掉空格和换行)
     */
    protected void handleDecode(String result) {
    }

    /**
     * 手动输入的码
     */
    protected void onInputResult(String input) {
    }

    /**
     * 显示已扫数量
     */
    public void setNum(long num) {
        tvNum.setText(String.valueOf(num));
    }

    /**
     * 重新加载第一页
     */
    protected void refreshData() {
        // Paging is switched back on before the first page is reloaded, and the current time as
        // date asks for codes scanned before now.
        lvData.setHasLoadMore(true);
        loadData(true, new Date().getTime());
    }

    /**
     * 结束下拉刷新和加载更多
     */
    protected void endRefresh() {
        lvData.HeadRrefreshEnd();
        lvData.FootRrefreshEnd();
    }

    /**
     * 加载 date 之前扫的码，refresh 为 true 时替换列表
     */
    protected void loadData(boolean refresh, long date) {
    }

    @Override
    public void HeadRefresh() {
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onScroll(int position) {
    }

    @Override
    public void onClick(View v) {
        if (v == llList) {
            toList();
        } else if (v == llInput) {
            showInputDialog();
        }
    }

    private void showInputDialog() {
        final EditText etInput = new EditText(this);
        etInput.setHint("请输入箱码、瓶码或袋码");
        etInput.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle("手动输入")
                .setView(etInput)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = formatResult(etInput.getText().toString());
                        if (!TextUtils.isEmpty(input)) {
                            // Manual input closes the gate too, so scanner codes that arrive
                            // before restartScan are flagged as not processable.
                            scanReady = false;
                            onInputResult(input);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBack, so subclasses can replace the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    protected void onBack() {
        finish();
    }

    /**
     * 查看已扫列表
     */
    protected void toList() {
        finish();
    }
}
