/*
 * Base screen for scanning QR codes with an MPScanner that renders into an APTextureView;
 * subclasses supply the scan view and handle the results. initMPScanner waits for the texture
 * surface, then setDisplayView registers the scanner callbacks and requests camera permission. A
 * grant opens the camera, the scanner's start callback sizes the recognition region on the UI
 * thread, and each success passes trimmed text to handleResult before beeping and vibrating.
 * onPause closes the camera and frees the beep player and onResume reopens them, with isScanning,
 * isPaused and isFirstStart gating those steps. pausePreviewAfterDelay stops scanning, and
 * restartPreviewAfterDelay resumes it after a delay through a handler message.
 */
package com.com.google.zxing.client.android;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.scancode.export.adapter.MPRecognizeType;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.alipay.android.phone.scancode.export.listener.MPImageGrayListener;
import com.alipay.android.phone.scancode.export.listener.MPScanListener;
import com.alipay.mobile.scansdk.ui.APTextureView;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.IOException;

public class BaseQRScanActivity extends RootActivity {
    public static final float BEEP_VOLUME = 0.50f;
    private static final long VIBRATE_DURATION = 200L;

    protected APTextureView textureView;
    /**
     * Cleared by the first closeCameraAndStopScan. Until then onResume leaves opening the camera
     * to the permission callback.
     */
    private boolean isFirstStart = true;
    private boolean isPermissionGranted = false;//权限已授予标志
    /**
     * True after openCameraAndStartScan returns without an exception and false after closing. It
     * gates startScan, stopScan and closing the camera on pause.
     */
    private boolean isScanning = false;

    private MPScanner mpScanner;// 集成SDK代码
    /**
     * Set in onResume only when the ringer mode is normal. Both initBeepSound and
     * playBeepSoundAndVibrate check it.
     */
    public boolean playBeep;
    public boolean vibrate;
    public MediaPlayer mediaPlayer;

    /**
     * 根据实际情况进行重写以下两个方法
     */
    protected void initData() {
    }

    protected void handleResult(String result) {
    }

    //重置显示
    protected void resetStatusView() {

    }

