/*
 * Acts as the presenter for resistance records: it keeps unsubmitted drafts in a local store
 * through ResistanceDBI, validates forms, and exchanges records, weed names and drug lists with
 * the server through HttpManagerS. Network results reach the caller only through the listener
 * objects passed into each method, and most server info messages are shown as toasts. Submitting
 * compresses the record's pictures first, uploads them with the JSON of the record, and deletes
 * the local draft once the server accepts it. The check methods only report and return a flag; the
 * save and submit methods do not call them. The remaining helpers format drug lists for display.
 */
package com.quavoro.qyngcom.presenter.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.DrugTypeEnum;
import com.quavoro.qyngcom.bean.ResistanceDruglistModel;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.bean.resistance.DrugProsModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.ResistanceDBI;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;
import com.quavoro.qyngcom.interfaces.impl.ResistanceDBImlpl;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ImageCompressTask;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context for dialogs and string resources and one store instance, which is created when
 * the presenter is built and shared by all of its methods.
 */
public class ResistancePresenterImpl implements ResistancePresenterI {
    Context context;
    ResistanceDBI resistanceDBI = new ResistanceDBImlpl();

    /**
     * The progress dialog is built once here and reused by every submission; it cannot be
     * dismissed by touch or back press, so only the request's onFinished closes it.
     */
    public ResistancePresenterImpl(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Marks the record with the not-submitted status before writing it, so a draft read back from
     * the store is known to be unsent; the toast reports whether the store accepted the write.
     */
    @Override
    public void saveResistanceModel(ResistanceTypeEnum typeEnum, ResistanceModel resistanceModel) {
        resistanceModel.setStatus("未提交");
        if (resistanceDBI.saveResistanceModel(typeEnum, resistanceModel)) {
            ToastUtil.showShort("保存成功!");
        } else {
            ToastUtil.showShort("保存失败!");
        }
    }

    /**
     * Only a failed delete is reported; a successful one is silent because submitResistance calls
     * this after its own success toast.
     */
    @Override
    public void deleteModel(String id) {
        if (!resistanceDBI.deleteResistanceModel("" + id)) {
            ToastUtil.showShort("保存的数据删除失败!");
        }
    }

    @Override
    public List<ResistanceModel> getSaveDatas(ResistanceTypeEnum typeEnum) {
        return resistanceDBI.findAllResistanceModels(typeEnum);
    }

    /**
     * Requests one page of records of the given type; the enum's name() is sent as the type
     * parameter, so renaming a constant changes what the server receives.
     */
    @Override
    public void getNetDatas(ResistanceTypeEnum ResistanceTypeEnum, int page, final ResistancePresenterLisetener.Resistanceslisetener resistanceslisetener) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("type", ResistanceTypeEnum.name());
        params.addBodyParameter("page", page + "");
        new HttpManagerS.Builder().build().send(API.ResistanceController.mt_list(), params, new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {

            @Override
            public void onSuccess(NetBean<ResistanceModel, ResistanceModel> netBean) {
                // Only the list from getDatas() goes to the listener; the server's info text is
                // shown only when the response is not OK.
                if (netBean.isOk()) {
                    resistanceslisetener.onResistanceModel(netBean.getDatas());
                } else {
                    String info = netBean.getInfo();
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.showShort(info);
                    }
                }
            }

            // Runs after the request ends, so the listener can stop loading indicators once for
            // every request it started.
            @Override
            public void onFinished() {
                super.onFinished();
                resistanceslisetener.onFinished();
            }
        });
    }

    /**
     * Shared by all submissions; a second submit while one is running reuses the same dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Flow: show the dialog, gather picture paths, compress them off the UI flow, then in the
     * compress callback build and send the upload. The dialog stays up across both stages and is
     * closed only in the request's onFinished.
     */
    @Override
    public void submitResistance(ResistanceTypeEnum typeEnum, final ResistanceModel resistanceModel, final ResistancePresenterLisetener.subResistancelisetener lisetener) {
        progressDialog.setMessage("数据提交中...");
        progressDialog.show();
        // Pictures with no list produce an empty path list, so the task still runs and the upload
        // still happens with no files.
        List<String> pathList = new ArrayList<>();
        List<ResistancePicsModel> pics = resistanceModel.getPicList();
        if (pics != null) {
            for (int i = 0; i < pics.size(); i++) {
                pathList.add(pics.get(i).getPicUrl());
            }
        }
        ImageCompressTask imageCompressTask = new ImageCompressTask();// 图片压缩
        imageCompressTask.execute(pathList);
        imageCompressTask.setOnImageCompressListener(new ImageCompressTask.OnImageCompressListener() {
            @Override
            public void onPostExecute(List<String> datas) {
                RequestParams params = HttpManagerS.params();
                // The whole model is serialized, including the original picture paths, while the
                // compressed files travel as separate parts.
                params.addBodyParameter("strJson", GsonUtils.toJSON(resistanceModel));
                // The connect timeout grows with the number of files: with 3 compressed images it
                // is 40000 + 3 × 10000 = 70000.
                int timeout = 40000;
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        // File parts are named by their position, so the first compressed image is
                        // profile_picture0, the second profile_picture1, and so on.
                        params.addBodyParameter("profile_picture" + i, new File(datas.get(i)));
                        timeout += 10000;
                    }
                }
                new HttpManagerS.Builder().setConnectTimeOut(timeout).build().send(API.ResistanceController.mt_add(), params, new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {
                    @Override
                    public void onSuccess(NetBean<ResistanceModel, ResistanceModel> netBean) {
                        // The listener learns of success first, then the local draft with the same
                        // id is removed so it is not offered for resubmission.
                        if (netBean.isOk()) {
                            lisetener.onFinish(true);
                            deleteModel(resistanceModel.getId());
                            String info = netBean.getInfo();
                            if (!TextUtils.isEmpty(info)) {
                                ToastUtil.showShort(info);
                            }
                        } else {
                            // A server-side rejection shows its info text in a blocking dialog
                            // rather than a toast, and the draft is kept.
                            AlertDialogUtil.showInfoDialog(context, netBean.getInfo());
                            lisetener.onFinish(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        AlertDialogUtil.showInfoDialog(context, context.getString(R.string.net_connect_error));
                        lisetener.onFinish(false);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Fetches one record by the id passed as details; the type argument is not sent. Only a
     * successful response reaches the listener, but the info text is toasted in both cases.
     */
    @Override
    public void getDetails(ResistanceTypeEnum resistanceTypeEnum, String details, final ResistancePresenterLisetener.ResistanceModellisetener resistanceslisetener) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("Id", details);
        new HttpManagerS.Builder().setContext(context).build().send(API.ResistanceController.GET_BY_ID(), params, new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {
            @Override
            public void onSuccess(NetBean<ResistanceModel, ResistanceModel> netBean) {
                if (netBean.isOk()) {
                    resistanceslisetener.onResistanceModel(netBean.getData());
                }
                String info = netBean.getInfo();
                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.showShort(info);
                }
            }
        });
    }

    /**
     * Only the two resistance types named here need a location address to be saved; any other type
     * always passes.
     */
    @Override
    public boolean saveCheck(ResistanceTypeEnum resistanceTypeEnum, ResistanceModel resistanceModel) {
        boolean flag = true;
        if (resistanceTypeEnum == ResistanceTypeEnum.抗性反馈 || resistanceTypeEnum == ResistanceTypeEnum.抗性调查) {
            if (TextUtils.isEmpty(resistanceModel.getAddress())) {
                flag = false;
                ToastUtil.showShort("没有获取到您的位置信息");
            }
        }
        return flag;
    }

    /**
     * Fields are tested in a fixed order and only the first missing one is toasted, so the user
     * fixes problems one at a time. Other types always return true.
     */
    @Override
    public boolean submitCheck(ResistanceTypeEnum resistanceTypeEnum, ResistanceModel resistanceModel) {
        boolean flag = true;
        if (resistanceTypeEnum == ResistanceTypeEnum.抗性反馈 || resistanceTypeEnum == ResistanceTypeEnum.抗性调查) {
            if (TextUtils.isEmpty(resistanceModel.getWeedName())) {
                flag = false;
                ToastUtil.showShort("杂草名称没有选择");
            } else if (TextUtils.isEmpty(resistanceModel.getWeedCommonName())) {
                flag = false;
                ToastUtil.showShort("当地俗称没有填写");
            } else if (TextUtils.isEmpty(resistanceModel.getHarmCrops())) {
                flag = false;
                ToastUtil.showShort("危害作物没有选择");
            } else if (TextUtils.isEmpty(resistanceModel.getHarmCrops())) {
                flag = false;
                ToastUtil.showShort("危害作物没有选择");
            } else if (TextUtils.isEmpty(resistanceModel.getArea())) {
                flag = false;
                ToastUtil.showShort("危害面积没有填写");
            } else if (TextUtils.isEmpty(resistanceModel.getHarmAddress())) {
                flag = false;
                ToastUtil.showShort("危害区域没有添加");
            } else if (resistanceModel.getResistDrugs() == null || resistanceModel.getResistDrugs().size() <= 0) {
                flag = false;
                ToastUtil.showShort("使用药剂没有选择");
            } else if (TextUtils.isEmpty(resistanceModel.getRlevel())) {
                flag = false;
                ToastUtil.showShort("抗性水平没有选择");
            } else if (TextUtils.isEmpty(resistanceModel.getAddress())) {
                flag = false;
                ToastUtil.showShort("没有获取到您的位置信息");
            }
        }

        return flag;
    }

    /**
     * Sends an empty strJson body; weed names reach the listener only on an OK response, and
     * onFinish always follows.
     */
    @Override
    public void getWeedList(final ResistancePresenterLisetener.getWeedModelListener listener) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", "");
        new HttpManagerS.Builder().build().send(API.ResistanceController.GETWEEDNAME(), params, new RequestCallBack<NetBean<WeedStrategyModel, WeedStrategyModel>>() {
            @Override
            public void onSuccess(NetBean<WeedStrategyModel, WeedStrategyModel> netBean) {
                if (netBean.isOk()) {
                    listener.onWeedStrategyModel(netBean.getDatas());
                }
                String info = netBean.getInfo();
                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.showShort(info);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                listener.onFinish();
            }
        });

    }

    /**
     * Flattens the five drug categories of the response into one list for a grouped picker: each
     * entry's sortLetters is its category's enum name and its title is the drug string.
     */
    @Override
    public void getDrugList(final ResistancePresenterLisetener.getDrugProdModelList listetener) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", "");
        new HttpManagerS.Builder().build().send(API.ResistanceController.GETRESISTANCEDRUGS(), params, new RequestCallBack<NetBean<DrugProsModel, DrugProsModel>>() {
            @Override
            public void onSuccess(NetBean<DrugProsModel, DrugProsModel> netBean) {
                if (netBean.isOk()) {
                    ArrayList<ExperimentDetailsModel> lists = new ArrayList<>();
                    // One counter runs across all categories so ids stay unique: with 2 wheat
                    // drugs and 1 paddy drug, the wheat entries get ids 0 and 1 and the paddy
                    // entry gets 2.
                    int i = 0;
                    DrugProsModel drugProsModel = netBean.getData();
                    // A null category is skipped, so the response may omit any of the five lists.
                    List<String> wheats = drugProsModel.getWheatFields();
                    if (wheats != null) {
                        for (int j = 0; j < wheats.size(); j++) {
                            ExperimentDetailsModel model = new ExperimentDetailsModel();
                            model.setId(i++);
                            model.setSortLetters(DrugTypeEnum.小麦田.name());
                            model.setSelectModelTitle(wheats.get(j));
                            lists.add(model);
                        }
                    }
                    List<String> paddyFields = drugProsModel.getPaddyFields();
                    if (paddyFields != null) {
                        for (int j = 0; j < paddyFields.size(); j++) {
                            ExperimentDetailsModel model = new ExperimentDetailsModel();
                            model.setId(i++);
                            model.setSortLetters(DrugTypeEnum.水稻田.name());
                            model.setSelectModelTitle(paddyFields.get(j));
                            lists.add(model);
                        }
                    }
                    List<String> cornFields = drugProsModel.getCornFields();
                    if (cornFields != null) {
                        for (int j = 0; j < cornFields.size(); j++) {
                            ExperimentDetailsModel model = new ExperimentDetailsModel();
                            model.setId(i++);
                            model.setSortLetters(DrugTypeEnum.玉米田.name());
                            model.setSelectModelTitle(cornFields.get(j));
                            lists.add(model);
                        }
                    }
                    List<String> inactivation = drugProsModel.getInactivation();
                    if (inactivation != null) {
                        for (int j = 0; j < inactivation.size(); j++) {
                            ExperimentDetailsModel model = new ExperimentDetailsModel();
                            model.setId(i++);
                            model.setSortLetters(DrugTypeEnum.灭生性.name());
                            model.setSelectModelTitle(inactivation.get(j));
                            lists.add(model);
                        }
                    }
                    List<String> qyng = drugProsModel.getQyng();
                    if (qyng != null) {
                        for (int j = 0; j < qyng.size(); j++) {
                            ExperimentDetailsModel model = new ExperimentDetailsModel();
                            model.setId(i++);
                            model.setSortLetters(DrugTypeEnum.清原农冠.name());
                            model.setSelectModelTitle(qyng.get(j));
                            lists.add(model);
                        }
                    }
                    // The categories are added in a fixed order, which decides how the groups
                    // appear unless the receiver re-sorts them.
                    listetener.onDrugProdModelList(lists);
                }
                String info = netBean.getInfo();
                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.showShort(info);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                listetener.onFinish();
            }
        });
    }


    /**
     * Joins each drug's amount with "+", so amounts 30 and 50 give "30+50"; a null or empty list
     * gives an empty string.
     */
    @Override
    public String getDrugNum(List<ResistanceDruglistModel> druglistModels) {
        String str = "";
        if (druglistModels != null) {
            for (int i = 0; i < druglistModels.size(); i++) {
                if (i == 0) {
                    str = str + druglistModels.get(i).getDrugNum();
                } else {
                    str = str + "+" + druglistModels.get(i).getDrugNum();
                }
            }
        }
        return str;
    }

    /**
     * The first drug's unit stands for the whole list; when the list is null or empty, or that
     * unit is blank, the 克亩 unit text is returned.
     */
    @Override
    public String getDrugNumUnit(List<ResistanceDruglistModel> druglistModels) {
        String str = DrugUnitEnum.克亩.getInfo();
        if (druglistModels != null && druglistModels.size() > 0) {
            if (!TextUtils.isEmpty(druglistModels.get(0).getUnit())) {
                str = druglistModels.get(0).getUnit();
            }
        }
        return str;
    }

    /**
     * Joins drug names with a comma and line break so each name shows on its own line; a null or
     * empty list gives an empty string.
     */
    @Override
    public String getDrugName(List<ResistanceDruglistModel> druglistModels) {
        String str = "";
        if (druglistModels != null) {
            for (int i = 0; i < druglistModels.size(); i++) {
                if (i == 0) {
                    str = str + druglistModels.get(i).getDrugName();
                } else {
                    str = str + ",\n" + druglistModels.get(i).getDrugName();
                }

            }
        }
        return str;
    }

    /**
     * Pairs a numeric code with the unit text shown to the user and stored on drug entries;
     * getDrugNumUnit uses the info text as its default.
     */
    public enum DrugUnitEnum {
        克亩(0, "克/亩"), 毫升亩(1, "毫升/亩");
        int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        String info;

        DrugUnitEnum(int code, String info) {
            this.code = code;
            this.info = info;
        }

        /**
         * Overloads the built-in name lookup with a code lookup; an unknown code returns null
         * instead of throwing.
         */
        public static DrugUnitEnum valueOf(int num) {
            for (DrugUnitEnum unitEnum : DrugUnitEnum.values()) {
                if (unitEnum.getCode() == num) {
                    return unitEnum;
                }
            }
            return null;
        }

        /**
         * Matches on the display text exactly, so a stored unit can be mapped back to its
         * constant; no match, null included, returns null.
         */
        public static DrugUnitEnum valueOfInfo(String num) {
            for (DrugUnitEnum unitEnum : DrugUnitEnum.values()) {
                if (unitEnum.getInfo().equals(num)) {
                    return unitEnum;
                }
            }
            return null;
        }
    }

    /**
     * Converts picker entries into drug entries by copying only getKeyDetails() into the drug
     * name; amount and unit stay unset for the user to fill in, and a null input gives an empty
     * list.
     */
    @Override
    public ArrayList<ResistanceDruglistModel> DetailsModelToDruglistModel(ArrayList<ExperimentDetailsModel> modes) {
        ArrayList<ResistanceDruglistModel> druglistModels = new ArrayList<>();
        if (modes != null) {
            for (int i = 0; i < modes.size(); i++) {
                ResistanceDruglistModel druglistModel = new ResistanceDruglistModel();
                druglistModel.setDrugName(modes.get(i).getKeyDetails());
                druglistModels.add(druglistModel);
            }
        }
        return druglistModels;
    }
}
