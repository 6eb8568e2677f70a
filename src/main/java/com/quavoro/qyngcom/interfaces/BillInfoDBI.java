/*
 * Bill data storage that does not extend BaseDaoI: scan log entries by bill id and member id, and
 * order detail models saved and read by a string key.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryVipLogModel;

import java.util.List;

public interface BillInfoDBI {

    List<InventoryVipLogModel> getScanDetails(String billId, int memberId);

    boolean saveInventoryOrderDetailModel(InventoryOrderDetailModel model);

    InventoryOrderDetailModel getInventoryOrderDetailModel(String key);


}
