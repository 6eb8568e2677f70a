/*
 * Wraps a list of experiment pictures together with a type string, and can convert those pictures
 * to ExperienceItemPicModel objects on demand.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListModel implements Serializable {
    private static final long serialVersionUID = 8637379673318259701L;
    List<ExperiencePicModel> models;

    public List<ExperiencePicModel> getModels() {
        return models;
    }

    public void setModels(List<ExperiencePicModel> models) {
        this.models = models;
    }

    /**
     * Builds a fresh list on every call, with one item model per picture in the same order. Each
     * copies id, url, text and type and moves ExperienceId into the experience item id. A null
     * models list yields an empty list, and a null element throws NullPointerException.
     */
    public List<ExperienceItemPicModel> getEpItemPicModels() {
        List<ExperienceItemPicModel> epItemPicModels = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                ExperienceItemPicModel model = new ExperienceItemPicModel();
                ExperiencePicModel pic = models.get(i);
                model.setId(pic.getId());//id
                model.setExperienceItemId(pic.getExperienceId());
                model.setPicUrl(pic.getPicUrl());
                model.setPicText(pic.getPicText());
                model.setPicType(pic.getPicType());
                epItemPicModels.add(model);
            }
        }
        return epItemPicModels;
    }

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static String getSerialversionuid() {
        return "8637379673318259701";
    }
}
