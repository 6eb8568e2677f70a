/*
 * Keeps the delivery detail rows (DetailModel) in the local database and answers list, count and
 * delete requests for one receiver, order type and mechanism combination. Rows are written one at
 * a time through syncProduct and removed either by bar code or by the same three-column filter
 * used for reading. getAllLog builds a per-sender, per-receiver summary with raw SQL: it totals
 * boxes and bottles per mechanism and receiver, then joins CircleCommonModel twice to attach
 * sender and receiver details. Every DbException is printed and swallowed, so callers get an empty
 * list, zero, false or no effect instead of an exception.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.database.Cursor;

import com.quavoro.qyngcom.bean.DetailModel;
import com.quavoro.qyngcom.bean.ReturnModel;
import com.quavoro.qyngcom.interfaces.DetailsListenerI;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作接口实现类
 *
 */
public class DetailsImpl extends BaseDaoImpl implements DetailsListenerI {
    /**
     * Reassigned on every getAllDates call, so it only holds the latest result.
     */
    private List<DetailModel> alldates;
    /**
     * Replaced with a new list at the start of every getAllLog call, so rows never carry over
     * between calls.
     */
    private List<ReturnModel> dates = new ArrayList<ReturnModel>();
    /**
     * Reset to zero before each count, so a failed count returns 0 instead of an earlier value.
     */
    private long rowCount;
    private DetailModel proCode;

