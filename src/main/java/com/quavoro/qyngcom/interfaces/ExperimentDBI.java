/*
 * Local store for experience records split by ExperienceType: list and save per type, look up and
 * delete by string id, and update a record's picture list by id.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;

import java.util.List;

public interface ExperimentDBI extends BaseDaoI{

    List<ExperienceModel> findAllExperienceModels(ExperienceType type);

    boolean saveExperienceModel(ExperienceType type, ExperienceModel model);

    ExperienceModel getExperienceModelById(String id);

    boolean deleteExperienceLocalModels(String id);


    boolean UpdataExpericencePicture(String id, List<ExperiencePicModel> picModels);
}
