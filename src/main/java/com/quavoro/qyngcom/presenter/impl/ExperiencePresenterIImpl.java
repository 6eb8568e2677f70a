/*
 * Connects an experience form screen with local storage, form-option lookup and the server. Each
 * instance is bound to a Context and an ExperienceType; that type goes with local saves and
 * lookups and is written into the model before upload. One non-cancelable ProgressDialog is
 * shared: startLoading and AddExperience show it, and finishLoading or the upload's onFinished
 * dismiss it. The check methods toast the first missing field and return false. AddExperience
 * sends the model as JSON plus the picture files that exist, and on an ok reply notifies the
 * listener and deletes the local copy.
 */
package com.quavoro.qyngcom.presenter.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ExpStatusEnum;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExpAssistEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceAssistModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.ExperiencePresenterLisetener;
import com.quavoro.qyngcom.interfaces.ExperimentDBI;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.ExperimentDBImpl;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.ExperiencePresenterI;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExperiencePresenterI 的实现，视图层和模型层的桥梁，实现具体业务，并调用视图的相应方法更新视图，调用模型的相应方法获取数据
 */
public class ExperiencePresenterIImpl implements ExperiencePresenterI {
    /**
     * Hosts the progress and info dialogs and supplies the network-error string resource.
     */
    Context context;
    /**
     * Shared instance from FormOptionDBImpl.getInstance, used only by getOptions.
     */
    FormOptionDBI formOptionDBI;
    /**
     * A new helper per presenter, backing local save, lookup and delete.
     */
    ExperimentDBI experimentDBI;
    /**
     * Created once in the constructor and reused; its message is set again before each show.
     */
    ProgressDialog progressDialog;
    ExperienceType experienceType;

    /**
     * The Context must be able to host a dialog, because the ProgressDialog is created here rather
     * than when it is first shown.
     */
    public ExperiencePresenterIImpl(Context context, ExperienceType experienceType) {
        this.context = context;
        formOptionDBI = FormOptionDBImpl.getInstance();
        experimentDBI = new ExperimentDBImpl();
        this.experienceType = experienceType;
        progressDialog = new ProgressDialog(context);
        // With both flags off, the user cannot close the dialog by touch or the back key, so every
        // show needs code that dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean saveExperienceModel(ExperienceModel experienceModel) {
        experienceModel.setStatus(ExpStatusEnum.未实施.toString());
        return experimentDBI.saveExperienceModel(experienceType,experienceModel);
    }

    @Override
    public List<ExperienceModel> findAllExperienceModels() {
        return experimentDBI.findAllExperienceModels(experienceType);
    }

    @Override
    public boolean deleteExperienceLocalModels(String primaryKey) {
        return experimentDBI.deleteExperienceLocalModels(primaryKey);
    }

    @Override
    public void startLoading() {
        progressDialog.setMessage("数据提交中...");
        progressDialog.show();
    }

