/*
 * Handles a scanned receiver code. getQRReceiverBaseInfo posts the identifiers as JSON to the
 * server, and on an ok reply selectReciver uses the returned code to open the no-order shipping
 * screen, open the group editor or just show the tip. The host activity is kept to drive its
 * loading state and to start or finish screens. The optional OnScanCircleListner hears onFinish
 * when a request fails, at the end of the older routing, or when onActivityResult sees
 * REQUEST_CODE_CIRCLE.
 */
package com.quavoro.qyngcom.ui.trace;

import android.content.Intent;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.ScanLssModel;
import com.quavoro.qyngcom.bean.crm.ScanCheckModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.circle.LssManage.CompileGroupAcivity;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描圈子二维码
 */
public class ScanCircle {

    public static final String EN_KEY = "EN_KEY_PLACEHOLDER_0000000000000";
    public static final String URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=";
    /**
     * Host screen, used for the loading indicator, for starting the next screen and for finishing
     * itself after handing off to no-order shipping.
     */
    private RootActivity activity;


    public ScanCircle(RootActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes every occurrence of the URL prefix and leaves the data id. For example, URL followed
     * by "42" yields "42"; a string without the prefix comes back unchanged.
     */
    public String getCircleDataId(String url) {

        return url.replace(URL, "");
    }

    /**
     * 获取收货方信息
     */
    @Deprecated
    public void getQRReceiverBaseInfo(String url, final String dataid) {
        // The loading state set here is cleared in the callback's onFinished.
        activity.setRefreshing(true, false);
        //访问API.Order.GETQRRECEIVERBASEINFO

        RequestParams params = HttpManagerS.params();

        // A JSONException leaves strJson unset, and the request is still sent without it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", dataid);
            jsonObject.put("RootCode", url);
            params.addBodyParameter("strJson", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(API.Order.GETQRRECEIVERBASEINFO(), params,
                new RequestCallBack<NetBean<ScanLssModel, ScanLssModel>> () {
                    @Override
                    public void onSuccess(NetBean<ScanLssModel, ScanLssModel> netBean) {
                        // On a non-ok reply, onFinished is called directly to clear loading, then
                        // the server's message is shown as a toast.
                        if (netBean.isOk()) {
                            ScanLssModel scanLssModel = netBean.getData();
                            selectReciver(scanLssModel);
                        } else {
                            onFinished();
                            ToastUtil.showShort(netBean.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String arg1) {
                        super.onFailure(e, arg1);
                        // A transport failure notifies the listener so the caller can resume.
                        ScanCircle.this.onFinish();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        activity.setRefreshing(false);
                    }
                });
    }

    /**
     * 获取收货方信息
     */
    public void getQRReceiverBaseInfo(int ServiceCustomerId,String ReceiverCustomerId) {
        activity.setRefreshing(true, false);
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Both customer ids travel as one JSON string in the data body parameter; as above, a
            // JSON failure sends the request without it.
            jsonObject.put("ServiceCustomerId", ServiceCustomerId);
            jsonObject.put("ReceiverCustomerId", ReceiverCustomerId);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
            HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(API.Customer.getQRReceiverBaseInfo(), params,
                new RequestCallBack<NetBean<ScanCheckModel, ScanCheckModel>> () {
                    @Override
                    public void onSuccess(NetBean<ScanCheckModel, ScanCheckModel> netBean) {
                        if (netBean.isOk()) {
                            ScanCheckModel model = netBean.getData();
                            // This overload routes with the ScanCheckModel rules below.
                            selectReciver(model);
                        } else {
                            onFinished();
                            ToastUtil.showShort(netBean.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String arg1) {
                        super.onFailure(e, arg1);
                        ScanCircle.this.onFinish();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        activity.setRefreshing(false);
                    }
                });
    }

    /**
     * 跳转处理
     */
    private void selectReciver(ScanLssModel scanLssModel) {
        // Codes 3 and 4 open no-order shipping, with the current circle user as sender and the
        // returned circle as receiver, and close this screen. Code 2 opens the group editor in add
        // mode for the returned circle and shows the tip. Any other code only shows the tip. The
        // listener is notified in every case.
        if (scanLssModel.getCode() == 3 || scanLssModel.getCode() == 4) {
            Intent intent = new Intent(activity, FaHuoNoOrderManageActivity.class);
            intent.putExtra("intent_key_mechanism", MApplication.getCircleUser());
            intent.putExtra("intent_key_reciver", scanLssModel.getCircle());
            activity.startActivity(intent);
            activity.finish();
        } else if (scanLssModel.getCode() == 2) {
            Intent intent = new Intent(activity, CompileGroupAcivity.class);
            intent.putExtra("intent_key_dataid", MApplication.getCircleUser().getCustomerId());
            intent.putExtra("intent_key_add", true);
            intent.putExtra("intent_key_edit", false);
            intent.putExtra("model", scanLssModel.getCircle());
            activity.startActivity(intent);
            ToastUtil.showShort(scanLssModel.getTip());
        } else {
            ToastUtil.showShort(scanLssModel.getTip());
        }

        onFinish();
    }
    /**
     * Only code 4 opens no-order shipping; every other code shows the tip. Unlike the ScanLssModel
     * overload, it does not notify the listener.
     */
    private void selectReciver(ScanCheckModel scanLssModel) {
        if (scanLssModel.getCode() == 4 ) {
            Intent intent = new Intent(activity, FaHuoNoOrderManageActivity.class);
            intent.putExtra("intent_key_mechanism", MApplication.getCircleUser());
            intent.putExtra("intent_key_reciver", scanLssModel.getCircle());
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtil.showShort(scanLssModel.getTip());
        }
    }

    /**
     * Request code matched in onActivityResult; the host must forward its results here for the
     * listener to hear of them.
     */
    private static final int REQUEST_CODE_CIRCLE = 1002;

    private OnScanCircleListner onScanCircleListner;

    public void setOnScanCircleListner(OnScanCircleListner circleListner) {
        this.onScanCircleListner = circleListner;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, whatever their resultCode or data.
        if (requestCode == REQUEST_CODE_CIRCLE) {
            onFinish();
        }
    }

    private void onFinish() {
        // The listener is optional, so notification is skipped when none is set.
        if (onScanCircleListner != null) {
            onScanCircleListner.onFinish();
        }
    }

    /**
     * Callback through which the host learns that scan handling has ended.
     */
    public interface OnScanCircleListner {

        void onFinish();
    }


}
