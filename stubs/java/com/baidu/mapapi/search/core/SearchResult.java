package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base, written from the app's calls: every result
 * carries an error code.
 */
public class SearchResult {

    /** The outcome of a search. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
