/*
 * Reads cached entries as raw strings by key, on top of the network cache storage it inherits.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.dto.NetCacheModel;
import com.quavoro.qyngcom.interfaces.JSStorageI;

public class JSStorageImpl extends NetCacheDataDBImpl implements JSStorageI {

    @Override
    public String getCacheDataStr(String key) {
        try {
            // Unlike getCacheData, the content is returned as stored without JSON parsing; a
            // missing key or any exception gives null.
            NetCacheModel model = dbUtils.findById(NetCacheModel.class, key);
            if (model != null) {
                return model.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