    /**
     * Builds the beep player once per resume from the raw beep resource at half volume. On
     * IOException the field is reset to null, so later successes play no sound but still vibrate.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final OnCompletionListener beepListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 集成SDK代码
     */
    protected void initMPScanner() {
        // Needs textureView to be assigned first, because the surface listener is set on it here.
        mpScanner = new MPScanner(this);//初始化
        mpScanner.setRecognizeType(MPRecognizeType.QR_CODE);//设置扫描条码
        // 配置扫描区域的显示页面
        textureView.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                  int width, int height) {
                // The listener removes itself, so the scanner callbacks and the permission request
                // are set up on the first available surface only.
                textureView.setSurfaceTextureListener(null);
                setDisplayView();
            }
        });
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * activity. Message 1001 resumes scanning if the camera is open and clears isPaused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                if (isScanning) {
                    mpScanner.startScan();
                }
                isPaused = false;
            }
        }
    };

    private void setDisplayView() {
        mpScanner.setMPScanListener(new MPScanListener() {

            @Override
            public void onConfiguration() {
                // 配置扫码的显示页面
                mpScanner.setDisplayView(textureView);
            }

            @Override
            public void onStart() {
                // Work is posted to the UI thread because the scan region depends on view sizes;
                // it is skipped if the activity is finishing.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            initScanRect();// 配置扫码框的大小，以及区域
                            onStartScanView();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final MPScanResult result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A null result becomes an empty string. Otherwise the text is
                        // concatenated, so a null text becomes the string "null".
                        String rawResult = result != null ? "" + result.getText() : "";
                        handleResult(rawResult.trim());
                        playBeepSoundAndVibrate();
                    }
                });
            }

            @Override
            public void onError(MPScanError error) {
                // Errors raised while the preview is paused show no toast.
                if (isPaused) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLong("无法开启摄像头，请检查应用是否有访问摄像头的权限，或重启设备后重试");
                    }
                });
            }
        });
        mpScanner.setMPImageGrayListener(new MPImageGrayListener() {

            @Override
            public void onGetImageGray(int gray) {
            }
        });
        requestPermissionsCamera();
    }

    // 可以根据扫描结果成功后的提示音的控制
    protected void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    Thread delayThread;

    /**
     * The background thread sleeps and then sends 1001. If pausePreviewAfterDelay interrupts it
     * during the sleep, the message is never sent and scanning stays stopped.
     */
    public void restartPreviewAfterDelay(final long delayMS) {
        delayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMS);
                    handler.sendEmptyMessage(1001);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        delayThread.start();
    }

    public void pausePreviewAfterDelay() {
        if (isScanning) {
            mpScanner.stopScan();
        }
        // Interrupting a delay thread that is still sleeping cancels its pending restart.
        if (delayThread != null && delayThread.isAlive()) {
            delayThread.interrupt();
        }
        onStopScanView();
        isPaused = true;
    }

    /**
     * 配置扫描框的大小和区域
     */
    private Rect scanRect;

    private void initScanRect() {
        // The region and zoom are computed once. Later starts reuse the cached Rect and only
        // reapply it to the scanner.
        if (scanRect == null) {
            scanRect = getScanRect(mpScanner.getCamera(), textureView.getWidth(), textureView.getHeight());
            float imgWidth = getCropWidth() * REGION_WIDTH_MULTIPLE;
            if (imgWidth > 0) {
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                float surfaceWidth = manager.getDefaultDisplay().getWidth();
                float surfaceHeight = manager.getDefaultDisplay().getHeight();
                // Zooms the preview so the widened frame fills more of the screen, clamped to
                // between 1 and 1.5. For example, 230 dp at density 3 is 690 px, times 1.1 gives
                // 759, and a 1080 px wide display gives a scale of about 1.42.
                float scale = surfaceWidth / imgWidth;
                if (scale < 1) scale = 1;
                if (scale > 1.5f) scale = 1.5f;
                Matrix matrix = new Matrix();
                // The pivot is the display centre, so the zoom stays centred.
                matrix.setScale(scale, scale, surfaceWidth / 2, surfaceHeight / 2);
                textureView.setTransform(matrix);
            }
        }

        mpScanner.setScanRegion(scanRect);// 设置预览界面上可以识别条码的区域
    }

    /**
     * 验证框裁剪宽度
     *
     * @return
     */
    protected int getCropWidth() {
        return DisplayUtil.dip2px(this, 230);
    }

    /**
     * 验证框裁剪高度
     *
     * @return
     */
    protected int getCropHeigth() {
        return DisplayUtil.dip2px(this, 230);
    }

    /**
     * 区域拉伸倍数
     */
    private static final float REGION_WIDTH_MULTIPLE = 1.1f;

    /**
     * 通过ScanRegionView在屏幕上的位置得到实际对应到Camera成像的位置。（默认认为预览布局是和Camera成像为相同比例，并全屏显示）
     *
     * @return 屏幕对应到Camera成像的Rect
     */
    public Rect getScanRect(Camera camera, int surfaceWidth, int surfaceHeight) {
        if (camera == null) {
            return null;
        }
        int mScanWidth = getCropWidth();
        int mScanHeight = getCropHeigth();

        // 屏幕上ScanRegionView的区域
        View scanView = getScanView();
        int[] location = new int[2];
        scanView.getLocationOnScreen(location);
        // Screen rectangle of the scan frame, sized from the crop width and height rather than
        // from the view's own size.
        Rect viewRect = new Rect(location[0], location[1], location[0] + mScanWidth, location[1] + mScanHeight);

        try {
            // 实际Camera成像的长宽
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size == null) {
                return null;
            }

            double cameraHeight = size.height;
            double cameraWidth = size.width;

            // 计算放大到实际成像大小时的倍数
            double heightScaleRate = cameraHeight / surfaceWidth;
            double widthScaleRate = cameraWidth / surfaceHeight;

            // 扩大两边多识别一点儿
            int hExpandPix = (int) (mScanWidth * 0.05);
            int vExpandPix = (int) (mScanHeight * 0.05);

            // The camera-frame left and right come from the screen top and bottom, and the camera
            // top and bottom come from the screen left and right.
            Rect scanningRect = new Rect((int) ((viewRect.top - vExpandPix) * widthScaleRate),
                    (int) ((viewRect.left - hExpandPix) * heightScaleRate),
                    (int) ((viewRect.bottom + vExpandPix) * widthScaleRate),
                    (int) ((viewRect.right + hExpandPix) * heightScaleRate));

            // 修正横向越界问题
            int left = scanningRect.left < 0 ? 0 : scanningRect.left;
            int top = scanningRect.top < 0 ? 0 : scanningRect.top;
            int width = scanningRect.width() > size.width ? size.width : scanningRect.width();
            int height = scanningRect.height() > size.height ? size.height : scanningRect.height();

            // The third and fourth arguments are the width and height, so from here on right and
            // bottom hold sizes.
            Rect scanRect = new Rect(left, top, width, height);
            // Each value is rounded down to a multiple of 4; for example, 13 becomes 12.
            scanRect.left = scanRect.left / 4 * 4;
            scanRect.top = scanRect.top / 4 * 4;
            scanRect.right = scanRect.right / 4 * 4;
            scanRect.bottom = scanRect.bottom / 4 * 4;

            width = Math.max(scanRect.right, scanRect.bottom);
            height = width; //1:1
            // Makes the region square using the larger size, and moves the shorter side's origin
            // back by half the difference, rounded down to a multiple of 4. For example, right 400
            // and bottom 360 give an offset of 20, so top moves up by 20 and both sizes become
            // 400.
            int offset = (Math.abs(scanRect.right - scanRect.bottom)) / 8 * 4;//对齐
            if (scanRect.right > scanRect.bottom) {
                scanRect = new Rect(scanRect.left, scanRect.top - offset, width, height);//right原先>bottom
            } else {
                scanRect = new Rect(scanRect.left - offset, scanRect.top, width, height);//right原先<=bottom
            }
            return scanRect;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called from the permission grant and from onResume. An exception from the scanner leaves
     * isScanning false.
     */
    protected void openCameraAndStartScan() {
        try {
            if (mpScanner != null) {
                mpScanner.openCameraAndStartScan();
            }
            isScanning = true;
        } catch (Exception e) {
            isScanning = false;
        }
    }

    private void closeCameraAndStopScan() {//释放掉相机的资源
        if (mpScanner != null) {
            mpScanner.closeCameraAndStopScan();
        }
        isScanning = false;
        if (isFirstStart) {
            isFirstStart = false;
        }
    }

    public boolean isPause() {
        return isPaused;
    }

    private boolean isPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        if (isScanning) {
            closeCameraAndStopScan();
        }
        if (mediaPlayer != null) {
            // The player is released on every pause and rebuilt by initBeepSound on the next
            // resume.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this is skipped, because the permission callback opens the camera
        // once the surface is ready.
        if (!isFirstStart && isPermissionGranted) {
            openCameraAndStartScan();
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes suppress the beep for this resume, while vibration is
        // re-enabled on every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mpScanner != null) {
            // !集成SDK代码 退出扫码界面要调用mpScanner.release()，防止内存泄露；
            mpScanner.release();
        }
    }

    protected String formatResult(String str) {
        // Strips line feeds, carriage returns and spaces. The patterns hold no regex
        // metacharacters, so they match literally; for example, "ab c\r\n" becomes "abc".
        String s = str.replaceAll("\n", "");
        s = s.replaceAll("\r", "");
        s = s.replaceAll(" ", "");
        return s;
    }

    /**
     * 预览界面，可由子类根据需求重写自行返回
     *
     * @return view
     */
    public View getScanView() {
        // The default is null, but getScanRect reads this view's screen position, so subclasses
        // supply the view that frames the scan region.
        return null;
    }

    /**
     * 开始扫描时的界面处理
     */
    private void onStartScanView() {

    }

    /**
     * 停止扫描时的界面处理
     */
    private void onStopScanView() {

    }

    private void requestPermissionsCamera() {
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.openSetting = true;
        easyParam.onResumeCheck = true;
        easyParam.permission = Manifest.permission.CAMERA;
        checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {

            @Override
            public void onRequestResult(String permission, boolean isGrand) {
                // Only a grant opens the camera. A denial leaves isPermissionGranted false, so
                // onResume does not open the camera either.
                if (isGrand) {
                    isPermissionGranted = true;
                    openCameraAndStartScan();
                }
            }
        });
    }
}
