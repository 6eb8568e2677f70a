/*
 * Persists and queries product records through the dbUtils handle inherited from BaseDaoImpl.
 * syncProduct writes a batch, searchProduct reads one row by its ProCode column, and cleanAll
 * empties the table. Each method catches DbException, prints it, and signals failure only through
 * its return value.
 */
package com.quavoro.qyngcom.interfaces.trace.impl;

import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.interfaces.trace.ProBySendAndReceiveDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ProBySendAndReceiveDBImpl extends BaseDaoImpl implements ProBySendAndReceiveDBI {
    @Override
    public boolean syncProduct(List<SendAndReceiveProModel> models) {
        try {
            // Inserts or updates each model by its key. If the database call fails, the method
            // returns false instead of throwing.
            dbUtils.saveOrUpdateAll(models);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public SendAndReceiveProModel searchProduct(String searchCode) {
        SendAndReceiveProModel ProModel = null;
        try {
            ProModel = dbUtils.findFirst(Selector.from(SendAndReceiveProModel.class).where("ProCode", "=", searchCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ProModel;
    }

    @Override
    public void cleanAll() {
        try {
            dbUtils.deleteAll(SendAndReceiveProModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
