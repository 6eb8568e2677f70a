package com.quavoro.qyngcom.bean.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An old table of searched texts; the database upgrade to version 5 drops it.
 */
@Table(name = "StringSearchModel")
public class StringSearchModel {

    @Id
    private int id;

    private String searchKey;

    private long createTime;
}
