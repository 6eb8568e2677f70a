/*
 * RemarkModel storage: getData returns one, saveRemark writes one, and cleanAllData clears.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.RemarkModel;

public interface StockRemarkDBI extends BaseDaoI {
    RemarkModel getData();
    void saveRemark(RemarkModel model);
    void cleanAllData();
}
