/*
 * Declares two paged queries, each filtered by a ResistanceTypeEnum and a status string and given
 * a page index.
 */
package com.quavoro.qyngcom.presenter;

import com.quavoro.qyngcom.bean.ResistanceTypeEnum;

public interface MsgResistancePresenterI {
    void getMyResistance(ResistanceTypeEnum typeEnum, String resistanceStatus, int pageIndex);
    void getMyCircleResistance(ResistanceTypeEnum typeEnum, String resistanceStatus, int pageIndex);
}
