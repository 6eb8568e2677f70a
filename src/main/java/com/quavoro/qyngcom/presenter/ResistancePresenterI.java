/*
 * Declares operations on resistance records of a given ResistanceTypeEnum: paged network lists and
 * detail lookups reported through ResistancePresenterLisetener callbacks, local save and read,
 * checks run before saving or submitting, submission, and deletion by id. It also declares helpers
 * that turn drug detail lists into display strings.
 */
package com.quavoro.qyngcom.presenter;

import com.quavoro.qyngcom.bean.ResistanceDruglistModel;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;

import java.util.ArrayList;
import java.util.List;

public interface ResistancePresenterI {
    void getDrugList(ResistancePresenterLisetener.getDrugProdModelList lisetener);
    void getWeedList(ResistancePresenterLisetener.getWeedModelListener lisetener);
    void getNetDatas(ResistanceTypeEnum typeEnum, int pageIndex, ResistancePresenterLisetener.Resistanceslisetener lisetener);
    void getDetails(ResistanceTypeEnum typeEnum, String experimentId, ResistancePresenterLisetener.ResistanceModellisetener lisetener);
    List<ResistanceModel> getSaveDatas(ResistanceTypeEnum typeEnum);
    /**
     * saveCheck and submitCheck return a boolean, while saveResistanceModel and submitResistance
     * return nothing, so checking and acting are separate calls.
     */
    boolean saveCheck(ResistanceTypeEnum typeEnum, ResistanceModel detailsModel);
    void saveResistanceModel(ResistanceTypeEnum typeEnum, ResistanceModel detailsModel);
    boolean submitCheck(ResistanceTypeEnum typeEnum, ResistanceModel detailsModel);
    void submitResistance(ResistanceTypeEnum typeEnum, ResistanceModel detailsModel, ResistancePresenterLisetener.subResistancelisetener lisetener);
    /**
     * Converts ExperimentDetailsModel lists into ResistanceDruglistModel lists, which is the type
     * the three drug-string getters below take.
     */
    ArrayList<ResistanceDruglistModel> DetailsModelToDruglistModel(ArrayList<ExperimentDetailsModel> detailsModels);
    String getDrugNum(List<ResistanceDruglistModel> drugNumDataList);
    String getDrugNumUnit(List<ResistanceDruglistModel> drugNumDataList);
    String getDrugName(List<ResistanceDruglistModel> drugNumDataList);
    void deleteModel(String id);
}
