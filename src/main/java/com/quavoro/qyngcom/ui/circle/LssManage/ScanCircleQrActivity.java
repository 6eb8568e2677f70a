/*
 * Runs a camera QR scanner that accepts only codes starting with a fixed download-link prefix. It
 * resolves the id in a code against a server and hands the matching circle back to the caller
 * through setResult. onCreate binds the views, reads the scan type and data id from the Intent in
 * initData, and then starts the scanner. Decoded text reaches handleResult from the camera, or
 * from a gallery image that startScanPhoto decodes on a worker thread. handleResult picks a
 * request by scanType, and the callbacks either finish with RESULT_OK or show a hint and restart
 * the preview after a delay. Each request sets the loading state, and its onFinished clears it.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.scansdk.ui.APTextureView;
import com.com.google.zxing.client.android.BaseQRScanActivity;
import com.com.google.zxing.client.android.DecodeBitmap;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ScanLssModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.ScanCheckModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.trace.ScanCircle;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCircleQrActivity extends BaseQRScanActivity implements View.OnClickListener {


    /**
     * Read in initData and defaults to 1 when the caller omits it. handleResult sends scanType 3
     * to the sender lookup and every other value to the receiver lookup.
     */
    public static final String INTENT_KEY_SCANTYPE = "intent_key_scantype";//1 添加零售商 2 选择收货机构 3 扫描客户
    /**
     * Key under which the circle taken from the server response is placed in the result Intent.
     */
    public static final String RESULT_KEY_MODEL = "result_key_model";


    private RelativeLayout mContainer = null;

    private ImageButton imgbtnClose;
    private ImageButton imgbtnPhoto;
    private TextView tvTitle, tvPoint, tvHint;

    private int scanType = 1;

    /**
     * Data id from the caller's "intent_key_dataid" extra, defaulting to 0; handleResult uses it
     * as the service id only when scanType is 1.
     */
    private int dateid = 0;

    @Override
    public void onCreate(Bundle bundle) {
        // Added before the content view is inflated, so on API 19 and above the status bar is
        // translucent over the preview.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_circle_qr);
        mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        imgbtnClose = (ImageButton) findViewById(R.id.imgbtn_close);
        imgbtnPhoto = (ImageButton) findViewById(R.id.imgbtn_photo);
        imgbtnPhoto.setOnClickListener(this);
        // Assigns the inherited preview field; initMPScanner runs only at the end of onCreate,
        // after this and every other view is bound.
        textureView = (APTextureView) findViewById(R.id.capture_preview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        ImageView scanline = (ImageView) findViewById(R.id.capture_scan_line);
        // The scan line stays on its X position and moves from its own top down by 90% of the
        // parent's height. With 1500 ms, linear timing, infinite repeats and REVERSE mode, it
        // sweeps down and back up continuously.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanline.setAnimation(animation);
        imgbtnClose.setOnClickListener(this);
        showAnim();
        // Must follow the findViewById calls, because initData writes into tvPoint and tvTitle.
        initData();
        // The listener set here restarts the preview 200 ms after ScanCircle reports onFinish.
        scanCircle = new ScanCircle(this);
        scanCircle.setOnScanCircleListner(onScanCircleListner);
        initMPScanner();
    }

    /**
     * Holds the pending hide task so that a newer hint can cancel the older timer.
     */
    ToastRunable toastRunable;

    /**
     * Shows the tip in tvHint for 3 seconds. A second call within that window removes the earlier
     * hide task, so the new text stays a full 3 seconds from its own call instead of vanishing
     * early.
     */
    private void showToast(String tip) {
        if (toastRunable != null) {
            tvHint.removeCallbacks(toastRunable);
        }
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(tip);
        toastRunable = new ToastRunable();
        tvHint.postDelayed(toastRunable, 3 * 1000);
    }

    private class ToastRunable implements Runnable {

        @Override
        public void run() {
            tvHint.setVisibility(View.GONE);
            tvHint.setText("");
        }
    }

    /**
     * An unknown scanType leaves the title and hint texts as the layout defines them.
     */
    @Override
    protected void initData() {
        super.initData();
        scanType = getIntent().getIntExtra(INTENT_KEY_SCANTYPE, 1);

        dateid = getIntent().getIntExtra("intent_key_dataid", 0);

        if (scanType == 1) {
            tvPoint.setText("扫描零售商客户二维码可将已存在的零售商客户加入此圈子");
            tvTitle.setText("添加零售商");
        } else if (scanType == 2) {
            tvPoint.setText("扫描收货机构客户二维码可快速发货");
            tvTitle.setText("选择收货机构");
        } else if (scanType == 3) {
            tvPoint.setText("扫描客户二维码可帮助客户管理物流追溯");
            tvTitle.setText("选择服务的客户");
        }

    }

    @Override
    protected void openCameraAndStartScan() {
        super.openCameraAndStartScan();
        if (isPause()) {
            pausePreviewAfterDelay();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击标题栏返回 关闭
        int itemId = item.getItemId();
        // The home item finishes the activity, but the event is still passed to super.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    ScanCircle scanCircle;

    @Override
    protected void handleResult(String resultString) {
        super.handleResult(resultString);
        setRefreshing(true);

        resultString = formatResult(resultString);

        if (resultString.startsWith("https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=")) {
            if (MApplication.getUsermodel() != null) {
                // Normally set in onCreate; this recreates it only if it has been cleared.
                if (scanCircle == null) {
                    scanCircle = new ScanCircle(this);
                }

                // Stays 0 when the model it would come from is null; for example, scanType 2 with
                // no circle user sends 0 as the service id.
                int id = 0;
                if (scanType == 1) {
                    id = dateid;
                } else if (scanType == 3) {
                    CircleCommonModel circleCommonModel = MApplication.getUsermodel().getCurrentUserCircle();
                    if (circleCommonModel != null) {
                        id = circleCommonModel.getDataId();
                    }
                } else {
                    CustomerModel customerModel = MApplication.getCircleUser();
                    if (customerModel != null) {
                        id = customerModel.getCustomerId();
                    }
                }

                // ScanCircle extracts the id part from the scanned text; it is sent to the server
                // as-is.
                String dataid = scanCircle.getCircleDataId(resultString);
                // Sender lookup takes the id as a String root code; every other type uses the int
                // overload.
                if (scanType == 3) {
                    getGetSenderBaseInfo(id + "", dataid);
                } else {
                    getQRReceiverBaseInfo(id, dataid);
                }
            } else {
                setRefreshing(false);
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            showToast("请扫描圈子中客户的二维码");
            setRefreshing(false);
            restartPreviewAfterDelay(2000);
        }
    }


    @Override
    public View getScanView() {
        return findViewById(R.id.capture_crop_layout);
    }

    private ScanCircle.OnScanCircleListner onScanCircleListner = new ScanCircle.OnScanCircleListner() {
        @Override
        public void onFinish() {
            restartPreviewAfterDelay(200);
        }
    };

    private PhotoSelector photoSelector;

    @Override
    public void onClick(View v) {
        // Close plays the rotation and finishes when it ends. Photo opens a picker limited to one
        // uncompressed image and decodes the first path.
        if (v == imgbtnClose) {
            closeAnim();
        } else if (v == imgbtnPhoto) {
            photoSelector = PhotoSelector.form(this);
            photoSelector.setMaxCount(1).setCompression(false);
            photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                @Override
                public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> results) {
                    // A null or empty selection does nothing, and the preview is left in its
                    // current state.
                    if (results != null && results.size() > 0) {
                        startScanPhoto(results.get(0).path);
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        // Every finish path, including the server callbacks, gets the fade-out transition.
        super.finish();
        overridePendingTransition(R.anim.alpha_stay_anim, R.anim.alpha_out_anim);
    }

    private void showAnim() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(imgbtnClose, "rotation", 0, 90);
        oa.setDuration(100);
        oa.start();
    }

    /**
     * Finishes on either end or cancel, so the activity closes even if the rotation is cancelled.
     */
    private void closeAnim() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(imgbtnClose, "rotation", 0, 90);
        oa.setDuration(100);
        oa.start();
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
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
        // photoSelector is null until the photo button is first used; scanCircle is always
        // forwarded the result.
        if (photoSelector != null) {
            photoSelector.onActivityResult(requestCode, resultCode, data);
        }
        scanCircle.onActivityResult(requestCode, resultCode, data);
    }

    private void startScanPhoto(final String path) {
        // Pauses the preview and shows loading before decoding, so the camera does not deliver a
        // second result meanwhile.
        pausePreviewAfterDelay();
        setRefreshing(true, false);
        // Decoding a file happens off the UI thread, and the outcome is posted back with
        // runOnUiThread before any view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = DecodeBitmap.decodeFile(ScanCircleQrActivity.this, path);
                ScanCircleQrActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                        if (result != null) {
                            // Trimmed so that surrounding whitespace cannot defeat the prefix test
                            // in handleResult; from here a gallery code follows the same path as a
                            // camera code.
                            final String rawResult = ResultParser.parseResult(result).getDisplayResult().trim();
                            handleResult(rawResult);
                        } else {
                            showToast(ScanCircleQrActivity.this.getResources().getString(R.string.image_qr_scan_hint));
                            // A file with no readable code shows the hint and restarts the preview
                            // with no delay.
                            restartPreviewAfterDelay(0);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * @param rootCode 根编码
     * @param id       二维码中的id
     */
    @Deprecated
    public void getQRReceiverBaseInfo(String rootCode, String id) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", id);
            jsonObject.put("RootCode", rootCode);
            // Only scanType 1 adds the group type field to the request.
            if (scanType == 1) {
                jsonObject.put("CircleGroupType", "零售商");
            }
            // The whole JSON goes in one form field, "strJson". If a put throws, the field is left
            // out and the request is still sent.
            params.addBodyParameter("strJson", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.build().send(API.Order.GETQRRECEIVERBASEINFO(), params, new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>>() {


            @Override
            public void onSuccess(NetBean<ScanLssModel, ScanLssModel> netBean) {
                if (netBean.isOk()) {
                    ScanLssModel model = netBean.getData();
                    if (scanType == 1) {
                        addLss(model);
                    } else if (scanType == 2) {
                        selectReciver(model);
                    }
                } else {
                    // A server-side rejection shows the server's info text and rescans after 2000
                    // ms.
                    restartPreviewAfterDelay(2000);
                    showToast(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                restartPreviewAfterDelay(2000);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }


    /**
     * Posts the service and receiver customer ids as JSON in the "data" form field. An ok response
     * goes to the ScanCheckModel overload of selectReciver; failures rescan after 2000 ms.
     */
    public void getQRReceiverBaseInfo(int serviceid, String receiverid) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ServiceCustomerId", serviceid);
            jsonObject.put("ReceiverCustomerId", receiverid);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.build().send(API.Customer.getQRReceiverBaseInfo(), params, new RequestCallBack<NetBean<ScanCheckModel, ScanCheckModel>>() {


            @Override
            public void onSuccess(NetBean<ScanCheckModel, ScanCheckModel> netBean) {
                if (netBean.isOk()) {
                    ScanCheckModel model = netBean.getData();
                    selectReciver(model);
                } else {
                    restartPreviewAfterDelay(2000);
                    showToast(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                restartPreviewAfterDelay(2000);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * 扫描客户二维码
     *
     * @param rootCode 根编码
     * @param id       二维码中的id
     */
    public void getGetSenderBaseInfo(String rootCode, String id) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", id);
            jsonObject.put("RootCode", rootCode);
            params.addBodyParameter("strJson", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.build().send(API.Order.GETSENDERBASEINFO(), params, new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>>() {


            @Override
            public void onSuccess(NetBean<ScanLssModel, ScanLssModel> netBean) {
                if (netBean.isOk()) {
                    ScanLssModel model = netBean.getData();
                    // Only response code 2 returns the circle to the caller; any other code shows
                    // the model's tip and rescans after 2000 ms.
                    if (model.getCode() == 2) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_KEY_MODEL, model.getCircle());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        restartPreviewAfterDelay(2000);
                        showToast(model.getTip());
                    }
                } else {
                    restartPreviewAfterDelay(2000);
                    showToast(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                restartPreviewAfterDelay(2000);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }


    private void addLss(ScanLssModel model) {
        // Code 2 shows the tip and closes with the circle as the result; other codes show the tip
        // and keep scanning.
        if (model.getCode() == 2) {
            showToast(model.getTip());
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_MODEL, model.getCircle());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast(model.getTip());
            restartPreviewAfterDelay(2000);
        }
    }

    private void selectReciver(ScanLssModel model) {
        // Codes 3 and 4 return the circle. Code 2 opens CompileGroupAcivity in add mode with the
        // current circle user's customer id and the circle, and leaves this scanner open without
        // restarting the preview. Other codes show the tip and rescan.
        if (model.getCode() == 3 || model.getCode() == 4) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_MODEL, model.getCircle());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (model.getCode() == 2) {
            Intent intent = new Intent(this, CompileGroupAcivity.class);
            intent.putExtra("intent_key_dataid", MApplication.getCircleUser().getCustomerId());
            intent.putExtra("intent_key_add", true);
            intent.putExtra("model", model.getCircle());
            startActivity(intent);
            showToast(model.getTip());
        } else {
            showToast(model.getTip());
            restartPreviewAfterDelay(2000);
        }
    }

    private void selectReciver(ScanCheckModel model) {
        // Only code 4 returns the circle; every other code shows the tip and rescans after 2000
        // ms.
        if (model.getCode() == 4) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_MODEL, model.getCircle());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast(model.getTip());
            restartPreviewAfterDelay(2000);
        }
    }
}
