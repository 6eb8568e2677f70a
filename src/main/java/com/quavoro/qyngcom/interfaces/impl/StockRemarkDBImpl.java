/*
 * Keeps a remark record for each customer, using the customer id read when the instance is
 * created, or 0 when no customer is logged in. saveRemark stamps and stores the remark, getData
 * reads it back, and cleanAllData removes that customer's rows.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.RemarkModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.StockRemarkDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class StockRemarkDBImpl extends BaseDaoImpl implements StockRemarkDBI {
    private int cusDataId;
    public StockRemarkDBImpl(){
        CustomerModel customerModel = MApplication.getCircleUser();
        if (customerModel!=null){
            cusDataId = customerModel.getCustomerId();
        }
    }

    @Override
    public void saveRemark(RemarkModel remarkModel) {
        // A null remark is ignored, and a DbException is printed without being reported to the
        // caller.
        if (remarkModel!=null){
            remarkModel.setCusDataId(cusDataId);
            try {
                dbUtils.saveOrUpdate(remarkModel);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RemarkModel getData() {
        try {
            // Only the first matching row is read, so if one customer has several stored remarks,
            // the others are not returned.
            return dbUtils.findFirst(Selector.from(RemarkModel.class).where("cusDataId","=",cusDataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void cleanAllData() {
        try {
            dbUtils.delete(RemarkModel.class, WhereBuilder.b("cusDataId","=",cusDataId));
        }catch (DbException e){
            e.printStackTrace();
        }
    }
}
