/*
 * Selection callbacks for person and structure items with id and model, moving to the next item,
 * and a check-all toggle.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.CircleCommonModel;

public interface OnPartnerSelectListener {

    void onPersonSelectItem(String id,CircleCommonModel model);
    void onStructSelectItem(String id,CircleCommonModel model);
    void onItemNext(CircleCommonModel model);

    void onCheckAll(boolean isCheck);
}
