/*
 * Adds a read of cached data as a string, by module code, to the network cache contract.
 */
package com.quavoro.qyngcom.interfaces;

public interface JSStorageI extends NetCacheDataDBI {

    String getCacheDataStr(String moduleCode);
}
