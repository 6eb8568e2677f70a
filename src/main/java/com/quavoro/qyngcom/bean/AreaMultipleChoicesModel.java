/*
 * Builds an ordered path of regions, with the province first, and keeps fullPath as the region
 * names joined by "-" for display. setAreaPath replaces the whole path and rebuilds the text,
 * while addPath appends one level and extends the text. The province, city and district getters
 * read positions 0, 1 and 2, and return null when the path is shorter.
 */
package com.quavoro.qyngcom.bean;

import android.text.TextUtils;

import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区多选选择的model
 */
public class AreaMultipleChoicesModel implements Serializable {
    @SelectModelTitle
    private String fullPath;

    private List<AreaModel> areaPath = new ArrayList<>();

    public AreaMultipleChoicesModel() {
    }

    /**
     * The elements are copied into this object's own list, so later changes to the caller's list
     * do not alter the path. A null argument leaves an empty path and "". For example, 四川省 then
     * 成都市 gives "四川省-成都市". A null name is appended as "null".
     */
    public void setAreaPath(List<AreaModel> areaModels) {
        this.areaPath.clear();
        fullPath = "";

        if (areaModels != null) {
            areaPath.addAll(areaModels);
            int size = areaPath.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    fullPath += areaPath.get(i).getName();
                } else {
                    fullPath += "-" + areaPath.get(i).getName();
                }
            }
        }
    }

    public void addPath(AreaModel areaModel) {
        this.areaPath.add(areaModel);

        // fullPath is still null until setAreaPath runs, and isEmpty covers that case, so the
        // first name gets no leading dash.
        if (TextUtils.isEmpty(fullPath)) {
            fullPath = "" + areaModel.getName();
        } else {
            fullPath += "-" + areaModel.getName();
        }
    }

    /**
     * Returns the deepest selected level, or null when the path is empty.
     */
    public AreaModel getLastArea() {
        int size = areaPath.size();
        if (size >= 1) {
            return areaPath.get(size - 1);
        }
        return null;
    }

    public String getFullPath() {
        return fullPath;
    }

    public AreaModel getProvince() {
        if (areaPath.size() >= 1) {
            return areaPath.get(0);
        }
        return null;
    }

    public AreaModel getCity() {
        if (areaPath.size() >= 2) {
            return areaPath.get(1);
        }
        return null;
    }

    public AreaModel getDistrict() {
        if (areaPath.size() >= 3) {
            return areaPath.get(2);
        }
        return null;
    }
}
