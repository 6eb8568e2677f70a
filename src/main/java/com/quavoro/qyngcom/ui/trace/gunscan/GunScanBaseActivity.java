/*
 * Wraps a hardware barcode scanner for the activities that extend it. Each resume opens and
 * configures the scanner, registers a receiver for its SCANRESULT broadcast and reloads two sound
 * pools. Each pause unregisters that receiver and closes the scanner. Every decoded value reaches
 * the onScanResult hook trimmed, and soundError and soundSuccess play the loaded cues.
 */
package com.quavoro.qyngcom.ui.trace.gunscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import com.android.barcodescandemo.ScannerInerface;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

// 扫描基类，初始化扫描器、接收扫描广播，并把扫描广播回调到子类方法中
public class GunScanBaseActivity extends ToolBarActivity {

    /**
     * Built during field initialization with this activity as its context, so the same scanner
     * object is opened and closed across every resume and pause cycle.
     */
    protected ScannerInerface scanner = new ScannerInerface(this);
    private BroadcastReceiver mReceiver; // 广播接收者
    private IntentFilter mFilter;
    private SoundPool erroSound;

    private SoundPool succesSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before registration, because initScaner creates the receiver and filter that
        // the next line registers.
        initScaner();
        // 注册广播接收者，准备接收广播
        registerReceiver(mReceiver, mFilter);
    }
    /**
     * 初始化扫描
     */
    private void initScaner() {
        scanner.open(); // 打开扫描器
        scanner.lockScanKey(); // 关闭扫描键发送按键值功能

        scanner.enablePlayBeep(false); // 关闭自带播放提示音功能
        scanner.enablePlayVibrate(true); // 开启自带扫描振动功能
        scanner.enablShowAPPIcon(true); // 开启应用图标显示
        scanner.enablShowNoticeIcon(true); // 设置开启状态栏信息提示功能
        scanner.setOutputMode(1);

        // 动态注册广播接收者
        mFilter = new IntentFilter("android.intent.action.SCANRESULT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The decoded text arrives in the "value" extra; surrounding whitespace is
                // trimmed, and a missing extra reaches onScanResult as null.
                String scanResult = intent.getStringExtra("value");
                // 去除空格
                if (scanResult != null) {
                    scanResult = scanResult.trim();
                }

                onScanResult(scanResult);

            }
        };

        // initScaner runs on every resume, so the pool from the previous resume is released before
        // a new one, allowing up to 10 simultaneous streams, replaces it.
        if (erroSound != null)
            erroSound.release();
        erroSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        erroSound.load(this, R.raw.sound, 1);
        if (succesSound != null)
            succesSound.release();
        succesSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        succesSound.load(this, R.raw.beep, 1);

    }

    /**
     * Empty hook; subclasses override it to receive each trimmed broadcast result.
     */
    protected void onScanResult(String scanResult) {

    }

    /**
     * Strips every line feed, carriage return and space, not only those at the ends: " AB 12\r\n"
     * becomes "AB12".
     */
    protected String formatResult(String scanResult){
        return scanResult.replaceAll("\n","").replaceAll("\r","").replaceAll(" ","");
    }

    @Override
    protected void onPause() {

        unregisterReceiver(mReceiver); // 解构广播接收者
        scanner.close(); // 最后如果不再使用扫描头的话 一定要掉close方法释放相应的资源
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mReceiver = null;
        mFilter = null;
        scanner.close(); // 最后如果不再使用扫描头的话 一定要掉close方法释放相应的资源

        super.onDestroy();
        if (erroSound != null)
            erroSound.release();
        if (succesSound != null)
            succesSound.release();
    }

    public void soundError() {
        // Plays the single sample loaded into this pool at full left and right volume, with
        // priority 0, no loop and normal rate.
        erroSound.play(1, 1, 1, 0, 0, 1);
    }

    public void soundSuccess() {
        succesSound.play(1, 1, 1, 0, 0, 1);
    }
}
