package com.quavoro.qyngcom.ui.trace;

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
import com.quavoro.qyngcom.ui.com.QrScanBaseActivity;

/**
 * 单据扫码界面：相机预览之上是标题栏(返回、标题)、扫码/删除切换、已扫数量、手动输入和查看列表。
 * 子类在 handleResult(扫到的码)和 onInputResult(手动输入的码)中处理，isAdd 为 true 时添加，
 * false 时删除已扫的码；处理完后由子类调用 restartPreviewAfterDelay 继续扫码。
 */
public class QrScanActivity extends QrScanBaseActivity implements View.OnClickListener {
    /**
     * true：扫码添加；false：扫码删除
     */
    protected boolean isAdd = true;

    private TextView tvTitle;
    private TextView tvNum;
    private RadioGroup rgScanMode;
    private View ivBack, llInput, llList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        tvTitle = (TextView) findViewById(R.id.tv_scan_title);
        tvNum = (TextView) findViewById(R.id.tv_scan_num);
        rgScanMode = (RadioGroup) findViewById(R.id.rg_scan_mode);
        ivBack = findViewById(R.id.iv_scan_back);
        llInput = findViewById(R.id.ll_scan_input);
        llList = findViewById(R.id.ll_scan_list);
        ivBack.setOnClickListener(this);
        llInput.setOnClickListener(this);
        llList.setOnClickListener(this);
        rgScanMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isAdd = checkedId == R.id.rb_scan_add;
            }
        });
        tvTitle.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 显示已扫数量
     */
    public void setNum(long num) {
        tvNum.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            onBack();
        } else if (v == llList) {
            toList();
        } else if (v == llInput) {
            showInputDialog();
        }
    }

    /**
     * 手动输入码：预览暂停，确定时交给 onInputResult(由它继续扫码)，取消时继续扫码。
     */
    private void showInputDialog() {
        pausePreviewAfterDelay();
        final EditText etInput = new EditText(this);
        etInput.setHint("请输入箱码、瓶码或袋码");
        etInput.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle("手动输入")
                .setView(etInput)
                .setCancelable(false)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = formatResult(etInput.getText().toString());
                        if (TextUtils.isEmpty(input)) {
                            restartPreviewAfterDelay(0);
                        } else {
                            onInputResult(input);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0);
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 手动输入的码
     */
    protected void onInputResult(String input) {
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