    @Override
    public void finishLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void AddExperience(final ExperienceModel experienceModel, final ExperiencePresenterLisetener.subExperiencelisetener lisetener) {
        progressDialog.setMessage("数据提交中...");
        progressDialog.show();
        List<ExperiencePicModel> experimentPicModels = experienceModel.getPicList();
        RequestParams params = HttpManagerS.params();
        // Set before serialization so the JSON carries this presenter's type; this also changes
        // the caller's model.
        experienceModel.setExperienceType(experienceType.toString());
        params.addBodyParameter("strJson", GsonUtils.toJSON(experienceModel));
        // 每张上传的图片额外延长连接超时
        int connectTimeOut = 40 * 1000;
        // Example: with three pictures of which two files exist, the timeout is 40000 + 2 × 60000
        // = 160000 ms; with no pictures it stays at 40000.
        if (experimentPicModels != null) {
            for (int i = 0; i < experimentPicModels.size(); i++) {
                File file = new File(experimentPicModels.get(i).getPicUrl());
                if (file.exists()) {
                    // The part name uses the list index, not a running count, so a skipped file
                    // leaves a gap: if only pictures 0 and 2 exist, the parts are profile_picture0
                    // and profile_picture2.
                    params.addBodyParameter("profile_picture" + i, file);
                    connectTimeOut = connectTimeOut + 60 * 1000;
                }
            }
        }

        new HttpManagerS.Builder()
                .setConnectTimeOut(connectTimeOut)
                .build()
                .send(API.ExperienceController.AddExperience(),
                        params, new RequestCallBack<NetBean<PptModel, PptModel>>() {
                            @Override
                            public void onSuccess(NetBean<PptModel, PptModel> netBean) {
                                // On ok, the listener runs first, then the local record is
                                // deleted, and the server's info is toasted only when it is
                                // non-empty.
                                if (netBean.isOk()) {
                                    lisetener.onAddExperience();
                                    deleteExperienceLocalModels(experienceModel.getId() + "");
                                    String info = netBean.getInfo();
                                    if (!TextUtils.isEmpty(info)) {
                                        ToastUtil.showShort(info);
                                    }
                                } else {
                                    // A non-ok reply keeps the local record and shows the server's
                                    // info in a dialog.
                                    AlertDialogUtil.showInfoDialog(context, netBean.getInfo());
                                }

                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Exception error, String errorMsg) {
                                AlertDialogUtil.showInfoDialog(context, context.getString(R.string.net_connect_error));
                            }
                        });
    }

    @Override
    public boolean saveCheckModel(ExperienceModel experienceModel, boolean showToast) {
        boolean canSave = false;
        if (TextUtils.isEmpty(experienceModel.getAddress())) {
            if (showToast) {
                ToastUtil.showShort("正在获取您的当前位置");
            }
        } else if (experienceModel.getWeatherList() == null) {
            if (showToast) {
                ToastUtil.showShort("没有获取到当地的天气");
            }
        } else if (TextUtils.isEmpty(experienceModel.getNextCorp())) {
            if (showToast) {
                ToastUtil.showShort("还没有选择下茬作物");
            }
        } else if (experienceModel.getMainDrugList() == null || experienceModel.getMainDrugList().size() <= 0) {
            if (showToast) {
                ToastUtil.showShort("还没有添加试验药剂");
            }
        } else if (experienceModel.getDrugList() == null || experienceModel.getDrugList().size() <= 0) {
            if (showToast) {
                ToastUtil.showShort("还没有添加对照药剂");
            }

        } else {
            canSave = true;
        }
        return canSave;
    }

