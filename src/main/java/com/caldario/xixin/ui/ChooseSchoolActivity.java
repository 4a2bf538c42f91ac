/*
 * Lets the user pick a school on a Baidu map and save it to their profile. init wires up the map,
 * a PoiSearch with poiListener and one reusable PoiNearbySearchOption, then initLocation starts
 * positioning. A location fix centers the map and runs a nearby search for the school keyword.
 * Results replace mPioList, which backs both the ListView adapter and the result markers, so a row
 * or a marker picks the same entry through selPoi. The next button sends the picked school through
 * StudyMateDao and, on success, updates the cached user and opens class selection; the skip button
 * opens class selection without saving.
 */
package com.caldario.xixin.ui;

import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.ChooseSchoolAdapter;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.widget.MyPoiOverlay;
import com.caldario.xixinbase.bean.StudymateSchool;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
public class ChooseSchoolActivity extends BaseActivity {

    private final static int UPDATE_TIME = 100000;
    private LatLng mCurrentLatLng;
    private LocationClient mLocationClient;
    private MapView mMapView;
    private ListView mListView;
    private EditText mEditText;
    private Button mBtnSearch;
    private BaiduMap mBaiduMap;
    /**
     * Selected school; stays null until selPoi runs, and doNetRequest does nothing while it is
     * null.
     */
    private PoiInfo curPoiInfo;
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Marker for the selected school; selPoi replaces it each time, so it places at most one
     * selection marker.
     */
    private Overlay curOverlay;
    private PoiSearch mPoiSearch;
    /**
     * Shared by every search: the search button overwrites its keyword with the typed text, and
     * each location fix resets the keyword to school and sets the search center.
     */
    private PoiNearbySearchOption mNearbySearchOption;
    private ChooseSchoolAdapter mAdapter;
    /**
     * Holds the latest search results in the order they were returned; list positions and marker
     * indices both index into it, so it must stay in step with the overlay.
     */
    private List<PoiInfo> mPioList = new ArrayList<>();
    private MyPoiOverlay myPoiOverlay;

    @Override
    protected int setView() {
        return R.layout.activity_choose_school;
    }

    @Override
    protected void findViews() {
        mMapView = (MapView) findViewById(R.id.choose_school_map);
        mEditText = (EditText) findViewById(R.id.choose_school_edit);
        mListView = (ListView) findViewById(R.id.choose_school_list);
        mBtnSearch = (Button) findViewById(R.id.choose_school_search);
    }

