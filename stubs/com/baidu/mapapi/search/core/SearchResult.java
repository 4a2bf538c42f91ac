package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's search result: error tells whether the search found anything.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
