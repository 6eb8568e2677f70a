/*
 * Groups five listener interfaces: a single resistance model, a resistance list, a success flag
 * after submitting, and ArrayList results for weed strategy models and drug product detail models.
 * Each of the three list listeners also has a finish callback, and the submit listener reports its
 * outcome through onFinish.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;

import java.util.ArrayList;
import java.util.List;

public interface ResistancePresenterLisetener {




    interface ResistanceModellisetener {
        void onResistanceModel(ResistanceModel resistanceModel);
    }

    interface Resistanceslisetener {
        void onResistanceModel(List<ResistanceModel> resistanceModels);

        void onFinished();
    }

    interface subResistancelisetener {
        void onFinish(boolean isSuccess);
    }


    interface getWeedModelListener {
        void onWeedStrategyModel(ArrayList<WeedStrategyModel> resistanceModels);

        void onFinish();
    }

    interface getDrugProdModelList {
        void onDrugProdModelList(ArrayList<ExperimentDetailsModel> resistanceModels);

        void onFinish();
    }
}