    @Override
    protected void initEvent() {

        // Searches around whatever center the option last received from a location fix, using the
        // typed text as the keyword; an empty box still sends a search.
        findViewById(R.id.choose_school_search).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                mNearbySearchOption.keyword(mEditText.getText().toString());
                mPoiSearch.searchNearby(mNearbySearchOption);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mPioList because the adapter was built on that
                // same list.
                selPoi(mPioList.get(position));
            }
        });

        findViewById(R.id.choose_school_next).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                doNetRequest();
            }
        });
        // Tapping the edit box animates the search button open; picking a school hides it again.
        mEditText.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                showBtnSearch();
            }
        });

        // Skip: opens class selection for the current user without saving a school, then closes
        // this screen.
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                XiXinJumpActivityManager.jumpToChooseClass(ChooseSchoolActivity.this, R.string.space, getUserInfo());
                finish();
            }
        });

    }

    @Override
    protected void init() {
        setTitleText(R.string.choose_school);
        setTitlebarType(6);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Search results arrive through poiListener, which is registered here before any
        // searchNearby call can happen.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mNearbySearchOption = new PoiNearbySearchOption();
        // Nearest schools come first, and the 50000 radius bounds the nearby search.
        mNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        mNearbySearchOption.keyword(getString(R.string.school));
        mNearbySearchOption.radius(50000);
        mAdapter = new ChooseSchoolAdapter(this, mPioList);
        mListView.setAdapter(mAdapter);

        // Decoded once here and reused for every selection marker.
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ico_dw));
        // Positioning starts last, after the search objects exist, because a fix triggers a search
        // right away.
        initLocation();
        setRightBtnText(R.string.jump);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume, pause and destroy calls so it can manage its own
        // rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client is stopped only when initLocation created and started it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // Null and not-found results leave the list and the map as they were; any error other
            // than NO_ERROR is also ignored.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                return;
            } else {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Clearing the map drops the previous result markers and the selection marker
                    // before the new overlay is drawn.
                    mBaiduMap.clear();
                    myPoiOverlay = new MyPoiOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(myPoiOverlay);
                    myPoiOverlay.setLis(new MyPoiOverlay.ClickLis() {
                        @Override
                        public void click(int index) {
                            // The overlay index follows result.getAllPoi order, which is the same
                            // order copied into mPioList below.
                            selPoi(mPioList.get(index));
                        }
                    });
                    myPoiOverlay.setData(result);
                    myPoiOverlay.addToMap();
                    myPoiOverlay.zoomToSpan();
                    List<PoiInfo> list = result.getAllPoi();
                    // Replacing the contents rather than the list object keeps the adapter bound
                    // to mPioList.
                    mPioList.clear();
                    mPioList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            CWLog.d("zk", "onGetPoiDetailResult=" + result);
        }
    };

    public void initLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll requests coordinates in the system the Baidu map draws in, so fixes go to the map
        // and the search unchanged.
        option.setCoorType("bd09ll");
        option.setProdName("LocationDemo");
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A non-null fix centers the map, becomes the search center with the keyword reset
                // to school, and triggers a fresh nearby search.
                if (bdLocation != null) {
                    CWLog.i("location", bdLocation.toString());
                    positionByLocation(bdLocation);
                    if (bdLocation.getAddrStr() == null) {
                        bdLocation.setAddrStr("");
                    }
                    mCurrentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    mNearbySearchOption.location(mCurrentLatLng);
                    mNearbySearchOption.keyword(getString(R.string.school));
                    mPoiSearch.searchNearby(mNearbySearchOption);
                    mBaiduMap.setMyLocationEnabled(false);
                }
            }
        });
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * 定位到屏幕中心
     */
    private void positionByLocation(final BDLocation bdLocation) {
        // Accuracy and direction are fixed at 0, so only the position of the location marker comes
        // from the fix.
        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        CWLog.i("location", String.valueOf(bdLocation.getLatitude()));
        CWLog.i("location", String.valueOf(bdLocation.getLongitude()));
        mBaiduMap.setMyLocationData(locData);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
        showInScreenCenter(bdLocation);
    }

    /**
     * 将地图中心移至定位位置
     */
    public void showInScreenCenter(BDLocation bdLocation) {
        // Animates the camera to the fix at zoom level 15.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 15);
        mBaiduMap.animateMapStatus(update);
    }

    private void selPoi(PoiInfo poi) {
        // Hides the search button, remembers the selection, highlights the row, then replaces the
        // marker.
        hideBtnSearch();
        curPoiInfo = poi;
        mAdapter.setSelectPoi(poi);
        mAdapter.notifyDataSetChanged();
        // Removing the previous marker keeps a single selection marker on the map.
        if (curOverlay != null) {
            curOverlay.remove();
        }
        // The marker sits at zIndex 9 with the preloaded icon; it is draggable, but doNetRequest
        // sends the stored curPoiInfo location.
        OverlayOptions options = new MarkerOptions().position(poi.location).icon(bitmapDescriptor).zIndex(9).draggable(true);
        curOverlay = mBaiduMap.addOverlay(options);
    }

    private void showBtnSearch() {
        // A width of 0 means hidden, and other non-positive values such as WRAP_CONTENT (-2) or
        // MATCH_PARENT (-1) also count as not open, so the button animates from 0 up to the pixel
        // width that DeviceUtils.dip2px(70) returns.
        if (mBtnSearch.getLayoutParams().width <= 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DeviceUtils.dip2px(70));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = mBtnSearch.getLayoutParams();
                    // Each frame writes the animated width and reapplies the params so the layout
                    // updates.
                    params.width = (Integer) animation.getAnimatedValue();
                    mBtnSearch.setLayoutParams(params);
                }
            });
            valueAnimator.start();
        }
    }

    private void hideBtnSearch() {
        // Any width other than 0 starts a collapse from the full dip2px(70) value, not from the
        // current width; for example, widths of -2 and 40px both animate from dip2px(70) down to
        // 0.
        if (mBtnSearch.getLayoutParams().width != 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(DeviceUtils.dip2px(70), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = mBtnSearch.getLayoutParams();
                    params.width = (Integer) animation.getAnimatedValue();
                    mBtnSearch.setLayoutParams(params);
                }
            });
            valueAnimator.start();
        }
    }

    private void doNetRequest() {
        if (curPoiInfo != null) {
            // Longitude is sent before latitude, together with the current user's id.
            StudyMateDao.getInstance().modifySchool(curPoiInfo.name, curPoiInfo.location.longitude, curPoiInfo.location.latitude, getUserInfo().getUserId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        // The cached user is stored again with the picked school attached.
                        UserInfo userInfo = getUserInfo();
                        StudymateSchool schoolInfo = new StudymateSchool();
                        schoolInfo.setName(curPoiInfo.name);
                        // The coordinate array is ordered longitude then latitude, matching the
                        // request above.
                        schoolInfo.setCoordinate(new double[]{curPoiInfo.location.longitude, curPoiInfo.location.latitude});
                        userInfo.setSchool(schoolInfo);
                        // 更新一下缓存
                        getXiXinApplication().setUserInfoStore(userInfo);
                        // The user is fetched again after the cache is stored, then handed to
                        // class selection.
                        XiXinJumpActivityManager.jumpToChooseClass(ChooseSchoolActivity.this, R.string.space, getUserInfo());
                        finish();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        // A failure falls through to the base callback, and the screen stays open
                        // for another try.
                        super.failed(errCode, data);
                    }
                });
        }
    }

}
