package com.android.barcodescandemo;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

/**
 * Stand-in for the handheld barcode scanner's service interface, written from the app's calls.
 * There is no scan head: a code reaches the app the way the device sends it, through
 * {@link #deliver(String)}. In output mode 1 (broadcast, the mode the app sets) an open scanner
 * sends the broadcast "android.intent.action.SCANRESULT" with the code in the string extra
 * "value", and vibrates if vibration is on. The scanner's own beep, key and icon settings only
 * matter on the device.
 */
public class ScannerInerface {

    private static final String ACTION_SCAN_RESULT = "android.intent.action.SCANRESULT";
    private static final String EXTRA_VALUE = "value";

    /** The scanner opened last and not closed since, if any. */
    private static ScannerInerface open;

    private final Context context;
    private int outputMode;
    private boolean playVibrate;

    public ScannerInerface(Context context) {
        this.context = context;
    }

    /**
     * Test entry: the trigger pressed over a code. The open scanner sends it as the device does;
     * returns false (and nothing is sent) when no scanner is open in broadcast mode.
     */
    public static boolean deliver(String code) {
        ScannerInerface scanner = open;
        if (scanner == null || scanner.outputMode != 1) {
            return false;
        }
        Intent intent = new Intent(ACTION_SCAN_RESULT);
        intent.putExtra(EXTRA_VALUE, code);
        scanner.context.sendBroadcast(intent);
        if (scanner.playVibrate) {
            Vibrator vibrator = (Vibrator) scanner.context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
        return true;
    }

    public void open() {
        open = this;
    }

    public void close() {
        if (open == this) {
            open = null;
        }
    }

    /** 0: the code is typed as key input; 1: the code is broadcast. */
    public void setOutputMode(int mode) {
        outputMode = mode;
    }

    public void lockScanKey() {
    }

    public void enablePlayBeep(boolean enable) {
    }

    public void enablePlayVibrate(boolean enable) {
        playVibrate = enable;
    }

    public void enablShowAPPIcon(boolean enable) {
    }

    public void enablShowNoticeIcon(boolean enable) {
    }
}
