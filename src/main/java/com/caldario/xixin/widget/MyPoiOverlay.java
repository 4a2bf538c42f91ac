/*
 * Shows the places of a Baidu POI search result as red dot markers and reports taps on them.
 * Callers set a result with setData, then call addToMap to redraw the markers and zoomToSpan to
 * centre the map. The class only reacts to taps once it is set as the map's marker click listener.
 * mMarkers keeps one slot per place in result order, so a marker's index in it is its place's
 * index in the result.
 */
package com.caldario.xixin.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a search result as markers on the map; a tap on a marker tells the listener the
 * index of its place in the result.
 */
public class MyPoiOverlay implements BaiduMap.OnMarkerClickListener
{
    private static final float ZOOM = 15f;

    private final BaiduMap mBaiduMap;

    /**
     * Holds one entry per place, null where a place has no location, so indices stay aligned with
     * the result.
     */
    private final List<Overlay> mMarkers = new ArrayList<Overlay>();

    private PoiResult mResult;

    private ClickLis mLis;

    public interface ClickLis
    {
        void click(int index);
    }

    public MyPoiOverlay(BaiduMap baiduMap)
    {
        this.mBaiduMap = baiduMap;
    }

    public void setLis(ClickLis lis)
    {
        this.mLis = lis;
    }

    public void setData(PoiResult result)
    {
        this.mResult = result;
    }

    private List<PoiInfo> pois()
    {
        // A null result or a null list becomes an empty list, so the loops simply do nothing.
        List<PoiInfo> pois = mResult == null ? null : mResult.getAllPoi();
        return pois == null ? new ArrayList<PoiInfo>() : pois;
    }

    public void addToMap()
    {
        // Removes the markers from the previous call first, so repeated calls do not pile markers
        // up.
        for (Overlay marker : mMarkers)
        {
            if (marker != null)
            {
                marker.remove();
            }
        }
        mMarkers.clear();
        // One icon is built and shared by every marker of this call.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(markerBitmap());
        for (PoiInfo poi : pois())
        {
            if (poi.location != null)
            {
                mMarkers.add(mBaiduMap.addOverlay(new MarkerOptions().position(poi.location).icon(icon)));
            }
            else
            {
                // The null placeholder keeps later markers at their place's index.
                mMarkers.add(null);
            }
        }
    }

    /** Moves the map to the middle of the places. */
    public void zoomToSpan()
    {
        // Centres on the plain average of the located places at a fixed zoom of 15, e.g. places at
        // (30,120) and (32,122) centre on (31,121) however far apart they are.
        double lat = 0;
        double lng = 0;
        int n = 0;
        for (PoiInfo poi : pois())
        {
            if (poi.location != null)
            {
                lat += poi.location.latitude;
                lng += poi.location.longitude;
                n++;
            }
        }
        if (n > 0)
        {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat / n, lng / n), ZOOM));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Markers from other overlays are not in the list, so false lets the map handle them; null
        // slots never match a marker.
        int index = mMarkers.indexOf(marker);
        if (index < 0)
        {
            return false;
        }
        if (mLis != null)
        {
            mLis.click(index);
        }
        return true;
    }

    private static Bitmap markerBitmap()
    {
        // A transparent 40 by 40 bitmap with a red anti-aliased circle of radius 16 drawn at its
        // centre.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawCircle(20, 20, 16, paint);
        return bitmap;
    }
}
