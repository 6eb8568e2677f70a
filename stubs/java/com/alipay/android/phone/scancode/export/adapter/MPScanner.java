package com.alipay.android.phone.scancode.export.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.scancode.export.listener.MPImageGrayListener;
import com.alipay.android.phone.scancode.export.listener.MPScanListener;
import com.alipay.mobile.scansdk.ui.APTextureView;

/**
 * Stand-in for the Alipay scan SDK's camera scanner, written from the app's calls. There is no
 * camera: openCameraAndStartScan reports onConfiguration and onStart to the listener as the SDK
 * does once the camera runs, and getCamera() stays null. A code reaches the app the way a decode
 * would, through {@link #deliver(String)}: the scanner that is scanning reports it to its
 * listener's onSuccess and stops scanning until startScan is called again (as after a decode).
 */
public class MPScanner {

    /** The scanner whose camera is open, if any. */
    private static MPScanner open;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MPScanListener listener;
    private boolean cameraOpen;
    private boolean scanning;

    public MPScanner(Context context) {
    }

    /**
     * Test entry: a code in front of the camera. The scanner whose camera is open and which is
     * scanning reports it to its listener's onSuccess; returns false (and nothing is reported)
     * when no scanner is scanning.
     */
    public static boolean deliver(String code) {
        MPScanner scanner = open;
        if (scanner == null || !scanner.scanning || scanner.listener == null) {
            return false;
        }
        scanner.scanning = false;
        scanner.listener.onSuccess(new MPScanResult(code));
        return true;
    }

    public void setRecognizeType(MPRecognizeType type) {
    }

    public void setMPScanListener(MPScanListener listener) {
        this.listener = listener;
    }

    public void setMPImageGrayListener(MPImageGrayListener listener) {
    }

    public void setDisplayView(APTextureView view) {
    }

    public void setScanRegion(Rect region) {
    }

    /** No camera device here. */
    public Camera getCamera() {
        return null;
    }

    public void openCameraAndStartScan() {
        cameraOpen = true;
        scanning = true;
        open = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraOpen && listener != null) {
                    listener.onConfiguration();
                    listener.onStart();
                }
            }
        });
    }

    public void closeCameraAndStopScan() {
        cameraOpen = false;
        scanning = false;
        if (open == this) {
            open = null;
        }
    }

    public void startScan() {
        if (cameraOpen) {
            scanning = true;
        }
    }

    public void stopScan() {
        scanning = false;
    }

    public void release() {
        closeCameraAndStopScan();
        listener = null;
    }
}
