/*
 * Local store for form options: saves version data, reads the version string, lists options under
 * a top id for an option kind, and finds one detail model by id, kind and value.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.VersionExtModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;

import java.util.List;

public interface FormOptionDBI extends BaseDaoI {
    boolean saveVersionExtModel(VersionExtModel optionsVerModel);

    String getVersion();

    List<ExperimentDetailsModel> getOptions(String topId, FormOptionsEnum normalOption);

    ExperimentDetailsModel getExperimentDetailsModel(String id, FormOptionsEnum regionalOption, String value);
}
