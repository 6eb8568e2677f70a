/*
 * Fills a single-select list with delegate users fetched from the DelegateUserList endpoint,
 * grouped by first letter in the order the server returns. getData turns on the refreshing
 * indicator and sends the request with no added parameters. On success it flattens each letter
 * group's users into one list, tags each user with its group letter, and collects the letters into
 * a second list. setSelectItemsNoSort receives both lists without sorting, and onFinished turns
 * the indicator off whatever the outcome.
 */
package com.quavoro.qyngcom;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.SelectUserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamesActivity extends NewSingleSelectActivity {

    @Override
    protected void getData() {
        super.getData();
        setRefreshing(true);
        HttpManagerS http = new HttpManagerS.Builder().build();
        RequestParams requestParams = HttpManagerS.params();
        http.send(API.DelegateUserList(), requestParams, new RequestCallBack<NetBean<SelectUserModel,SelectUserModel>>() {
            @Override
            public void onSuccess(NetBean<SelectUserModel,SelectUserModel> selectUserModelNetBean) {
                if(selectUserModelNetBean.isOk()){
                    List<SelectUserModel>usersList = selectUserModelNetBean.getDatas();
                    if(usersList != null){
                        ArrayList<Serializable> allList = new ArrayList<>();
                        List<String>firstLetterList = new ArrayList<>();

                        for(SelectUserModel usersModel: usersList){
                            List<SelectUserModel.UserDataModel>list = usersModel.getUsersList();
                            // Groups whose user list is null or empty are skipped entirely, so
                            // their letter is left out of firstLetterList as well.
                            if(list !=null && !list.isEmpty()){
                                setFirstLetter(list,usersModel.getFirstLetter());
                                allList.addAll(list);
                                firstLetterList.add(usersModel.getFirstLetter());
                            }
                        }
                        // Worked case: groups A with 2 users, B with none and C with 1 give
                        // allList of 3 users and letters [A, C].
                        setSelectItemsNoSort(allList,firstLetterList);
                    }
                }else {
                    // A response marked not ok only shows its info text; the current list is left
                    // as it is.
                    ToastUtil.showShort(selectUserModelNetBean.getInfo());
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
     * Writes the group letter into each item through AnnotationUtils, using the SelectLetter
     * annotation.
     */
    private void setFirstLetter(List<? extends Serializable> dataList,String letter){
        AnnotationUtils<Serializable> annotationUtils = new AnnotationUtils<>();
        for(Serializable serializable : dataList){
            annotationUtils.setAnnotation(serializable,SelectLetter.class,letter);
        }
    }
}
