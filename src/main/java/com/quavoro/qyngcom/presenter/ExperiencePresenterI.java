/*
 * Declares the operations a screen uses to check, store locally, upload and fetch experience
 * models, to look up form options, and to show or hide a loading state. Network results come back
 * through ExperiencePresenterLisetener callbacks.
 */
package com.quavoro.qyngcom.presenter;

import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.ExperiencePresenterLisetener;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public interface ExperiencePresenterI {

    void AddExperience(ExperienceModel experienceModel, ExperiencePresenterLisetener.subExperiencelisetener lisetener);
    boolean saveExperienceModel(ExperienceModel experienceModel);
    List<ExperienceModel> findAllExperienceModels();
    boolean deleteExperienceLocalModels(String primaryKey);
    void startLoading();
    void finishLoading();
    /**
     * In ExperiencePresenterIImpl, passing showToast false runs the same local-save checks without
     * showing any message.
     */
    boolean saveCheckModel(ExperienceModel experienceModel, boolean showToast);
    boolean submitCheckModel(ExperienceModel experienceModel);
    List<ExperimentDetailsModel> getOptions(FormOptionsEnum options);
    void getExperienceModel(String id, ExperiencePresenterLisetener.ExperienceModellisetener lisetener);
    void getExperienceModels(RequestParams params, ExperiencePresenterLisetener.ExperienceModelslisetener lisetener);
}
