/*
 * Turns a code read by a hand-held scanner, or decoded from a picked photo, into a customer lookup
 * on the server, then hands the chosen circle back to the caller or reports the server's tip. The
 * launching intent sets scanType, which picks the hint, the title, the request that is sent and
 * how the reply is judged. It also sets dateid, which is the root id when scanType is 1.
 * onScanResult accepts only codes with a fixed download-link prefix, gets the id through
 * ScanCircle and sends one request. Each success path sets RESULT_OK with "result_key_model" and
 * finishes.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.com.google.zxing.client.android.DecodeBitmap;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ScanLssModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.ScanCheckModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.trace.ScanCircle;
import com.quavoro.qyngcom.ui.trace.gunscan.GunScanBaseActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GunScanCircleQrActivity extends GunScanBaseActivity implements View.OnClickListener {

    //圈子二维码工具类
    private ScanCircle scanCircle;
    private EditText etScanBar;
    private ImageButton imgbtnInputnum;
    private TextView tvPoint;
    private PhotoSelector photoSelector;
    /**
     * Mode taken from "intent_key_scantype", defaulting to 1: by the titles set in initData, 1
     * adds a retailer, 2 picks a receiving organisation and 3 picks a served customer.
     */
    private int scanType = 1;
    /**
     * Read from "intent_key_dataid", defaulting to 0; onScanResult uses it as the root id only
     * when scanType is 1.
     */
    private int dateid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gun_scan_circle_qr);
        initView();
        initData();
    }

    private void initView() {
        etScanBar = (EditText) findViewById(R.id.et_scan_bar);
        imgbtnInputnum = (ImageButton) findViewById(R.id.imgbtn_inputnum);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        imgbtnInputnum.setOnClickListener(this);
    }

    private void initData() {
        scanCircle = new ScanCircle(this);
        dateid = getIntent().getIntExtra("intent_key_dataid", 0);
        scanType = getIntent().getIntExtra("intent_key_scantype", 1);
        // Any other scanType keeps the layout's own hint text and title.
        if (scanType == 1) {//添加零售商
            tvPoint.setText("扫描零售商客户二维码可将已存在的零售商客户加入此圈子");
            setTitle("添加零售商");
        } else if (scanType == 2) {
            tvPoint.setText("扫描收货机构客户二维码可快速发货");
            setTitle("选择收货机构");
        } else if (scanType == 3) {
            tvPoint.setText("扫描客户二维码可帮助客户管理物流追溯");
            setTitle("选择服务的客户");
        }
    }

    @Override
    protected void onScanResult(String scan) {
        super.onScanResult(scan);
        // Every branch below must clear this indicator, either directly or through the onFinished
        // of the request it starts.
        setRefreshing(true);
        // Only text with this exact prefix is treated as a customer code; anything else is copied
        // into the input field, rejected with a toast and not sent.
        if (scan.startsWith("https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=")) {
            //扫描自已，扫描下载地址
            if (MApplication.getUsermodel() != null) {
                // Rebuilt if missing, so getCircleDataId always has an instance to work with.
                if (scanCircle == null) {
                    scanCircle = new ScanCircle(this);
                }
                // Root id choice: scanType 1 uses dateid from the intent; types 2 and 3 use the
                // circle user's customer id, or stay 0 if there is none. For example, scanType 2
                // with a circle user id of 57 sends 57.
                int rootid = 0;
                if (scanType == 1) {
                    rootid = dateid;
                } else {
                    CustomerModel customerModel = MApplication.getCircleUser();
                    if (customerModel != null) {
                        rootid = customerModel.getCustomerId();
                    }
                }
                String cid = scanCircle.getCircleDataId(scan);
                // Type 3 goes to the sender endpoint with the root id as a string; types 1 and 2
                // both go to the int overload, whose reply is judged by the ScanCheckModel rules.
                if (scanType == 3) {
                    getGetSenderBaseInfo(rootid + "", cid);
                } else {
                    getQRReceiverBaseInfo(rootid, cid);
                }
            } else {
                // Not logged in: no request is sent, so the indicator is cleared here before
                // opening the login screen.
                setRefreshing(false);
                startActivity(new Intent(GunScanCircleQrActivity.this, LoginActivity.class));
            }

        } else {
            ToastUtil.showShort("请扫描圈子中客户的二维码");
            etScanBar.setText(scan);
            setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgbtnInputnum) {
            // One photo only, with compression turned off; the picked path is decoded by
            // startScanPhoto.
            photoSelector = PhotoSelector.form(this);
            photoSelector.setMaxCount(1).setCompression(false);
            photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                @Override
                public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> photos) {
                    // A null or empty selection does nothing.
                    if (photos != null && photos.size() > 0) {
                        PhotoSelector.SelectPhotoModel phm = photos.get(0);
                        startScanPhoto(phm.path);
                    }
                }
            });
        }
    }

    /**
     * Sends Id and RootCode as "strJson", adding CircleGroupType only for scanType 1. On success
     * the reply goes to addLss for type 1 or to selectReciver(ScanLssModel) for type 2; for other
     * types the data is ignored.
     */
    @Deprecated
    public void getQRReceiverBaseInfo(String rootcode, String id) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jo = new JSONObject();
            jo.put("Id", id);
            jo.put("RootCode", rootcode);
            if (scanType == 1) {
                jo.put("CircleGroupType", "零售商");
            }
            params.addBodyParameter("strJson", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();

        httpManagerS.send(API.Order.GETQRRECEIVERBASEINFO(), params, new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>>() {
            @Override
            public void onSuccess(NetBean<ScanLssModel, ScanLssModel> lssModelScanLssModelNetBean) {
                if (lssModelScanLssModelNetBean.isOk()) {
                    ScanLssModel model = lssModelScanLssModelNetBean.getData();
                    if (scanType == 1) {
                        addLss(model);
                    } else if (scanType == 2) {
                        selectReciver(model);
                    }
                } else {
                    ToastUtil.showShort(lssModelScanLssModelNetBean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                // Clears the indicator that was set at the start of this request.
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * 获取收货机构或零售商信息
     *
     * @param dataId
     * @param cid
     */
    public void getQRReceiverBaseInfo(int dataId, String cid) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jo = new JSONObject();
            // Unlike the other two requests, the body goes under "data", with the service and
            // receiver customer ids.
            jo.put("ServiceCustomerId", dataId);
            jo.put("ReceiverCustomerId", cid);
            params.addBodyParameter("data", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(API.Customer.getQRReceiverBaseInfo(), params,
                new RequestCallBack<NetBean<ScanCheckModel, ScanCheckModel>>() {
                    @Override
                    public void onSuccess(NetBean<ScanCheckModel, ScanCheckModel> lssModelScanLssModelNetBean) {
                        if (lssModelScanLssModelNetBean.isOk()) {
                            ScanCheckModel circle = lssModelScanLssModelNetBean.getData();
                            // Goes to the ScanCheckModel overload, where only code 4 returns a
                            // result.
                            selectReciver(circle);
                        } else {
                            ToastUtil.showShort(lssModelScanLssModelNetBean.getInfo());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        setRefreshing(false);
                    }
                });

    }

    /**
     * 扫描发货人和代服务的客户二维码
     *
     * @param rootCode
     * @param dataID
     */
    public void getGetSenderBaseInfo(String rootCode, String dataID) {
        setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jo = new JSONObject();
            // Same strJson shape as the deprecated receiver request, but without a
            // CircleGroupType.
            jo.put("Id", dataID);
            jo.put("RootCode", rootCode);
            params.addBodyParameter("strJson", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();

        httpManagerS.send(API.Order.GETSENDERBASEINFO(), params, new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>>() {

            @Override
            public void onSuccess(NetBean<ScanLssModel, ScanLssModel> scanLssModelScanLssModelNetBean) {

                if (scanLssModelScanLssModelNetBean.isOk()) {
                    ScanLssModel scanLssModel = scanLssModelScanLssModelNetBean.getData();
                    // Here only code 2 counts as a match; the circle is returned just as in
                    // addLss, and any other code shows the server's tip.
                    if (scanLssModel.getCode() == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("result_key_model", scanLssModel.getCircle());
                        setResult(RESULT_OK, intent);
                        GunScanCircleQrActivity.this.finish();
                    } else {
                        ToastUtil.showShort(scanLssModel.getTip());
                    }
                } else {
                    ToastUtil.showShort(scanLssModelScanLssModelNetBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                // Only delegates; the indicator is cleared in onFinished.
                super.onFailure(e, s);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * 添加零售商
     *
     * @param model
     */
    private void addLss(ScanLssModel model) {
        // Code 2 is the only accepted reply: the circle goes back to the caller and the screen
        // closes.
        if (model.getCode() == 2) {
            Intent intent = new Intent();
            intent.putExtra("result_key_model", model.getCircle());
            setResult(RESULT_OK, intent);
            GunScanCircleQrActivity.this.finish();
        } else {
            ToastUtil.showShort(model.getTip());
        }
    }

    /**
     * 选择收货机构
     *
     * @param model
     */
    private void selectReciver(ScanLssModel model) {
        // Codes 3 and 4 return the circle at once. Code 2 opens the edit screen with the circle
        // user's id, the add flag and the circle, and this screen stays open. Every other code
        // only shows the tip.
        if (model.getCode() == 3 || model.getCode() == 4) {
            Intent intent = new Intent();
            intent.putExtra("result_key_model", model.getCircle());
            setResult(RESULT_OK, intent);
            GunScanCircleQrActivity.this.finish();
        } else if (model.getCode() == 2) {
            //跳转到编辑页面
            Intent intent = new Intent(this, CompileGroupAcivity.class);
            intent.putExtra("intent_key_dataid", MApplication.getCircleUser().getCustomerId());
            intent.putExtra("intent_key_add", true);
            intent.putExtra("model", model.getCircle());
            startActivity(intent);
            ToastUtil.showShort(model.getTip());
        } else {
            ToastUtil.showShort(model.getTip());
        }
    }

    private void selectReciver(ScanCheckModel model) {
        // Only code 4 returns the circle and closes; every other code shows the server's tip.
        if (model.getCode() == 4) {
            Intent intent = new Intent();
            intent.putExtra("result_key_model", model.getCircle());
            setResult(RESULT_OK, intent);
            GunScanCircleQrActivity.this.finish();
        } else {
            ToastUtil.showShort(model.getTip());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers get every result so each can act on its own request codes; photoSelector
        // stays null until the pick button has been pressed.
        scanCircle.onActivityResult(requestCode, resultCode, data);
        if (photoSelector != null)
            photoSelector.onActivityResult(requestCode, resultCode, data);
    }

    private void startScanPhoto(final String path) {
        setRefreshing(true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on a new thread so the UI is not blocked; the outcome is posted
                // back with runOnUiThread because onScanResult touches views.
                final Result rawResult = DecodeBitmap.decodeFile(GunScanCircleQrActivity.this, path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before dispatch; onScanResult sets the indicator again when it
                        // starts a request.
                        setRefreshing(false);
                        if (rawResult != null) {
                            // The trimmed display text goes through the same prefix check as a
                            // scanned code; a photo with no readable code only shows a hint.
                            String resultString = ResultParser.parseResult(rawResult).getDisplayResult();
                            resultString = resultString.trim();
                            onScanResult(resultString);
                        } else {
                            ToastUtil.showShort(R.string.image_qr_scan_hint);
                        }
                    }
                });
            }
        }).start();
    }
}
