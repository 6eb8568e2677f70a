/*
 * Person picker built on ChooseBaseActivity. initData reads the title, the multiple-choice flag,
 * an optional data URL and an optional PersonSelectorBaseView class from the intent; getDataList
 * then fetches the people. On confirm, onConfirmResult either returns the selection at once or
 * lets the selector view show its own dialog, which calls back onResult or onClearCheck here.
 * editSelect opens SelectedModelsActivity to review the current checks.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AuthorUser;
import com.quavoro.qyngcom.bean.AuthorUserTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomPerson;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.crm.ChooseBaseActivity;
import com.quavoro.qyngcom.ui.crm.SelectedModelsActivity;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonChooseActivity extends ChooseBaseActivity {

    private PersonSelectorBaseView selectorBaseView;
    /**
     * getStringExtra replaces this with null when the extra is missing; TextUtils.isEmpty treats
     * null and empty alike, so both mean no URL was given.
     */
    private String intent_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化当前 Activity 配置
     */
    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("intent_key_title");
        boolean isMultiple = intent.getBooleanExtra("intent_key_is_multiple_choice", false);
        intent_url = intent.getStringExtra("intent_key_data_url");
        @SuppressWarnings("unchecked")
        Class<? extends PersonSelectorBaseView> personSelectorViewClass = (Class<? extends PersonSelectorBaseView>) intent.getSerializableExtra("intent_key_selector_view");
        if (personSelectorViewClass != null) {
            try {
                // The view class is created through its no-argument constructor. If that fails,
                // the error is only printed, selectorBaseView stays null and confirmation skips
                // the extra dialog.
                selectorBaseView = personSelectorViewClass.newInstance();
                selectorBaseView.setActivity(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        setTitle(title);
        setMultipleChoice(isMultiple);
        setCanRefresh(false);

        getDataList();
    }

    private void getDataList() {
        setRefreshing(true);
        String url;
        // A supplied URL always wins. Otherwise, users whose auth type IsAdmin equals 客户管理员.code
        // get getAllSalerList. Everyone else gets getMyNextSalerList, including when no user or
        // auth is available.
        if (TextUtils.isEmpty(intent_url)) {
            UserModel userModel = MApplication.getUsermodel();
            AuthorUser user = null;
            if (userModel != null) {
                user = userModel.getAuth();
            }

            if (user != null && user.getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code) {
                url = API.Customer.getAllSalerList();
            } else {
                url = API.Customer.getMyNextSalerList();
            }
        } else {
            url = intent_url;
        }

        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        httpManager.send(url, HttpManagerS.params(), new RequestCallBack<NetBean<CustomPerson, CustomPerson>>() {
            @Override
            public void onSuccess(NetBean<CustomPerson, CustomPerson> result) {
                if (result.isOk()) {
                    ArrayList<CustomPerson> datas = result.getDatas();
                    PersonChooseActivity.this.setDatas(datas);

                } else {
                    // A non-ok response only shows the message; setDatas is not called, so the
                    // list keeps its current rows, whereas a network failure below passes null.
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String errMsg) {
                super.onFailure(error, errMsg);
                PersonChooseActivity.this.setDatas(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                PersonChooseActivity.this.setRefreshing(false);
            }
        });
    }

    @Override
    public void editSelect() {
        Intent intent = new Intent(this, SelectedModelsActivity.class);
        intent.putExtra(SelectedModelsActivity.SELECT_DATA_KEY, getChecks());
        // The title is passed as a template containing %s, which is not filled in here.
        intent.putExtra("intent_key_title", "已选择%s个人员");
        startActivityForResult(intent, SelectedModelsActivity.INTENT_CODE);
    }

    @Override
    public void onConfirmResult(ArrayList<Serializable> datas) {
        if (selectorBaseView == null) {
            onResult(datas);
        } else {
            selectorBaseView.confirmResult(datas);
        }
    }
}
