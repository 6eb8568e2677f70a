/*
 * Looks up a related approval by opening CircleProcessActivity on an approval-view URL, then hands
 * the chosen RelateApproveModel to the callback when that activity finishes. getRelateApprove
 * starts the activity for a result. The owner must forward onActivityResult here so the answer
 * reaches SendOutCallBack.
 */
package com.quavoro.qyngcom.ui.order.model.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;
import com.quavoro.qyngcom.model.imp.PlaceOrderInteractorImpl;
import com.quavoro.qyngcom.ui.order.model.SendoutInteractorI;

import java.util.HashMap;
import java.util.Map;

public class SendoutInteractorImpl extends PlaceOrderInteractorImpl implements SendoutInteractorI{
    /**
     * Request code that ties the activity result back to getRelateApprove.
     */
    private final int REQUEST_RELATE_APPROVE = 1011;

    private Context context;
    private SendOutCallBack sendOutCallBack;

    public SendoutInteractorImpl(Context context, SendOutCallBack sendOutCallBack) {
        super(context, sendOutCallBack);
        this.context = context;
        this.sendOutCallBack = sendOutCallBack;
    }

    @Override
    public void getRelateApprove(String relatenum) {
        // The context must be an Activity, because it is cast to one to start the screen for a
        // result.
        Intent intent = new Intent(context, CircleProcessActivity.class);
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("approveNo", relatenum);
        argsMap.put("id", String.valueOf(4));
        // The approval number goes in as approveNo, next to a fixed id of 4, in the query built by
        // HttpManagerS.getUrl.
        String url = HttpManagerS.getUrl(API.Order.APPROVE_CONNECT_VIEW(), argsMap);
        intent.putExtra("url", url);
        ((Activity) context).startActivityForResult(intent, REQUEST_RELATE_APPROVE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles its own request codes first; here only a successful result carrying
        // this class's code is read.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case REQUEST_RELATE_APPROVE:

                    // The model is read from the extras under RelateApproveModel's simple class
                    // name.
                    RelateApproveModel relateApproveModel = (RelateApproveModel) data.getSerializableExtra(RelateApproveModel.class.getSimpleName());
                    sendOutCallBack.onGetRelateApprove(relateApproveModel);
                    break;
                default:
                    break;
            }
        }
    }
}
