package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's place search result: the places found, in order.
 */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> mAllPoi = new ArrayList<>();

    public PoiResult(ERRORNO error) {
        this.error = error;
    }

    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }
}
