/*
 * Asks the server, before a customer operation, whether it may proceed directly, and reports the
 * answer as a boolean through a listener. The request carries one of the operation constants and
 * the customer ids, and the reply arrives asynchronously after checkCustomer returns.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：客户操作验证（跳过审核）
 */

public class CustomerOperationCheckUtil {
    /**
     * 编辑客户信息
     */
    public static final String OperationEdit = "Operation_Edit";
    /**
     * 共享
     */
    public static final String OperationShare = "Operation_Share";
    /**
     * 责任管理
     */
    public static final String OperationDuty = "Operation_Duty";
    /**
     * 变更渠道
     */
    public static final String OperationEditChannel = "Operation_EditChannel";
    /**
     * 停用
     */
    public static final String OperationStop = "Operation_Stop";
    /**
     * 启用
     */
    public static final String OperationStart = "Operation_Start";
    /**
     * 上级客户分配
     */
    public static final String OperationSuperiorType = "Operation_SuperiorType";
    /**
     * 删除
     */
    public static final String OperationDel = "Operation_Del";
    /**
     * 查看
     */
    public static final String OperationSee = "Operation_See";

    /**
     * Operation should be one of the constants above, and CustomerIds is sent as one string inside
     * a JSON object in the "data" body field. If building the JSON fails, the request is still
     * sent, but without "data". The listener may be null.
     */
    public static void checkCustomer(String Operation, String CustomerIds, final OnCustomerOperationCheckListener operationCheckListener) {
        String url = API.Customer.getSkipoOperationAgoJudgeCoustomer();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams requestParams = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Operation", Operation);
            jsonObject.put("CustomerIds", CustomerIds);
            requestParams.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManager.send(url, requestParams, new RequestCallBack<NetBean<Object, Object>>() {
            @Override
            public void onSuccess(NetBean<Object, Object> objectObjectNetBean) {
                // A reply that is not ok gives false and shows the server's info text. A network
                // failure gives false with no text from this class.
                if (objectObjectNetBean.isOk()) {
                    if (operationCheckListener != null)
                        operationCheckListener.onCheckResult(true);
                } else {
                    if (operationCheckListener != null)
                        operationCheckListener.onCheckResult(false);
                    ToastUtil.showShort(objectObjectNetBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (operationCheckListener != null)
                    operationCheckListener.onCheckResult(false);
            }
        });
    }


    public interface OnCustomerOperationCheckListener {
        /**
         * @param result true 可以直接操作，false 不可直接操作或请求失败
         */
        void onCheckResult(boolean result);
    }
}