    @Override
    public boolean submitCheckModel(ExperienceModel experienceModel) {
        // getAssistList returns a new list that may be empty but is never null, so the size checks
        // decide these two cases.
        ArrayList<ExperienceAssistModel> assistAddList = getAssistList(experienceModel, ExpAssistEnum.协助人员.toString());
        ArrayList<ExperienceAssistModel> drugAddList = getAssistList(experienceModel, ExpAssistEnum.施药人员.toString());
        if (TextUtils.isEmpty(experienceModel.getAddress())) {
            ToastUtil.showShort("正在获取您的当前位置");
        } else if (experienceModel.getWeatherList() == null || experienceModel.getWeatherList().size() <= 0) {
            ToastUtil.showShort("没有获取到当地的天气");
        } else if (assistAddList == null || assistAddList.size() <= 0) {
            ToastUtil.showShort("还没有添加协助人员");
        } else if (drugAddList == null || drugAddList.size() <= 0) {
            ToastUtil.showShort("还没有添加施药人员");
        } else if (TextUtils.isEmpty(experienceModel.getAboutCustomerName())) {
            ToastUtil.showShort("还没有添加关联经销商");
        } else if (TextUtils.isEmpty(experienceModel.getAboutRetailerName())) {
            ToastUtil.showShort("还没有添加关联零售商");
        } else if (TextUtils.isEmpty(experienceModel.getAboutFarmerName())) {
            ToastUtil.showShort("还没有添加施药农场主");
        } else if (TextUtils.isEmpty(experienceModel.getNextCorp())) {
            ToastUtil.showShort("还没有选择下茬作物");
        } else if (experienceModel.getMainDrugList() == null || experienceModel.getMainDrugList().size() <= 0) {
            ToastUtil.showShort("还没有添加试验药剂");
        } else if (experienceModel.getDrugList() == null || experienceModel.getDrugList().size() <= 0) {
            ToastUtil.showShort("还没有添加对照药剂");

        } else if (TextUtils.isEmpty(experienceModel.getFieldCrops())) {
            ToastUtil.showShort("还没有填写作物名称");
        } else if (TextUtils.isEmpty(experienceModel.getFieldVarieties())) {
            ToastUtil.showShort("还没有填写作物品种");
        } else if (TextUtils.isEmpty(experienceModel.getFieldAge())) {
            ToastUtil.showShort("还没有填写作物龄期");
        } else if (TextUtils.isEmpty(experienceModel.getFieldWeedDensity())) {
            ToastUtil.showShort("还没有选择杂草密度");
        } else if (TextUtils.isEmpty(experienceModel.getFieldSoilTextture())) {
            ToastUtil.showShort("还没有选择土壤质地");
        } else if (TextUtils.isEmpty(experienceModel.getFieldSoilMoisture())) {
            ToastUtil.showShort("还没有选择土壤墒情");
        } else if (TextUtils.isEmpty(experienceModel.getWaterSource())) {
            ToastUtil.showShort("还没有选择水源来源");
        } else if (TextUtils.isEmpty(experienceModel.getWaterClear())) {
            ToastUtil.showShort("还没有选择水清澈度");
        } else {
            List<ExperiencePicModel> experiencePicModels = experienceModel.getPicList();
            // Both maps start with every required type false. The first is set true by any picture
            // of that type, the second only by one whose text is non-empty.
            HashMap<String, Boolean> addPicTypes = getPicTypeHashMap();
            HashMap<String, Boolean> addPicDescTypes = getPicTypeHashMap();
            if (experiencePicModels != null && experiencePicModels.size() > 0) {
                for (int i = 0; i < experiencePicModels.size(); i++) {
                    ExperiencePicModel model = experiencePicModels.get(i);
                    // A picture type outside the six required ones only adds an extra true key,
                    // which can never fail either loop.
                    addPicTypes.put(model.getPicType(), true);
                    if (!TextUtils.isEmpty(model.getPicText())) {
                        addPicDescTypes.put(model.getPicType(), true);
                    }
                }
            } else {
                ToastUtil.showShort("请添加图片");
                return false;
            }
            boolean passed = true;
            String picTypeIsAdd = "";
            // HashMap iteration order is unspecified, so when several types are missing, the one
            // named in the message need not be the first in getPicType.
            for (Map.Entry<String, Boolean> entry : addPicTypes.entrySet()) {
                String key = String.valueOf(entry.getKey());
                // passed follows each entry and the loop stops at the first false, so it ends true
                // only when no entry was false.
                passed = entry.getValue();
                if (!passed) {
                    picTypeIsAdd = String.format("请添加%s图片", key);
                    passed = false;
                    break;
                }
            }
            if (!TextUtils.isEmpty(picTypeIsAdd)) {
                ToastUtil.showShort(picTypeIsAdd);
                return passed;
            }
            picTypeIsAdd = "";
            // Example: every type has a picture, but the only 药剂摆拍 picture has empty text. The
            // first map is then all true, while the second keeps 药剂摆拍 false, so the message asks
            // for that description and false is returned.
            for (Map.Entry<String, Boolean> entry : addPicDescTypes.entrySet()) {
                String key = String.valueOf(entry.getKey());
                passed = entry.getValue();
                if (!passed) {
                    picTypeIsAdd = String.format("请填写%s图片描述", key);
                    passed = false;
                    break;
                }
            }
            if (!TextUtils.isEmpty(picTypeIsAdd)) {
                ToastUtil.showShort(picTypeIsAdd);
                return passed;
            }
            // Reached only after every picture rule passes, so this message never follows a
            // picture message.
            if (experienceModel.getGrassList() == null || experienceModel.getGrassList().size() <= 0) {
                ToastUtil.showShort("还没有添加主要草相");
                passed = false;
            }
            return passed;
        }
        return false;
    }

