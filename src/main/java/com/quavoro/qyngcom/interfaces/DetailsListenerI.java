package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.DetailModel;
import com.quavoro.qyngcom.bean.ReturnModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Only syncProduct declares DbException. Most lookups and deletes are keyed by the same orderType,
 * mechanismId and receiverId triple, and deleteProdect and ishave take a single bar code.
 */
public interface DetailsListenerI extends BaseDaoI {
    void syncProduct(DetailModel detailModel) throws DbException;

    List<DetailModel> getAllDates(String orderType,String mechanismId,String receiverId);

    void deleteProdect(String barCode);

    DetailModel getDate(String orderType, String mechanismId,  String receiverId);

    boolean ishave(String barCode);

    List<ReturnModel> getAllLog(String orderType);

    int getAllLogsize();

    void deleteAllDates(String orderType,String mechanismId,String receiverId);

    int getAllDate(String orderType, String mechanismId, String receiverId);



}
