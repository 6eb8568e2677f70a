/*
 * Keeps a single order detail and its scan log rows in a separate billinfo database shared by all
 * users. saveInventoryOrderDetailModel wipes both tables, then stores the given model and its scan
 * details, so only the latest saved order is held. getInventoryOrderDetailModel reads it back by
 * order number, and getScanDetails pages its scans ten rows at a time.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryVipLogModel;
import com.quavoro.qyngcom.interfaces.BillInfoDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class BillInfoDBImpl extends BaseDaoImpl implements BillInfoDBI {

    /**
     * This private DB_NAME hides the inherited one, so the constructor passes billinfo and the
     * per-user path is never used.
     */
    private static String DB_NAME = "billinfo";

    /**
     * Hides the inherited page size of 5; paging in this class uses 10.
     */
    private final int PAGE_SIZE = 10;

    public BillInfoDBImpl() {
        super(DB_NAME);
    }

    @Override
    public boolean saveInventoryOrderDetailModel(InventoryOrderDetailModel model) {

        boolean result = true;

        try {

            // Clearing both tables first leaves only this order and its scans. The tableIsExist
            // checks skip the delete on a fresh database.
            if (dbUtils.tableIsExist(InventoryOrderDetailModel.class)) {
                dbUtils.deleteAll(InventoryOrderDetailModel.class);
            }

            if (dbUtils.tableIsExist(InventoryVipLogModel.class)) {
                dbUtils.deleteAll(InventoryVipLogModel.class);
            }

            dbUtils.saveOrUpdate(model);

            // No transaction wraps these steps, so an exception here returns false after the
            // clearing and the order save have already run.
            dbUtils.saveAll(model.getScanCodeDetails());

        } catch (DbException e) {
            e.printStackTrace();

            result = false;
        }

        return result;
    }

    @Override
    public InventoryOrderDetailModel getInventoryOrderDetailModel(String orderNumber) {

        InventoryOrderDetailModel model = null;

        try {

            model = dbUtils.findFirst(Selector.from(InventoryOrderDetailModel.class)
                    .where("OrderNumber", "=", orderNumber));

        } catch (DbException e) {
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public List<InventoryVipLogModel> getScanDetails(String orderNumber, int indexPage) {

        List<InventoryVipLogModel> list = new ArrayList<InventoryVipLogModel>();

        try {

            // Page indexes start at 0: page 2 skips 20 rows and returns up to 10. If the query
            // throws, the empty list created above is returned.
            list = dbUtils.findAll(Selector.from(InventoryVipLogModel.class)
                    .where("OrderNumber", "=", orderNumber)
                    .offset(indexPage * PAGE_SIZE)
                    .limit(PAGE_SIZE));

        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }
}
