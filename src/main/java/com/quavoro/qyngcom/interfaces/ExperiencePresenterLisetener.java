/*
 * Groups three listener interfaces for experience data: one for a single model, one for a list
 * followed by onFinished, and one signalled after an experience is added.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.experiment.ExperienceModel;

import java.util.List;

public interface ExperiencePresenterLisetener {


    interface ExperienceModellisetener {
        void onExperienceModel(ExperienceModel experienceModel);
    }

    interface ExperienceModelslisetener {
        void onExperienceModel(List<ExperienceModel> experienceModels);

        void onFinished();
    }

    interface subExperiencelisetener {
        void onAddExperience();
    }
}
