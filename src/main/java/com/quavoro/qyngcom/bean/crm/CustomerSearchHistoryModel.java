/*
 * One saved search text, stored through xUtils in its own table keyed by id, with type marking the
 * screen it belongs to.
 */
package com.quavoro.qyngcom.bean.crm;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "CustomerSearchHistoryModel")
public class CustomerSearchHistoryModel {
    @Id
    public int id;
    public String  text;
    public int  type;         //搜索类型 0：客户管理  1：客户编辑选择器  2：添加分散中门店
}
