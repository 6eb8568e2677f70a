/*
 * Downloads verification rules from the server, links them into a three-level tree, stores them
 * locally and records that the pull succeeded today. requestVerifyRule sends the request. On
 * success, a worker thread gives each rule, product item and verify item a random id, sets the
 * parent id on each child, flattens the levels into lists and saves them through VerifyRuleDBImpl.
 * Each reported outcome goes through upFinish, which posts a message to VerifyHandler so that the
 * listener's onFinish runs on the thread that created this object rather than on the worker.
 * isUpVerifyRuleData and saveVerifyRuleDataFlag share a per-day preference key.
 */
package com.quavoro.qyngcom.utils;

import android.os.Handler;
import android.os.Message;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.VerifyRuleDBImpl;
import com.quavoro.qyngcom.utils.BarCheck.VerifyItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyProductItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyRuleModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 核验规则拉取管理类
 */
public class VerifyRuleUpUtils {


    /**
     * Message code passed from upFinish to VerifyHandler; arg1 carries 1 for success and 0 for
     * failure.
     */
    private static final int MSG_WHAT_VERIFYUP_FINISH = 10098;



    /**
     * Replaced on each requestVerifyRule call, so only the latest caller hears onFinish; the
     * handler skips the call when this is null.
     */
    private VerifyRuleUpUtilsListner verifyRuleUpUtilsListner;


    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs it. This
     * object must therefore be created on a thread with a Looper, usually the main thread, and
     * onFinish is delivered there.
     */
    private Handler VerifyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_WHAT_VERIFYUP_FINISH:
                    if(verifyRuleUpUtilsListner != null)
                    verifyRuleUpUtilsListner.onFinish(msg.arg1 == 1);
                    break;
            }

        }
    };


    private MSPUtils mspUtils;

    public VerifyRuleUpUtils() {
        // Uses the application context, so the preferences object does not hold on to an activity.
        mspUtils = new MSPUtils(MApplication.getContext());
    }

    public void requestVerifyRule(VerifyRuleUpUtilsListner verifyRuleUpUtilsListner) {
            this.verifyRuleUpUtilsListner = verifyRuleUpUtilsListner;
            String URL = API.Order.VERIFYRULE();
            RequestParams params = HttpManagerS.params();
            // appType is always sent as the fixed value 0.
            params.addBodyParameter("appType", String.valueOf(0));
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            httpManager.send(URL, params, new RequestCallBack<NetBean<VerifyRuleModel, VerifyRuleModel>>() {
                @Override
                public void onSuccess(final NetBean<VerifyRuleModel, VerifyRuleModel> result) {
                    if (result.isOk()) {

                        // Parsing and saving run off the callback thread, and a new cached pool is
                        // created for each successful response.
                        ExecutorService executorService = Executors.newCachedThreadPool();
                        executorService.submit(new Runnable() {
                            @Override
                            public void run() {

                                List<VerifyRuleModel> verifyRuleModels = result.getDatas();
                                // A successful response with no rule list counts as success but
                                // returns before saveVerifyRuleDataFlag, so today's flag stays
                                // unset.
                                if(verifyRuleModels == null){
                                    upFinish(true);
                                    return;
                                }

                                List<VerifyProductItemModel> verifyProductItemModelList = new ArrayList<>();
                                List<VerifyItemModel> verifyItemModelList = new ArrayList<>();

                                if(verifyRuleModels != null) {
                                    for (VerifyRuleModel verifyRuleModel : verifyRuleModels) {
                                        // Ids are generated on the client, and each rule's id is
                                        // reused as the parent id of its product items.
                                        String id = UUID.randomUUID().toString();
                                        verifyRuleModel.setId(id);
                                        verifyRuleModel.builderUrl();

                                        List<VerifyProductItemModel> models = verifyRuleModel.getVerifyProductItemModel();
                                        if(models != null) {
                                            // The flat list holds the same objects, so the ids set
                                            // in the loop below are also present in what gets
                                            // saved.
                                            verifyProductItemModelList.addAll(models);
                                            for (VerifyProductItemModel verifyProductItemModel : models) {
                                                verifyProductItemModel.setVerifyRuleModelId(id);
                                                String verifyProductId = UUID.randomUUID().toString();
                                                verifyProductItemModel.setId(verifyProductId);


                                                List<VerifyItemModel> verifyItemModels = verifyProductItemModel.getVerifyItemModel();

                                                if(verifyItemModels != null) {
                                                    verifyItemModelList.addAll(verifyItemModels);
                                                    for (VerifyItemModel verifyItemModel : verifyItemModels) {
                                                        // Each verify item points to the product item it
                                                        // came from, which links rules to product items to
                                                        // verify items across the flat lists.
                                                        verifyItemModel.setVerifyProductItemModelId(verifyProductId);
                                                        verifyItemModel.builderUrl();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    VerifyRuleDBImpl verifyRuleDB = new VerifyRuleDBImpl();
                                    // Rules, product items and verify items are saved together in
                                    // one call, only after the whole tree is linked.
                                    verifyRuleDB.saveVerifyRule(verifyRuleModels, verifyProductItemModelList, verifyItemModelList);

                                }

                                // The daily flag is written only after the save returns; if saving
                                // throws, neither this line nor upFinish is reached.
                                saveVerifyRuleDataFlag();

                                upFinish(true);

                            }
                        });

                    } else {
                        // Server rejection, cancellation and network failure all report false
                        // without touching the stored rules or the flag.
                        upFinish(false);
                    }
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    upFinish(false);
                }

                @Override
                public void onFailure(Exception error, String msg) {
                    super.onFailure(error, msg);
                    upFinish(false);
                }
            });
        }

    /**
     * 拉取完成
     */
    private void upFinish(boolean isSuccess) {
        // Called from both the worker thread and the network callback; posting a message moves
        // onFinish onto the handler's thread.
        Message message = new Message();
        message.what = MSG_WHAT_VERIFYUP_FINISH;
        if(isSuccess){
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        VerifyHandler.sendMessage(message);
    }

    public interface VerifyRuleUpUtilsListner {
        void onFinish(boolean isSuccess);
    }

    /**
     * 判断最新核验规则是否拉取成功
     * @return
     */
    public boolean isUpVerifyRuleData() {
        // The key is today's date as yyyy-MM-dd plus a fixed suffix, so each new day gives a new
        // key and this returns false until a pull succeeds that day.
        String dataFlag = MyTimeUtils.toString(new Date(), "yyyy-MM-dd");
        return mspUtils.getBoolean(dataFlag + ShareData.UPDATE_VERIFYRULE_PRODUCT_TIME_KEY(), false);
    }

    /**
     * 保存最新规则拉取成功标识
     */
    public void saveVerifyRuleDataFlag() {
        // Writes true under the same per-day key that isUpVerifyRuleData reads; keys from earlier
        // days are left in place.
        String dataFlag = MyTimeUtils.toString(new Date(), "yyyy-MM-dd");
        mspUtils.setBoolean(dataFlag + ShareData.UPDATE_VERIFYRULE_PRODUCT_TIME_KEY(), true);
    }

}
