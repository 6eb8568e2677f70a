/*
 * Serializable holder for a list of ExperienceItemPersonModel records.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerList implements Serializable {
    private static final long serialVersionUID = 1027649289848705915L;

    List<ExperienceItemPersonModel> helpperlist;

    /**
     * A null list yields a new empty list that is not stored, so adding to it leaves this object
     * unchanged; use setHelpperlist to store entries.
     */
    public List<ExperienceItemPersonModel> getHelpperlist() {
        if (helpperlist == null) {
            return new ArrayList<>();
        }
        return helpperlist;
    }

    public void setHelpperlist(List<ExperienceItemPersonModel> helpperlist) {
        this.helpperlist = helpperlist;
    }

    public static String getSerialversionuid() {
        return "1027649289848705915";
    }
}
