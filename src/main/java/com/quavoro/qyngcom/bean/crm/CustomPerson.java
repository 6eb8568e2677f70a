package com.quavoro.qyngcom.bean.crm;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

/**
 * A salesperson in the CRM person pickers (AllSalerList / MyNextSalerList), listed by name under
 * its index letter. Two entries are the same person when their SalerId is.
 */
public class CustomPerson implements Serializable {

    private static final long serialVersionUID = 1L;

    @SelectModelId
    public int SalerId;

    @SelectColumn(idName = "tv_title")
    @SelectModelTitle
    public String SalerName;

    @SelectLetter(idName = "tv_letter")
    public String letter;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return SalerId == ((CustomPerson) o).SalerId;
    }

    @Override
    public int hashCode() {
        return SalerId;
    }
}
