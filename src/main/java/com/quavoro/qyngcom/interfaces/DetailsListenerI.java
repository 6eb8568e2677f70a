package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.DetailModel;
import com.quavoro.qyngcom.bean.ReturnModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Only syncProduct declares DbException. Most lookups and deletes are keyed by the same user_id,
 * product_id and date triple, and deleteProdect and ishave take a single id.
 */
public interface DetailsListenerI extends BaseDaoI {
    void syncProduct(DetailModel detailModel) throws DbException;

    List<DetailModel> getAllDates(String user_id,String product_id,String date);

    void deleteProdect(String id);

    DetailModel getDate(String user_id, String product_id,  String date);

    boolean ishave(String id);

    List<ReturnModel> getAllLog(String str);

    int getAllLogsize();

    void deleteAllDates(String user_id,String product_id,String date);

    int getAllDate(String user_id, String product_id, String date);



}
