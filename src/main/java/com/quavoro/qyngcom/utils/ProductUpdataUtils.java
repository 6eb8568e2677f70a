/*
 * Downloads product lists and verification rules from the server into local databases, and counts
 * the requests in flight so it can report when they have all ended. Each public refresh resets the
 * counters and starts some requests. Each request calls addTask before it is sent and onTaskFinish
 * when its response or failure arrives. When the last one reports, the update time (and on a full
 * refresh a per-day flag) is saved only if every request succeeded, and the listener is told on
 * the main thread. Preference keys are prefixed with cusDataId, so stored state is kept per
 * customer.
 */
package com.quavoro.qyngcom.utils;

import android.os.Handler;
import android.os.Looper;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.InventoryProductFilterModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.StockProDBI;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductFilterDBImpl;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductUpdataUtils {
    OnProductListner onProductListner;
    /**
     * Requests not yet finished. TaskSucessNum, below, counts requests not yet finished
     * successfully. addTask raises both.
     */
    int TaskNum;
    int TaskSucessNum;
    /**
     * Decides whether a fully successful round also writes today's flag, which makes the auto
     * refreshes skip the product requests for the rest of the day.
     */
    boolean isFullRefresh;

    /**
     * Stays 0 while there is no circle user, so keys then begin with "0".
     */
    int cusDataId = 0;

    MSPUtils mspUtils = new MSPUtils(MApplication.getContext());


    VerifyRuleUpUtils verifyRuleUpUtils = new VerifyRuleUpUtils();

    public ProductUpdataUtils() {
        setCusDataId();
    }

    /**
     * Runs the three product requests only when today's flag for this customer is unset, and the
     * rule request only when isUpVerifyRuleData() returns false. onStart fires only if at least
     * one request was sent. If none was sent, onFinish is never called either.
     */
    public void autoProductDataRefresh() {
        boolean isProductUpdate = false;
        isFullRefresh = true;
        TaskNum = 0;
        TaskSucessNum = 0;
        setCusDataId();
        if (!isUpdata()) {
            updateProductList();
            selfProductList();
            getProList();
            isProductUpdate = true;
        }

        if (!verifyRuleUpUtils.isUpVerifyRuleData()) {
            isProductUpdate = true;
            requestVerifyRule();
        }

        if (isProductUpdate && this.onProductListner != null) this.onProductListner.onStart();

    }

    /**
     * Unlike autoProductDataRefresh, this doesn't reload cusDataId and sends only the product-list
     * request. isFullRefresh is false, so success doesn't set today's flag.
     */
    public void activationAutoProductDataRefresh() {
        boolean isProductUpdate = false;
        isFullRefresh = false;
        TaskNum = 0;
        TaskSucessNum = 0;
        if (!isUpdata()) {
            updateProductList();
            isProductUpdate = true;
        }

        if (!verifyRuleUpUtils.isUpVerifyRuleData()) {
            isProductUpdate = true;
            requestVerifyRule();
        }

        if (isProductUpdate && this.onProductListner != null) this.onProductListner.onStart();

    }

    /**
     * Always sends the product-list and rule requests, with no daily check.
     */
    public void activationProductDataRefresh() {
        isFullRefresh = false;
        TaskNum = 0;
        TaskSucessNum = 0;
        updateProductList();

        requestVerifyRule();
        if (this.onProductListner != null) this.onProductListner.onStart();

    }


    public void productDataRefresh() {
        isFullRefresh = true;
        TaskNum = 0;
        TaskSucessNum = 0;
        // With no logged-in user, the method returns before any request, so neither onStart nor
        // onFinish is called.
        if (MApplication.getUsermodel() == null) return;
        if (this.cusDataId == 0) this.setCusDataId();

        updateProductList();
        selfProductList();
        getProList();

        requestVerifyRule();

        if (this.onProductListner != null) this.onProductListner.onStart();
    }

    /**
     * Returns the time text that saveTime stored for the current customer.
     */
    public String getUpdateTime() {
        return mspUtils.getString(cusDataId + ShareData.UPDATE_PRODUCT_TIME_KEY());
    }


    private void setCusDataId() {
        CustomerModel customerModel = MApplication.getCircleUser();
        if (customerModel != null) {
            cusDataId = customerModel.getCustomerId();
        }
    }


    public void setOnProductListner(OnProductListner onProductListner) {
        this.onProductListner = onProductListner;
    }


    private void updateProductList() {
        addTask();
        String url = API.Order.UPDATE_PRODUCT_LIST();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", "");
        // On success the whole list is handed to TraceProductDBImpl.syncProduct.
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<?, InventoryProductModel>>() {
            @Override
            public void onSuccess(NetBean<?, InventoryProductModel> result) {

                if (result.isOk()) {

                    ArrayList<InventoryProductModel> dataList = result.getDatas();

                    new TraceProductDBImpl().syncProduct(dataList);
                    onTaskFinish(true);
                } else {
                    onTaskFinish(false);
                }
            }

            @Override
            public void onFailure(Exception error, String mag) {
                super.onFailure(error, mag);
                onTaskFinish(false);
            }
        });
    }


    private void selfProductList() {
        addTask();
        String url = API.Order.SelfList();
        RequestParams params = HttpManagerS.params();
        JSONObject tempJO = new JSONObject();
        try {
            tempJO.put("Id", cusDataId);
            params.addBodyParameter("strJson", tempJO.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<?, InventoryProductFilterModel>>() {
            @Override
            public void onSuccess(NetBean<?, InventoryProductFilterModel> result) {

                if (result.isOk()) {

                    ArrayList<InventoryProductFilterModel> dataList = result.getDatas();
                    new TraceProductFilterDBImpl().syncProduct(dataList);
                    onTaskFinish(true);
                } else {
                    onTaskFinish(false);
                }
            }

            @Override
            public void onFailure(Exception error, String mag) {
                super.onFailure(error, mag);
                onTaskFinish(false);
            }
        });
    }


    private void getProList() {
        addTask();
        String url = API.Customer.getInCprListByCustomer();
        HttpManagerS provider = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject json = new JSONObject();
        try {
            json.put("CustomerId", cusDataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", json.toString());

        provider.send(url, params, new RequestCallBack<NetBean<StockProModel, StockProModel>>() {
            @Override
            public void onSuccess(NetBean<StockProModel, StockProModel> result) {
                if (result.isOk()) {
                    ArrayList<StockProModel> datas = result.getDatas();
                    StockProDBI sdi = new StockProDBImpl();
                    // The table is emptied before syncing, so products the server no longer
                    // returns are removed.
                    sdi.cleanAllData();
                    sdi.syncProduct(datas);
                    onTaskFinish(true);
                } else {
                    onTaskFinish(false);
                }
            }

            @Override
            public void onFailure(Exception e, String mag) {
                onTaskFinish(false);
            }
        });
    }


    private void requestVerifyRule() {
        addTask();
        verifyRuleUpUtils.requestVerifyRule(new VerifyRuleUpUtils.VerifyRuleUpUtilsListner() {
            @Override
            public void onFinish(boolean isSuccess) {
                onTaskFinish(isSuccess);
            }
        });

    }


    /**
     * Both counters rise before the request is sent, so a quick callback can't bring TaskNum to
     * zero while other requests are still being started.
     */
    private void addTask() {
        TaskNum++;
        TaskSucessNum++;
    }

    /**
     * The time is saved only when every task succeeded, and the daily flag only when a full
     * refresh also succeeded. onFinish is always posted to the main looper.
     */
    private void onTaskFinish(boolean isSuccess) {
        TaskNum--;
        if (isSuccess) TaskSucessNum--;
        // Example: three tasks where two succeed and one fails leave TaskNum at 0 and
        // TaskSucessNum at 1. Nothing is saved and onFinish gets false.
        if (TaskNum <= 0) {
            if (TaskSucessNum <= 0) {
                if (isFullRefresh) saveUpdataFlag();
                saveTime();
            }

            // TaskSucessNum is read when the posted Runnable runs, not when it is posted.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onProductListner != null)
                        onProductListner.onFinish(TaskSucessNum <= 0);
                }
            });

        }
    }

    public interface OnProductListner {
        void onStart();

        void onFinish(boolean isSuccess);
    }

    private void saveTime() {

        // The time has second precision. getUpdateTime returns this text.
        String dateString = MyTimeUtils.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
        mspUtils.setString(cusDataId + ShareData.UPDATE_PRODUCT_TIME_KEY(), dateString);
    }

    private void saveUpdataFlag() {

        String dateString = MyTimeUtils.toString(new Date(), "yyyy-MM-dd");
        // The key joins customer id, today's date and the base key, so the flag applies to one
        // customer on one day only.
        mspUtils.setBoolean(cusDataId + dateString + ShareData.UPDATE_PRODUCT_TIME_KEY(), true);
    }


    /**
     * Is true once saveUpdataFlag has run today for this cusDataId. A new date gives a new key, so
     * the check returns false again.
     */
    private boolean isUpdata() {
        String dateString = MyTimeUtils.toString(new Date(), "yyyy-MM-dd");
        return mspUtils.getBoolean(cusDataId + dateString + ShareData.UPDATE_PRODUCT_TIME_KEY(), false);
    }
}
