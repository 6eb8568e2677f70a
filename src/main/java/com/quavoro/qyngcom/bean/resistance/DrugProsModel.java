/*
 * Groups five independent lists of strings: three named for kinds of crop field, one for
 * inactivation and one under the key Qyng. Each list has a getter and a setter. Setters store the
 * caller's list reference as given, so a change made to a list through a getter also changes the
 * model.
 */
package com.quavoro.qyngcom.bean.resistance;

import java.io.Serializable;
import java.util.List;

public class DrugProsModel implements Serializable {

    List<String> WheatFields;
    List<String> PaddyFields;
    List<String> CornFields;
    List<String> Inactivation;
    List<String> Qyng;

    public List<String> getWheatFields() {
        return WheatFields;
    }

    public void setWheatFields(List<String> wheatFields) {
        WheatFields = wheatFields;
    }

    public List<String> getPaddyFields() {
        return PaddyFields;
    }

    public void setPaddyFields(List<String> paddyFields) {
        PaddyFields = paddyFields;
    }

    public List<String> getCornFields() {
        return CornFields;
    }

    public void setCornFields(List<String> cornFields) {
        CornFields = cornFields;
    }

    public List<String> getInactivation() {
        return Inactivation;
    }

    public void setInactivation(List<String> inactivation) {
        Inactivation = inactivation;
    }

    public List<String> getQyng() {
        return Qyng;
    }

    public void setQyng(List<String> qyng) {
        Qyng = qyng;
    }
}
