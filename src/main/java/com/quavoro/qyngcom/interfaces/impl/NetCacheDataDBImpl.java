/*
 * Caches data under a string key as NetCacheModel rows, each with content, a version number and a
 * creation time. The constructors choose the database through BaseDaoImpl, either its default or a
 * named one. Writes replace an existing row with the same key. Reads either parse the content as
 * JSON into a given class or return its version number.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.dto.NetCacheModel;
import com.quavoro.qyngcom.interfaces.NetCacheDataDBI;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

public class NetCacheDataDBImpl extends BaseDaoImpl implements NetCacheDataDBI {

    public NetCacheDataDBImpl() {
        super();
    }

    public NetCacheDataDBImpl(String dbName) {
        super(dbName);
    }

    @Override
    public void saveOrUpdate(String key, int dataVersion, String data) {
        NetCacheModel model = new NetCacheModel();
        // The key is the row id, so saveOrUpdate replaces an existing entry for the same key
        // instead of adding a second one.
        model.setId(key);
        model.setContent(data);
        model.setVersion(dataVersion);
        // The creation time is reset on every write, including an overwrite.
        model.setCreateTime(new Date().getTime());
        try {
            dbUtils.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdate(String key, String data) {
        // Stores version 0, the same value getDataVersion returns for a missing key, so the two
        // cases cannot be told apart from the version alone.
        saveOrUpdate(key, 0, data);
    }

    @Override
    public <T> T getCacheData(Class<T> clazz, String key) {
        try {
            dbUtils.count(NetCacheModel.class);
            NetCacheModel model = dbUtils.findById(NetCacheModel.class, key);
            if (model != null) {
                // Content that does not parse as clazz is handled by the general catch and gives
                // null, like a missing key.
                return GsonUtils.parseJson(model.getContent(), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getDataVersion(String key) {
        try {
            NetCacheModel model = dbUtils.findById(NetCacheModel.class, key);
            if (model != null) {
                return model.getVersion();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean deleteData(String key) {
        try {
            dbUtils.deleteById(NetCacheModel.class, key);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


}
