/*
 * Runs the scan screen, where text decoded from the live preview, a gallery photo or a typed laser
 * code reaches handleResult. handleResult sends it to one of five places: a login confirmation,
 * the circle-code lookup in ScanCircle, the coupon checker, the bar-code rule checker, or a page
 * that shows the plain result. The preview is paused while a result is handled. It is resumed
 * through restartPreviewAfterDelay, which is called directly, from dialog callbacks, or from the
 * ScanCircle and CouponScanCheck listeners, unless the route moves on to another screen.
 * setRefreshing(true) marks the start of the handling, and each route clears it itself or through
 * the component it hands the text to.
 */
package com.quavoro.qyngcom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.scansdk.ui.APTextureView;
import com.com.google.zxing.client.android.BaseQRScanActivity;
import com.com.google.zxing.client.android.DecodeBitmap;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.com.CommWebActivity;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponMainCheckStrategy;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponScanCheck;
import com.quavoro.qyngcom.ui.coupon.couponcheck.OnCouponCheckStrategyListener;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.trace.ScanCircle;
import com.quavoro.qyngcom.ui.trace.v2.TraceDetailActivity;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.OnVerifyRuleListner;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckStrategy;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.List;

/**
 * 扫一扫
 */
public class MsgQRAcitivty extends BaseQRScanActivity implements View.OnClickListener {

