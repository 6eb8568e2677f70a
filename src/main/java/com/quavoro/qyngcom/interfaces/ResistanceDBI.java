/*
 * Local store for resistance records: list and save per ResistanceTypeEnum, and delete by a bill
 * id string.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;

import java.util.List;

public interface ResistanceDBI extends BaseDaoI{

    List<ResistanceModel> findAllResistanceModels(ResistanceTypeEnum idea);

    boolean saveResistanceModel(ResistanceTypeEnum type, ResistanceModel model);

    boolean deleteResistanceModel(String billIdStr);
}
