/*
 * Base for the storage contracts here; implementers expose an xUtils DbUtils instance.
 */
package com.quavoro.qyngcom.interfaces;

import com.lidroid.xutils.DbUtils;

public interface BaseDaoI {
    public DbUtils getDbUtils();
}