    /**
     * Handles circle codes. Its onFinish listener resumes the preview 2 s later.
     */
    private ScanCircle scanCircle;
    private ImageButton imgbtnPhoto;//相册
    private ImageButton imgbtnClose;
    private LinearLayout llInputnum;
    /**
     * Kept as the context passed to the laser-code dialog builder.
     */
    private MsgQRAcitivty me;
    private RelativeLayout mCropLayout = null;//扫描镜
    private RelativeLayout mContainer = null;//整体容器
    /**
     * Decoded text that starts with this prefix is treated as a login code and opens the login
     * confirmation dialog.
     */
    private final static String LOGINTAG = "login:";//登录标识
    /**
     * 相册选择对象
     */
    private PhotoSelector photoSelector;
    /**
     * Checks any text that is neither a login, circle or coupon code. It is created in onCreate
     * before the scanner starts.
     */
    private BarCodeCheckStrategy barCodeCheckStrategy;
    /**
     * After ScanCircle finishes its own handling, scanning resumes 2000 ms later, so the user has
     * time to see its outcome.
     */
    private ScanCircle.OnScanCircleListner onScanCircleListner = new ScanCircle.OnScanCircleListner() {
        @Override
        public void onFinish() {
            restartPreviewAfterDelay(2000);
        }
    };
    /**
     * Built in initData with CouponMainCheckStrategy. Its onFinish listener restarts the preview
     * at once.
     */
    private CouponScanCheck couponScanCheck;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag needs API 19 or higher. It is added before
        // super.onCreate and setContentView, so the window is set up before the content is laid
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_qr_scan);
        me = this;
        mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        imgbtnClose = (ImageButton) findViewById(R.id.imgbtn_close);
        imgbtnPhoto = (ImageButton) findViewById(R.id.imgbtn_photo);
        imgbtnPhoto.setOnClickListener(this);

        // textureView is not declared in this class, so it comes from the base scan activity. It
        // must be assigned before initMPScanner runs at the end of onCreate.
        textureView = (APTextureView) findViewById(R.id.capture_preview);
        llInputnum = (LinearLayout) findViewById(R.id.ll_inputnum);
        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // The scan line keeps its x position and slides from the top of its parent (0) to 90% of
        // the parent's height. It takes 1500 ms each way, repeats forever (-1), and REVERSE makes
        // it bounce back instead of jumping to the top.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(mAnimation);
        imgbtnClose.setOnClickListener(this);

        llInputnum.setOnClickListener(this);
        // Rotates the close button from 0 to 90 degrees as the screen opens.
        showAnim();
        // Creates couponScanCheck, which handleResult relies on for every text that is not a login
        // or circle code.
        initData();
        barCodeCheckStrategy = new BarCodeCheckStrategy();
        scanCircle = new ScanCircle(this);
        scanCircle.setOnScanCircleListner(onScanCircleListner);
        // Started last, once all views, checkers and listeners exist.
        initMPScanner();
    }

    @Override
    protected void initData() {
        super.initData();
        couponScanCheck = new CouponScanCheck(this);

        // Only onFinish does anything here: it resumes scanning at once. onResult is left empty.
        couponScanCheck.setListener(new OnCouponCheckStrategyListener() {
            @Override
            public void onFinish() {
                restartPreviewAfterDelay(0);
            }

            @Override
            public void onResult(CouponModel modelResult) {
            }
        });
        CouponMainCheckStrategy couponMainCheckStrategy = new CouponMainCheckStrategy(this);
        couponScanCheck.setStrategy(couponMainCheckStrategy);
    }

    @Override
    protected void openCameraAndStartScan() {
        super.openCameraAndStartScan();
        // If the activity is paused when the camera opens, the preview is paused again right after
        // the base class starts it.
        if (isPause()) {
            pausePreviewAfterDelay();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen. The event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        // Shows progress while the text is handled. Each branch below either clears it or leaves
        // that to the component it hands the text to.
        setRefreshing(true);
        final String resultText = formatResult(result);

        // Progress is cleared before the dialog appears, because the next step waits for the user.
        if (resultText.startsWith(LOGINTAG)) {//以login开头  登录标识
            setRefreshing(false);
            loginDaiglog(resultText);
        } else if (resultText.startsWith("https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=")) {
            UserModel userModel = MApplication.getUsermodel();
            int appCircleId;
            if (userModel != null) {
                if (scanCircle == null) {
                    scanCircle = new ScanCircle(this);
                }
                // 抗联专家 users get a help web page instead of a lookup, and scanning resumes
                // immediately.
                if (MApplication.getUserTypeEnum() == UserTypeEnum.抗联专家) {
                    setRefreshing(false);
                    Intent it = new Intent(MsgQRAcitivty.this, CommWebActivity.class);
                    it.putExtra("intent_key_url", "http://doc.example/handbook3.5/qrdoc-android.html");
                    startActivity(it);
                    restartPreviewAfterDelay(0);
                } else if (MApplication.getUserTypeEnum() == UserTypeEnum.抗联会员) {
                    // Stays 0 when no circle user is stored.
                    appCircleId = 0;
                    CustomerModel associator = MApplication.getCircleUser();
                    if (associator != null) {
                        appCircleId = associator.getCustomerId();
                    }
                    String dataId;
                    // ScanCircle pulls the data id out of the text and fetches the receiver info.
                    // Progress is not cleared here. The preview restarts through the
                    // onScanCircleListner.
                    dataId = scanCircle.getCircleDataId(resultText);
                    scanCircle.getQRReceiverBaseInfo(appCircleId, dataId);
                } else {
                    // Any other user type gets a no-permission toast, and scanning resumes after
                    // 2000 ms.
                    setRefreshing(false);
                    restartPreviewAfterDelay(2000);
                    ToastUtil.showShort(R.string.circlr_qr_no_permission);
                }
            } else {
                // With no logged-in user, the login screen opens and the preview restarts at once.
                setRefreshing(false);
                startActivity(new Intent(this, LoginActivity.class));
                restartPreviewAfterDelay(0);
            }
        } else {
            // Coupon codes are checked before bar-code rules. Progress and preview restart are
            // left to couponScanCheck and its onFinish listener.
            if (couponScanCheck.isSupport(resultText)) {
                couponScanCheck.check(resultText);
            } else {
                // startCheck reports a BarCodeCheckResult to the callback, which picks the screen
                // to open.
                barCodeCheckStrategy.startCheck(resultText, new OnVerifyRuleListner() {
                    @Override
                    public void onResult(BarCodeCheckResult barCodeCheckResult) {
                        // Bottle codes, under either prefix version, go to the trace detail screen
                        // with the whole check result, whatever code type was detected.
                        if (resultText.startsWith(ConstantData.BOTTLEBEGIN) || resultText.startsWith(ConstantData.BOTTLEBEGIN_VERSION2)) { //瓶码
                            Intent intent = new Intent(MsgQRAcitivty.this,
                                    TraceDetailActivity.class);
                            intent.putExtra("intent_url_key",
                                    barCodeCheckResult);
                            startActivity(intent);
                        } else if (barCodeCheckResult.getCodeTypeEnum() != CodeTypeEnum.未知二维码.code) {//符合识别条件的参数
                            Intent intent = new Intent(MsgQRAcitivty.this,
                                    LogisticsActivity.class);
                            intent.putExtra("CODE", barCodeCheckResult.getStandCode());
                            startActivity(intent);
                        } else {
                            // matches needs the whole string to be 16 digits. "1234567890123456"
                            // goes to logistics as a laser code. "123456789012345" (15 digits) or
                            // "12345678901234ab" falls through to the result page.
                            if (resultText.matches("\\d{" + 16 + "}")) //正则匹配是否是16位数字
                            {
                                Intent intent = new Intent(MsgQRAcitivty.this,
                                        LogisticsActivity.class);
                                intent.putExtra("CODE", resultText);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MsgQRAcitivty.this, MsgQRResultActivity.class);
                                intent.putExtra("DATA", resultText);
                                startActivity(intent);
                                // This branch also restarts the preview at once.
                                restartPreviewAfterDelay(0);
                            }
                        }
                        // Clears progress for every outcome of the bar-code check.
                        setRefreshing(false);
                    }
                });
            }
        }
    }

    @Override
    public View getScanView() {
        // Gives the base class the crop frame as the scan area.
        return mCropLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == llInputnum) {     // 手动输入激光码
            // Pauses the preview while the laser-code dialog is open. The dismiss listener below
            // resumes it.
            pausePreviewAfterDelay();
            final IdentificationDialog.Builder builder = new IdentificationDialog.Builder(me);
            builder.setTitle("激光码");
            builder.setet_input("请输入正确的激光码");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputnum = builder.getInput();
                    if (!TextUtils.isEmpty(inputnum)) {
                        // A 16-digit entry opens logistics directly and skips handleResult. Any
                        // other non-empty entry is handled as if it had been scanned. Empty input
                        // does nothing.
                        if (inputnum.matches("\\d{" + 16 + "}")) {
                            Intent intent = new Intent(MsgQRAcitivty.this, LogisticsActivity.class);
                            intent.putExtra("CODE", inputnum);
                            startActivity(intent);
                        } else {
                            handleResult(inputnum);
                        }
                    }
                }
            });
            // Cancel only closes the dialog. Scanning resumes through the dismiss listener.
            builder.setNegativeButton(-2015681, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            IdentificationDialog dialog = builder.create();
            dialog.show();
            // Scanning resumes whenever the dialog is dismissed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    restartPreviewAfterDelay(0);
                }
            });
        } else if (v == imgbtnClose) {
            // Rotates the close button, then finishes the activity when the animation ends.
            closeAnim();
        } else if (v == imgbtnPhoto) {
            //打开相册
            photoSelector = PhotoSelector.form(this);
            // Allows one photo and keeps it uncompressed, so the original image is decoded.
            photoSelector.setMaxCount(1).setCompression(false);
            photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                @Override
                public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> models) {
                    // A null or empty selection leaves the preview as it was. Otherwise the first
                    // photo's path is decoded.
                    if (models != null && models.size() > 0) {
                        startScanPhoto(models.get(0).path);
                    }
                }
            });
        }
    }

    /**
     * 登录Dialog
     *
     * @param result 传入登录字串
     */
    private void loginDaiglog(String result) {
        final String openid = result;
        // Login passes the full scanned string, including its prefix, to login. The Cancel button
        // and a back-press cancel both resume scanning.
        new AlertDialog.Builder(MsgQRAcitivty.this).setTitle("温馨提示").setMessage("Windows清原物流追溯系统登录确认").setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                login(openid);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartPreviewAfterDelay(0);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                restartPreviewAfterDelay(0);
            }
        }).show();
    }

    /**
     * 调登录接口
     *
     * @param info 扫描到的登录字串
     */
    private void login(String info) {
        // The progress dialog stays up until ForResult or onError stops it.
        ProgressDialogUtil.show(MsgQRAcitivty.this, "登录中...");
        LogInUtils lu = new LogInUtils(MsgQRAcitivty.this);
        lu.setLogInResultListener(new LogInUtils.LogInResult() {
            @Override
            public void ForResult(boolean results, String resultstring) {
                // Shows the server's message, if it sent one, whether the login succeeded or not.
                if (!TextUtils.isEmpty(resultstring)) {
                    ToastUtil.showShort(resultstring);
                }
                ProgressDialogUtil.stop();
                // A successful login closes the scan screen. A failed one resumes scanning.
                if (results) {
                    finish();
                } else {
                    restartPreviewAfterDelay(0);
                }
            }

            @Override
            public void onError(Exception e, String resultstring) {
                ProgressDialogUtil.stop();
                restartPreviewAfterDelay(0);
            }
        });
        // Sends the scanned string to the scan-login call. The outcome arrives through the
        // listener above.
        lu.ScanCodeLogin(info);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade-out transition to every finish, including those from closeAnim and from
        // a successful login.
        overridePendingTransition(R.anim.alpha_stay_anim, R.anim.alpha_out_anim);
    }

    /**
     * 关闭按钮旋转动画
     */
    public void showAnim() {
        // Turns the close button 90 degrees over 100 ms.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imgbtnClose, "rotation", 0f, 90f);
        rotation.setDuration(100);
        rotation.start();
    }

    /**
     * 关闭按钮旋转动画，结束后关闭页面
     */
    public void closeAnim() {
        // Same 100 ms, 0 to 90 degree turn as showAnim. The listener below closes the screen once
        // it ends.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imgbtnClose, "rotation", 0f, 90f);
        rotation.setDuration(100);
        rotation.start();
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation also closes the screen, so the close button always takes
                // effect.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the photo selector only once the gallery has been opened. ScanCircle
        // always receives them.
        if (photoSelector != null)
            photoSelector.onActivityResult(requestCode, resultCode, data);
        scanCircle.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 异步扫描图片
     *
     * @param path 图片路径
     */
    private void startScanPhoto(final String path) {
        // Pauses the live preview and shows progress while the image is decoded.
        pausePreviewAfterDelay();
        setRefreshing(true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes the image off the main thread. A null result means no code was found.
                final Result rawResult = DecodeBitmap.decodeFile(MsgQRAcitivty.this, path);
                // Moves back to the main thread, because the UI and handleResult are touched next.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                        if (rawResult != null) {
                            // ResultParser turns the raw result into parsed content. Its display
                            // text is trimmed and then handled exactly like a camera scan.
                            ParsedResult resultHandler = ResultParser.parseResult(rawResult);
                            String result = resultHandler.getDisplayResult().trim();
                            handleResult(result);
                        } else {
                            // If no code is found, shows a hint and resumes scanning at once.
                            ToastUtil.showShort(R.string.image_qr_scan_hint);
                            restartPreviewAfterDelay(0);
                        }
                    }
                });
            }
        }).start();
    }
}
