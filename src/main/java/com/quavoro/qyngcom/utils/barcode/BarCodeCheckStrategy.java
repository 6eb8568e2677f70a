/*
 * Drives barcode classification. startCheck loads the stored verification rules, wraps each rule
 * with the scanned string in a CheckRunable, and hands the batch to the shared
 * BarCodeCheckMannager along with the listener. CheckXCode separately asks the server about a
 * result's standard code and reports either the result itself or a copy downgraded to
 * CodeTypeEnum.未知二维码. The barcode and listener fields are overwritten by each startCheck call.
 */
package com.quavoro.qyngcom.utils.barcode;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.VerifyRuleDBI;
import com.quavoro.qyngcom.interfaces.impl.VerifyRuleDBImpl;
import com.quavoro.qyngcom.utils.BarCheck.BarCodeCheckMannager;
import com.quavoro.qyngcom.utils.BarCheck.CheckBaseRunable;
import com.quavoro.qyngcom.utils.BarCheck.CheckRunable;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.OnVerifyRuleListner;
import com.quavoro.qyngcom.utils.BarCheck.VerifyRuleModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeCheckStrategy {
    VerifyRuleDBI verifyRuleDBI = new VerifyRuleDBImpl();
    private BarCodeCheckMannager barCodeCheckMannager = BarCodeCheckMannager.getInstance();
    OnVerifyRuleListner onVerifyRuleListner;
    String barCodeString;

    public void startCheck(String barCodeString, OnVerifyRuleListner onVerifyRuleListner) {
        this.barCodeString = barCodeString;
        this.onVerifyRuleListner = onVerifyRuleListner;
        barCodeCheckMannager.rest();
        List<VerifyRuleModel> verifyRuleModels = verifyRuleDBI.getVerifyRule();
        // With no rules, the listener is called at once, on the calling thread, with an error
        // result that still carries the scanned string.
        if(verifyRuleModels ==null){
            BarCodeCheckResult barCodeCheckResult = BarCodeCheckResult.errorResult();
            barCodeCheckResult.setBarCodeString(this.barCodeString);
            onVerifyRuleListner.onResult(barCodeCheckResult);
        }else {
            List<CheckBaseRunable> list = new ArrayList<>();
            for (VerifyRuleModel verifyRuleModel : verifyRuleModels) {
                // Each task gets one rule and the same scanned string; an empty, non-null rule
                // list still reaches startTask, with no tasks in it.
                list.add(new CheckRunable(verifyRuleModel, barCodeString));
            }
            barCodeCheckMannager.startTask(list, onVerifyRuleListner);
        }

    }

    /**
     * Sends the result's standard code as LogisticsCode inside a JSON string body parameter, then
     * answers the listener with either the unchanged result or a copy marked unknown.
     */
    public void CheckXCode(final BarCodeCheckResult barCodeCheckResult, final OnVerifyRuleListner onVerifyRuleListner) {
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject json = new JSONObject();
            json.put("LogisticsCode", barCodeCheckResult.getStandCode());
            params.addBodyParameter("strJson", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        (new HttpManagerS.Builder()).build().send(API.Order.CHECKBOXCODE(), params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> netBean) {
                if (netBean.isOk()) {
                    onVerifyRuleListner.onResult(barCodeCheckResult);
                } else {
                    // A rejected code is reported through a clone, so the caller's original result
                    // keeps its type.
                    BarCodeCheckResult clone = barCodeCheckResult.clone();
                    clone.codeTypeEnum = CodeTypeEnum.未知二维码.code;
                    onVerifyRuleListner.onResult(clone);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // A request failure is handled like a rejection: the listener receives a copy
                // typed CodeTypeEnum.未知二维码.
                super.onFailure(e, msg);
                BarCodeCheckResult clone = barCodeCheckResult.clone();
                clone.codeTypeEnum = CodeTypeEnum.未知二维码.code;
                onVerifyRuleListner.onResult(clone);
            }
        });
    }
}
