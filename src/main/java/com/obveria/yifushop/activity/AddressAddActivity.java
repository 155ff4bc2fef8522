/*
 * Lets the user add a delivery address on a Baidu map screen and post it to the server. onCreate
 * builds the reverse geocoder, reads the starting coordinates from the intent, then calls
 * initView, initInfo and initLis in that order, because the later two use the views found by the
 * first. The location client fills lat/lng from each fix, and map taps reverse-geocode the tapped
 * point into an address bubble. The picker screen supplies the address text and llat/llng, and
 * send posts those together with the name and phone; on success it stores the returned id and the
 * form values in the user preferences and finishes with RESULT_OK.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

/**
 * Handles reverse-geocode results for map taps. The map-status and position-fail callbacks are
 * empty, and onGetPositoinSuccess only recenters the map.
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener ,
		BaiduLocationUtil.OnGetBaiDuPositon{
	// map 
	MapView mMapView = null;
	GeoCoder mSearch = null;
	/**
	 * Boxed so that null means no fix has arrived yet; requestLocation checks this before moving
	 * the map.
	 */
	private Double lat;
	private Double lng;
	private float mCurrentAccracy;
	private EditText name, phone, address, address_add_address_1;
	private String getConsignee, getAddress, getPhone_tel;
	private String address_id;
	private TextView location_text,address_add_text;
	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Marker icon for tapped points; it is created in initLis before the tap listener can use it.
	 */
	BitmapDescriptor bitmap;
	private RelativeLayout address_add_map;
	private int mXDirection;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private Marker marker;
	/**
	 * A detached view created in initInfo and reused as the InfoWindow content; each
	 * reverse-geocoded address replaces its text.
	 */
	Button button;
	private boolean isRequest = false;// 是否手动触发请求定位
	private boolean isFirstLoc = true;// 是否首次定位
	/**
	 * llat/llng are the coordinates that send posts, while mlat/mlng hold whichever came last, the
	 * latest fix or the latest tapped point.
	 */
	private Double llat,llng,mlat,mlng;//经纬度
	InfoWindow mInfoWindow;//详细覆盖物
	BaiduMap mBaiduMap;//地图操作类
	
	private Button request ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		 mSearch = GeoCoder.newInstance();
		 mSearch.setOnGetGeoCodeResultListener(this);

		// getDoubleExtra falls back to 0, so without these extras or a picker result send posts
		// "0.0" for both coordinates.
		llat = getIntent().getDoubleExtra("alat", 0);
		llng = getIntent().getDoubleExtra("alng", 0);

		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		((ImageView) findViewById(R.id.window_head_left_image))
				.setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.address_add_name);
		phone = (EditText) findViewById(R.id.address_add_phone);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		request = (Button) findViewById(R.id.request);
		location_text = (TextView) findViewById(R.id.location_text);
		address_add_map = (RelativeLayout) findViewById(R.id.address_add_map);
		address_add_text = (TextView) findViewById(R.id.address_add_text_ddd);
		address_add_address_1 = (EditText) findViewById(R.id.address_add_address_1);
	}
	

	private void initInfo() {
		bindExit();// 添加关闭，返回按钮
		setHeadName("添加地址");
		setHeadTextClickR(R.string.address_r_text, AddressAddActivity.this);

		request.setOnClickListener(this);// 设置刷新位置按钮的监听
		address_add_map.setOnClickListener(this);
		 // Uses the application context because this view lives inside a map InfoWindow, not the
		 // activity layout.
		 button = new Button(getApplicationContext());
		button.setText("获取中");
		button.setBackgroundResource(R.drawable.location_tips);
		// Prefills only when an address_id extra is passed, with its consignee and phone_tel extras.
		if (getIntent().getStringExtra("address_id") != null) {
			getConsignee = getIntent().getStringExtra("consignee");
			getPhone_tel = getIntent().getStringExtra("phone_tel");
			name.setText(getConsignee);
			phone.setText(getPhone_tel);
		}

	}
	private void initLis(){
		// 初始化地图
		mBaiduMap =  mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom 14 is set up front so the map does not start at its default zoom level.
		mBaiduMap.setMapStatus(
				  MapStatusUpdateFactory
				    .newMapStatus(
				      new MapStatus.Builder()
				        .zoom(14.0f)
                     .build()));
		mLocClient = new LocationClient(this.getApplicationContext());
		// Registered before initLocation starts the client at the end of this method, so the first
		// fix is not missed.
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				// Direction is mXDirection, which nothing in this class assigns, so it stays 0.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(mXDirection).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mCurrentAccracy = location.getRadius();
				mBaiduMap.setMyLocationData(locData);
				// lat/lng feed requestLocation, while mlat/mlng can be overwritten again by a
				// later map tap.
				lng = location.getLongitude();
				lat = location.getLatitude();
				mlat=location.getLatitude();
				mlng=location.getLongitude();
				// 设置自定义图标
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.map_geo);
				MyLocationConfiguration config = new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker);
				mBaiduMap.setMyLocationConfigeration(config);

				if (isFirstLoc) {
					isFirstLoc = false;
				}
			}
		});

		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		/**
		 * 地图点击事件，点击后在响应位置加个覆盖物，并显示该点的地址信息。
		 */

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			// Clearing the map removes the previous marker and info window before the new marker
			// is added. The progress dialog opened here is closed in onGetReverseGeoCodeResult.
			public boolean onMapPoiClick(MapPoi arg0) {// 地图POI点击
				mBaiduMap.clear();
				 PRogDialog.showProgressDialog(AddressAddActivity.this,
						 "正在获取中.......");
				 OverlayOptions option = new MarkerOptions()
				 .position(arg0.getPosition())
				 .icon(bitmap);
				mBaiduMap.addOverlay(option);
				
				mlat=arg0.getPosition().latitude;
				mlng=arg0.getPosition().longitude;
			

				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(arg0.getPosition()));
				return true;
			}


			// Same steps as a POI tap, for a plain point on the map.
			public void onMapClick(LatLng arg0) {
				mBaiduMap.clear();
				 PRogDialog.showProgressDialog(AddressAddActivity.this,
						 "正在获取中.......");
				OverlayOptions option = new MarkerOptions()
				.position(arg0)
				.icon(bitmap);
				mBaiduMap.addOverlay(option);
				mlat=arg0.latitude;
				mlng=arg0.longitude;

				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(arg0));

			}
		});

		initLocation();
		mBaiduMap.setOnMapStatusChangeListener(this);
	
	}
	
	
	

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度
															
		// A scan span of 0 asks the Baidu client for a single fix rather than periodic updates.
		int span = 0;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);// GPS有效时输出GPS结果
		option.setIgnoreKillProcess(true);// stop时不杀死定位服务进程
		mLocClient.setLocOption(option);
		// Started here in onCreate; onStart only restarts it when it is not already running.
		mLocClient.start();
	}

	/**
	 * The phone check counts characters only: exactly 11 passes, with no digit test. The &&
	 * short-circuits, so the name is validated only after the address field passes.
	 */
	private void send() {
		Log.d("llat", "llng:"+llng);
		if (phone.getText().toString().length() != 11) {
			ToastUtil.Show(this, "请输入正确的手机号");
		} else if (ValidateUtil
				.inNotNull(address_add_address_1, "收货地址")
				&& ValidateUtil.inNotNull(name, "收货人姓名")) {
			 PRogDialog.showProgressDialog(AddressAddActivity.this,
			 "提交中......");
			
			// Arguments are the address field, name, phone, llat/llng as strings, and the picked
			// address label; the tapped-point mlat/mlng are not sent.
			AppAction.getInstance().postAddressInsert(this, address_add_address_1.getText().toString(),
					name.getText().toString(), phone.getText().toString(),""+llat,""+llng,address_add_text.getText().toString(), new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// Reads address_id from the response object and saves it with the
							// submitted form values as the selected address.
							String address_id = FastJsonUtils.getStr(
									baseJson.getObj(), "address_id");
							ShopApplication.UserPF.saveAddressId(address_id);
							ShopApplication.UserPF.saveAddressSel(address_add_address_1.getText().toString());
							ShopApplication.UserPF.saveAddressName(name.getText().toString());
							ShopApplication.UserPF.saveAddressPhone(phone.getText().toString());
							
							ToastUtil.Show(AddressAddActivity.this, baseJson.getMessage());
							setResult(RESULT_OK);
							finish();

						}

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
						}

						@Override
						public void onFinish() {
							 // Closes the "提交中" dialog opened before the request.
							 PRogDialog.ProgressDialogDismiss();
							super.onFinish();
						}
					});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			send();

			break;
		case R.id.address_add_map:
			Intent intent = new Intent();
			intent.setClass(this, SaelectAddressActivity.class);
			// Request code 202; onActivityResult acts on the result code and does not inspect this
			// value.
			startActivityForResult(intent, 202);
			break;
		case R.id.request:
			requestLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * Animates only the map centre, keeping the current zoom.
	 */
	private void removeToLoc(double lat, double lng)
	{
		LatLng ll = new LatLng(lat,lng);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}
	/**
	 * Recenters only when the client is running and at least one fix has set lat/lng; otherwise it
	 * logs or does nothing.
	 */
	public void requestLocation() {
		// 手动定位：移动地图到当前位置
	   if(mLocClient != null && mLocClient.isStarted()) {
		   // 尚未收到定位结果时不移动地图
		   if (lat != null && lng != null) {
			   removeToLoc(lat, lng);
		   }
       } else {
           Log.d("LocSDK3", "locClient is null or not started");
       }
	}

	/**
	 * The client was already started in onCreate, so the isStarted check avoids a second start.
	 * After onStop, this check restarts it.
	 */
	protected void onStart() {
		super.onStart();
		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		
	}

	/**
	 * Stops fixes and hides the location layer while the screen is not visible.
	 */
	protected void onStop() {
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.stop();
		super.onStop();
	}

	/**
	 * MapView needs these lifecycle calls forwarded so that it can pause, resume and free its
	 * resources.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Closes the dialog the map tap opened, whether the address came or not.
		PRogDialog.ProgressDialogDismiss();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddressAddActivity.this, "抱歉，定位失败！", Toast.LENGTH_LONG)
					.show();

		}  else {
			ReverseGeoCodeResult.AddressComponent ad = result.getAddressDetail();
			// Joins the components with no separators, so for example province, city and district
			// run together as one string.
			String address = ad.province +  ad.city +  ad.district + ad.street + ad.streetNumber;   
           
			
			location_text.setText(address);
			button.setText(address);
			// The -45 y offset raises the bubble above the marker point.
			mInfoWindow = new InfoWindow(button, result.getLocation(), -45);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1001 is the only case handled; any other result leaves the fields unchanged.
		switch (resultCode) {
		case 1001:
			if (data != null) {
				Log.e("=====地址", data.getStringExtra("address"));
				Log.e("=====地址名字", data.getStringExtra("name"));
				String dizhi = data.getStringExtra("address");
				String dizhi_mingzi = data.getStringExtra("name");
				address_add_text.setText(dizhi);
				address_add_address_1.setText(dizhi_mingzi);
				// Passing the current value as the default keeps the previous coordinates when the
				// picker omits an extra.
				llat = data.getDoubleExtra("alat", llat);
				llng = data.getDoubleExtra("alng", llng);
				Log.d("123123123", "llng:"+llng);
				Log.d("123123123", "llat:"+llat);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
		
	}

	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		// The callback supplies longitude first, while removeToLoc takes latitude first, hence the
		// swapped order.
		removeToLoc( latitude, lontitude);
	}

	@Override
	public void onGetPositoinFail(BDLocation newLocation) {
		
		
	}

}
