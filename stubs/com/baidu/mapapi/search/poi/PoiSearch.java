package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's place search. There is no map service here: searchNearby
 * answers the listener, on the main thread, from a small list of places, those whose names hold
 * the keyword, or with RESULT_NOT_FOUND when none does.
 */
public class PoiSearch {
    /** The places it knows: name, latitude, longitude. */
    private static final Object[][] PLACES = {
            { "第一实验小学", 39.91, 116.40 },
            { "育才中学", 39.95, 116.35 },
            { "育英学校", 39.90, 116.31 },
            { "人民公园", 39.92, 116.38 },
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final OnGetPoiSearchResultListener listener = mListener;
        if (listener == null) {
            return;
        }
        final PoiResult result = new PoiResult(SearchResult.ERRORNO.NO_ERROR);
        // Location, radius and sort order are ignored, unlike the real search. A null keyword
        // matches nothing, so it answers RESULT_NOT_FOUND.
        for (Object[] place : PLACES) {
            if (option.keyword != null && ((String) place[0]).contains(option.keyword)) {
                PoiInfo poi = new PoiInfo();
                poi.name = (String) place[0];
                poi.location = new LatLng((Double) place[1], (Double) place[2]);
                result.getAllPoi().add(poi);
            }
        }
        if (result.getAllPoi().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
    }
}