    @Override
    public List<ExperimentDetailsModel> getOptions(FormOptionsEnum foe) {
        return formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), foe);
    }

    @Override
    public void getExperienceModel(String id, final ExperiencePresenterLisetener.ExperienceModellisetener lisetener) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        new HttpManagerS.Builder()
                .setContext(context)
                .build()
                .send(API.ExperienceController.GET_EXPERIENCE_BY_ID(),
                        params, new RequestCallBack<NetBean<ExperienceModel, ExperienceModel>>() {
                            @Override
                            public void onSuccess(NetBean<ExperienceModel, ExperienceModel> netBean) {
                                if (netBean.isOk()) {
                                    lisetener.onExperienceModel(netBean.getData());
                                } else {

                                    String info = netBean.getInfo();
                                    if (!TextUtils.isEmpty(info)) {
                                        ToastUtil.showShort(info);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void getExperienceModels(RequestParams params, final ExperiencePresenterLisetener.ExperienceModelslisetener lisetener) {
        new HttpManagerS.Builder()
                .build()
                .send(API.search_All()
                        , params, new RequestCallBack<NetBean<ExperienceModel, ExperienceModel>>() {
                            @Override
                            public void onSuccess(NetBean<ExperienceModel, ExperienceModel> netBean) {
                                if (netBean.isOk()) {
                                    lisetener.onExperienceModel(netBean.getDatas());
                                } else {

                                    String info = netBean.getInfo();
                                    if (!TextUtils.isEmpty(info)) {
                                        ToastUtil.showShort(info);
                                    }
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                lisetener.onFinished();
                            }
                        });
    }

    /**
     * Returns a new list of the assist entries whose type equals the given string exactly, keeping
     * their order; a null assist list gives an empty result. Each entry's type must be non-null,
     * because equals is called on it.
     */
    public ArrayList<ExperienceAssistModel> getAssistList(ExperienceModel experienceModel, String type) {
        ArrayList<ExperienceAssistModel> assistAddList = new ArrayList<>();
        List<ExperienceAssistModel> experienceAssistModels = experienceModel.getAssistList();
        if (experienceAssistModels != null) {
            for (int i = 0; i < experienceAssistModels.size(); i++) {
                ExperienceAssistModel model = experienceAssistModels.get(i);
                if (model.getType().equals(type)) {
                    assistAddList.add(model);
                }
            }
        }
        return assistAddList;
    }

    /**
     * Joins the names with a bare comma in list order: names A and B give "A,B", while null or
     * empty input gives an empty string. A null name is appended as the text null.
     */
    public String getAssistTitle(List<ExperienceAssistModel> experienceAssistModels) {
        String assistTitle = "";
        if (experienceAssistModels != null) {
            for (int i = 0; i < experienceAssistModels.size(); i++) {
                ExperienceAssistModel model = experienceAssistModels.get(i);
                if (i == 0) {
                    assistTitle = assistTitle + model.getName();
                } else {
                    assistTitle = assistTitle + "," + model.getName();
                }
            }
        }
        return assistTitle;
    }

    /**
     * Lists the six picture categories that submitCheckModel requires, each needing a picture and
     * a description; the list is rebuilt on every call.
     */
    public static ArrayList<String> getPicType(){
        ArrayList<String> strings = new ArrayList<>();
        strings.add("试验人员");
        strings.add("药剂摆拍");
        strings.add("施药器材");
        strings.add("试验田整体照");
        strings.add("主要杂草单株照");
        strings.add("施药人员打药照");
        return strings;
    }
    /**
     * Returns a new map on each call with every category set to false, so the two maps in
     * submitCheckModel can be marked independently.
     */
    public static HashMap<String, Boolean>  getPicTypeHashMap(){
        ArrayList<String> strings= getPicType();
        HashMap<String, Boolean> stringBooleanHashMap= new HashMap<>();
        for(String s:strings){
            stringBooleanHashMap.put(s,false);
        }
        return  stringBooleanHashMap;
    }
}
