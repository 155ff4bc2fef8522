/*
 * Map-based address picker built on the Baidu map, location and search SDKs. The location client
 * reports the device position; the first fix recenters the map through removeToLoc, which sets ll
 * and runs search. Every finished map move takes the centre of the visible bounds into alat/alng
 * and ll and searches again. With classify_state left at 0, search does a reverse geocode, and
 * onGetReverseGeoCodeResult fills the list. The confirm button runs a keyword search around ll;
 * the anonymous listener set in onCreate receives it and moves the map to the first hit. Tapping a
 * row returns that place's name, its address and the current map centre with result code 1001.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.yifushop.R;
import com.obveria.yifushop.adapter.SelectAddressAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class SaelectAddressActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapTouchListener, OnGetPoiSearchResultListener {
    BitmapDescriptor bitmap;
    BaiduMap mBaiduMap;
    MapView mMapView = null;
    GeoCoder mSearch = null;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private Button request;
    private float mCurrentAccracy;
    private int mXDirection;
    private double alat, alng;
    /**
     * Static, so shared by every instance of this activity; written only from the first hit of a
     * keyword search.
     */
    private static Double mlat, mlng;
    /**
     * Both flags are read by the location listener; isFirstLoc limits the automatic recenter to
     * the first fix received.
     */
    private boolean isRequest = false;// 是否手动触发请求定位
    private boolean isFirstLoc = true;// 是否首次定位
    private Double lat, lng;
    private ListView selectList;
    private Marker marker;
    InfoWindow mInfoWindow;
    private Context context = this;
    private RelativeLayout address_add_map;
    private List<PoiInfo> addressEntities = new ArrayList<PoiInfo>();
    /**
     * Selects the search branch in search(); this class never changes it from 0.
     */
    private int classify_state = 0;
    private View classify_all_view, classify_community_view,
            classify_office_building_view, classify_school_view;
    private TextView select_address_map_confirm;
    private SelectAddressAdapter selectAdapter;
    private EditText select_address_map_edit;
    /**
     * The most recent search centre; the confirm button's keyword search uses it as its location.
     */
    private LatLng ll;
    PoiSearch mPoiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_map);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        // This anonymous listener, not the activity's own onGetPoiResult, receives mPoiSearch
        // results. It recenters on the first hit, and any failure such as an empty result list is
        // caught and ignored.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiDetailResult(PoiDetailResult arg0) {

            }

            @Override
            public void onGetPoiResult(PoiResult arg0) {
                try {
                    mlat = arg0.getAllPoi().get(0).location.latitude;
                    mlng = arg0.getAllPoi().get(0).location.longitude;

                    Log.d("llll", "alat:" + alat);
                    Log.d("llll", "alng:" + alng);
                    removeToLoc(mlat, mlng);

                } catch (Exception e) {
                    return;
                }


            }
        });


        initView();
        initInfo();
        initLis();

    }

    private void initInfo() {
        // bindExit is inherited from BaseActivity; the list's row clicks are handled by
        // onItemClick.
        bindExit();
        selectList.setOnItemClickListener(this);
    }

    private void initView() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        // hideZoomView also assigns mBaiduMap, which initLis assigns again from the same map view.
        selectList = (ListView) findViewById(R.id.select_address_map_listView);
        hideZoomView(mMapView);

        select_address_map_edit = (EditText) findViewById(R.id.select_address_map_edit);
        select_address_map_confirm = (TextView) findViewById(R.id.select_address_map_confirm);
        select_address_map_confirm.setOnClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent i = new Intent();
        // The name goes into the "address" extra and the address into "name". alat and alng are
        // the last map centre from onMapStatusChangeFinish, not the tapped place's own
        // coordinates.
        i.putExtra("address", addressEntities.get(arg2).name);
        i.putExtra("name", addressEntities.get(arg2).address);
        Log.d("123123", "a:" + alat);
        i.putExtra("alat", alat);
        i.putExtra("alng", alng);
        setResult(1001, i);
        finish();

    }

    /**
     * 隐藏地图上的缩放控件
     *
     * @param mapView
     */
    private void hideZoomView(MapView mapView) {
        mBaiduMap = mapView.getMap();
        int count = mapView.getChildCount();
        View zoom = null;
        // Walks the map view's children and keeps the first ZoomControls, which is then hidden.
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);

            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }

        }
        zoom.setVisibility(View.GONE);

    }

    private void initLis() {

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);

        // Pinch zoom is turned off, so the map stays at the zoom level 15 set just below unless
        // changed in code.
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不在处理新接收的位置

                if (location == null || mMapView == null)
                    return;
                // The blue location dot is drawn from this fix: its radius gives the accuracy
                // circle and mXDirection gives the heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()).direction(mXDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);
                // Kept as the last known position so requestLocation can recenter without waiting
                // for a new fix.
                lng = location.getLongitude();
                lat = location.getLatitude();
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.map_geo);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
                // 首次定位
                if (isFirstLoc) {
                    // Cleared before recentering, so later fixes, such as one after a restart in
                    // onStart, update the dot but don't move the map.
                    isFirstLoc = false;
                    removeToLoc(lat, lng);
                }

                PRogDialog.ProgressDialogDismiss();
            }
        });

        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        // 配置定位SDK参数
        initLocation();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates match the Baidu map, so fixes can be drawn without conversion.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add_map:
                Intent intent = new Intent();
                intent.setClass(this, SaelectAddressActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.request:
                requestLocation();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.select_address_map_confirm:
                // Searches for the typed keyword within 5000 m of ll, up to 50 results. The
                // anonymous listener from onCreate gets the result.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(select_address_map_edit.getText().toString().trim()).location(ll).pageCapacity(50).radius(5000).pageNum(1));
                break;
        }
    }

    private void removeToLoc(double lat, double lng) {
        // ll is stored as well as used, so later confirm searches centre on this point.
        ll = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        PRogDialog.showProgressDialog(this, "正在获取中......");
        search(ll, classify_state);
        PRogDialog.ProgressDialogDismiss();
    }

    /**
     * 手动请求定位
     */
    public void requestLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            // Uses lat/lng from the last fix received by the listener.
            removeToLoc(lat, lng);

        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The location client is stopped in onStop, so returning to the screen starts it again and
        // asks for a new fix.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle calls are forwarded from the matching activity callbacks.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        Log.d("SaelectAddressActivity", "result:" + result);
        // A null result or any SDK error only shows a toast; the list keeps its previous contents.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(SaelectAddressActivity.this, "抱歉，定位失败！",
                    Toast.LENGTH_LONG).show();
        } else {
            // The nearby places of the reverse-geocoded point replace the list. A null list leaves
            // the old adapter in place.
            addressEntities = result.getPoiList();

            if (addressEntities != null) {
                selectAdapter = new SelectAddressAdapter(context,
                        addressEntities);
                selectList.setAdapter(selectAdapter);
            }
            PRogDialog.ProgressDialogDismiss();
        }

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        PRogDialog.showProgressDialog(this, "正在获取中.......");
        // The centre is the midpoint of the visible bounds: with southwest latitude 30.0 and
        // northeast 30.2, lat becomes 30.1; longitude is computed the same way.
        double lat = (arg0.bound.southwest.latitude + arg0.bound.northeast.latitude) / 2;
        double lng = (arg0.bound.southwest.longitude + arg0.bound.northeast.longitude) / 2;
        // Stored so onItemClick can return the centre the user settled on.
        alat = lat;
        alng = lng;
        Log.d("hhh", "alat:" + alat);
        Log.d("hhh", "alng:" + alng);
        ll = new LatLng(lat, lng);
        search(ll, classify_state);
        PRogDialog.ProgressDialogDismiss();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    @Override
    public void onTouch(MotionEvent arg0) {
        double lat = arg0.getX();
        double lng = arg0.getY();
        ll = new LatLng(lat, lng);
        PRogDialog.showProgressDialog(this, "正在获取中......");
        search(ll, classify_state);
        PRogDialog.ProgressDialogDismiss();
    }

    private void cleanColor() {
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Any previous list is emptied first, so a failed search shows the toast over an empty
        // list.
        if (addressEntities != null) {
            addressEntities.clear();
        }
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(SaelectAddressActivity.this, "定位失败或该定位地区无信息",
                    Toast.LENGTH_LONG).show();

        } else {

            addressEntities = poiResult.getAllPoi();
            if (addressEntities != null) {
                selectAdapter = new SelectAddressAdapter(context,
                        addressEntities);
                selectList.setAdapter(selectAdapter);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    private void search(LatLng ll, int classify_state) {
        // Each nonzero state runs a keyword search within 5000 m, up to 50 results, for office
        // buildings, residential communities or schools respectively.
        switch (classify_state) {
            case 0:
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                break;
            case 1:
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword("写字楼").location(ll).pageCapacity(50).radius(5000).pageNum(1));
                break;
            case 2:
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword("小区").location(ll).pageCapacity(50).radius(5000).pageNum(1));

                break;
            case 3:
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword("学校").location(ll).pageCapacity(50).radius(5000).pageNum(1));
                break;
        }

    }
}
