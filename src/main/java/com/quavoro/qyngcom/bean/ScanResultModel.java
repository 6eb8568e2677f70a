/*
 * Pairs a current CircleCommonModel with the ParentCircleList of CircleCommonModel entries through
 * plain accessors; the bean is Serializable, and the list field is a concrete ArrayList, which is
 * Serializable too.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanResultModel implements Serializable {
    ArrayList<CircleCommonModel> ParentCircleList;
    CircleCommonModel CurrentCircle;

    public ArrayList<CircleCommonModel> getParentCircleList() {
        return ParentCircleList;
    }

    public void setParentCircleList(ArrayList<CircleCommonModel> parentCircleList) {
        ParentCircleList = parentCircleList;
    }

    public CircleCommonModel getCurrentCircle() {
        return CurrentCircle;
    }

    public void setCurrentCircle(CircleCommonModel currentCircle) {
        CurrentCircle = currentCircle;
    }
}