    @Override
    public List<DetailModel> getAllDates(String orderType, String mechanismId, String receiverId) {
        // Assigned before the query so that a DbException leaves an empty list to return instead
        // of null.
        alldates = new ArrayList<DetailModel>();
        try {
            // All three columns must match, the same filter getAllDate counts and deleteAllDates
            // removes.
            Selector select = Selector.from(DetailModel.class).where("ReceiverID", "=", receiverId).and("OrderType", "=", orderType).and("MechanismID", "=", mechanismId);
            alldates = dbUtils.findAll(select);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return alldates;
    }

    @Override
    public int getAllDate(String orderType, String mechanismId, String receiverId) {
        rowCount = 0;
        try {
            Selector select = Selector.from(DetailModel.class).where("ReceiverID", "=", receiverId).and("OrderType", "=", orderType).and("MechanismID", "=", mechanismId);
            // The count is a long and is narrowed to int on return.
            rowCount = dbUtils.count(select);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (int) rowCount;
    }

    @Override
    public DetailModel getDate(String orderType, String mechanismId, String receiverId) {
        return null;
    }

    @Override
    public void syncProduct(DetailModel model) {
        try {
            dbUtils.saveOrUpdate(model);
            // The toast only runs when saveOrUpdate did not throw, because the exception jumps
            // past it.
            ToastUtil.showShort("添加成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteProdect(String barCode) {
        try {
            // The lookup only decides which toast to show; the delete below removes every row with
            // this bar code, not just the first one found.
            DetailModel detailModel = dbUtils.findFirst(Selector.from(DetailModel.class).where("BarCodeNumber", "=", barCode));
            if (detailModel != null) {
                dbUtils.delete(DetailModel.class, WhereBuilder.b("BarCodeNumber", "=", barCode));
                ToastUtil.showShort("移除成功");
            } else {
                ToastUtil.showShort("产品信息不存在");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ishave(String barCode) {
        long count = 0;
        try {
            // Any number of matching rows gives true; a DbException gives false, the same as no
            // match.
            count = dbUtils.count(Selector.from(DetailModel.class).where(WhereBuilder.b("BarCodeNumber", "=", barCode)));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return count != 0;
    }

    @Override
    public void deleteAllDates(String orderType, String mechanismId, String receiverId) {
        try {
            // Removes every row that getAllDates would return for the same arguments.
            dbUtils.delete(DetailModel.class, WhereBuilder.b("ReceiverID", "=", receiverId).and("OrderType", "=", orderType).and("MechanismID", "=", mechanismId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ReturnModel> getAllLog(String orderType) {
        dates = new ArrayList<ReturnModel>();
        try {
            StringBuffer sb = new StringBuffer();
            // The inner query groups DetailModel rows of one OrderType by mechanism and receiver,
            // and the outer query left-joins CircleCommonModel once as receiver (r) and once as
            // sender (s), so a summary row is still returned when no matching circle record
            // exists, with those columns null.
            sb.append("SELECT DISTINCT ")
                    .append("s.LeaderUserId AS senderId,")
                    .append("s.LeaderUserName AS senderName,")
                    .append("s.CircleGroupType AS senderGroupType,")
                    .append("r.LeaderUserId AS receiverId,")
                    .append("r.LeaderUserName AS receiverName,")
                    .append("r.CircleGroupType AS receiverGroupType,")
                    .append("r.LeaderMobile AS receiverMobile,")
                    .append("r.Address,")
                    .append("dd.ReceiverAddress,")
                    .append("dd.boxCount,")
                    .append("dd.bottleCount,")
                    .append("dd.SpecificationsTime ")
                    .append("FROM ")
                    .append("(")//开始内挪查询
                    .append("SELECT ")
                    .append("d.SpecificationsTime,")
                    .append("d.ReceiverID,")
                    .append("d.MechanismID,")
                    .append("d.ReceiverAddress,")
                    .append("SUM(d.firstLetter = \"U\") AS boxCount,")//箱数
                    .append("SUM(d.firstLetter != \"U\") AS bottleCount ")//瓶数
                    .append("FROM ")
                    .append("DetailModel d ")
                    .append("WHERE ")
                    .append("d.OrderType = ? ")
                    .append("GROUP BY ")
                    .append("d.MechanismID, d.ReceiverID) AS dd ")//结束内挪查询
                    .append("LEFT JOIN CircleCommonModel r ON r.LeaderUserId = dd.ReceiverID ")
                    .append("LEFT JOIN CircleCommonModel s ON s.LeaderUserId = dd.MechanismID ")
                    .append("GROUP BY s.LeaderUserId,r.LeaderUserId ");
            String sql=sb.toString();
            // orderType is bound to the single ? placeholder in the inner WHERE clause.
            Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, String.valueOf(orderType)));
            while (cursor.moveToNext()) {
                ReturnModel model = new ReturnModel();
                String faHuoPID =  cursor.getString(cursor.getColumnIndex("senderId"));
                String mechanism = cursor.getString(cursor.getColumnIndex("senderName"));
                String sendType = cursor.getString(cursor.getColumnIndex("senderGroupType"));
                String shouHuoPID =  cursor.getString(cursor.getColumnIndex("receiverId"));
                String receiver = cursor.getString(cursor.getColumnIndex("receiverName"));
                String receiverType = cursor.getString(cursor.getColumnIndex("receiverGroupType"));
                String specificationsTime = cursor.getString(cursor.getColumnIndex("SpecificationsTime"));

                String receiverMobile = cursor.getString(cursor.getColumnIndex("receiverMobile")); //获取接收方电话号码
                String receiverAddress = cursor.getString(cursor.getColumnIndex("ReceiverAddress")); //获取接收方地址

                try {
                    // In SQL a comparison gives 1 or 0, so the two SUMs count rows whose
                    // firstLetter is U as boxes and all other rows as bottles; a row with a null
                    // firstLetter matches neither, and a group made only of such rows gives a null
                    // SUM, which getString returns as null and parseInt rejects.
                    int boxCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("boxCount"))); //获取箱数
                    int bottleCount =Integer.parseInt( cursor.getString(cursor.getColumnIndex("bottleCount"))); //获取瓶数
                    String countStr = "";
                    if (boxCount > 0) {
                        countStr = "x" + boxCount + "箱";
                    }
                    if (bottleCount > 0) {
                        countStr = countStr + "　x" + bottleCount + "瓶";
                    }
                    if (boxCount <= 0 && bottleCount <= 0) {
                        countStr = "x" + boxCount + "箱　x" + bottleCount + "瓶";
                    }

                    model.setFaHuoPID(faHuoPID);
                    model.setMechanism(mechanism);
                    model.setSenderGroupType(sendType);
                    model.setShouHuoPID(shouHuoPID);
                    model.setReceiver(receiver);
                    model.setReceiverGroupType(receiverType);
                    model.setSpecificationsTime(specificationsTime);
                    model.setLeaderMobile(receiverMobile);
                    model.setReceiverAddress(receiverAddress);
                    // The combined box and bottle text is stored in the boxCount field of the
                    // model.
                    model.setBoxCount(countStr);
                    dates.add(model);
                } catch (NumberFormatException e) {
                    // rows without numeric counts are skipped
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dates;
    }

    @Override
    public int getAllLogsize() {
        Cursor cursor;
        int recordCount = 0;
        try {
            // Counts distinct MechanismID and ReceiverID pairs over every OrderType, because this
            // query has no OrderType filter.
            cursor = dbUtils.execQuery("SELECT  COUNT() FROM (SELECT 1 FROM DetailModel GROUP BY MechanismID,ReceiverID)");
            cursor.moveToFirst();
            // On an empty cursor moveToFirst fails and getInt throws; the general catch then
            // leaves recordCount at 0.
            recordCount = cursor.getInt(0);
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordCount;
    }

}
