/*
 * Network data cache keyed by module code: version lookup, save with or without a version, delete,
 * and read back as a requested class.
 */
package com.quavoro.qyngcom.interfaces;

public interface NetCacheDataDBI extends BaseDaoI {


    int  getDataVersion(String moduleCode);

    void saveOrUpdate(String moduleCode,int version,String data);

    void saveOrUpdate(String moduleCode,String data);

    boolean deleteData(String moduleCode);

    <T> T getCacheData(Class<T> t,String moduleCode);

}
