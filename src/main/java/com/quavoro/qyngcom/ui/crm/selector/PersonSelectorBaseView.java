/*
 * Subclasses receive the chooser activity through setActivity and must implement confirmResult to
 * decide what to do with the chosen items.
 */
package com.quavoro.qyngcom.ui.crm.selector;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class PersonSelectorBaseView {
    protected PersonChooseActivity activity;

    public void setActivity(PersonChooseActivity activity) {
        this.activity = activity;
    }

    public abstract void confirmResult(ArrayList<Serializable> datas);
}
