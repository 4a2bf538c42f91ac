package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's place detail result. The stand-in PoiSearch makes no detail
 * searches, so none is made.
 */
public class PoiDetailResult extends SearchResult {
}
