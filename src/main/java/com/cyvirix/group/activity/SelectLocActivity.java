/*
 * Picks a group location on a Baidu map. The map starts at the location saved in AppPrefs, and a
 * nearby POI search runs from there. PoiSearchListener, built with this activity, receives the
 * search results. The search button repeats the search with the typed keyword around
 * currentLatlng. Tapping a result returns its name and coordinates with RESULT_OK. A location
 * broadcast receiver is registered during setup and removed in onDestroy.
 */
package com.cyvirix.group.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 用于群组地址的选择
 * 
 *
 */
public class SelectLocActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText searchInputV; 
	private ImageView searchBtnV;
	private MapView mapView; 
	private BaiduMap baiduMap;
	PoiListAdapter poiAdapter;
	ListView addListView;
	private PoiSearch poiSearch;
	/**
	 * Created during field initialization, before onCreate runs, and attached to poiSearch in
	 * initView.
	 */
	private OnGetPoiSearchResultListener poiListener =new PoiSearchListener(this);
	private LocationService locClient;
	/**
	 * Centre of every nearby search; it starts at the saved location and becomes the tapped
	 * result's point.
	 */
	LatLng currentLatlng;
	/**
	 * 当前选中的地址名称
	 */
	private String currentAddrName; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_loc);
		initView();
		super.onCreate(savedInstanceState);
	}
	private void initView() {
		// Registered first during setup; onDestroy unregisters it only when it has been set.
		initReceiver();
		TopbarView topbarView = (TopbarView) findViewById(R.id.loc_topbar);
		topbarView.setTitle("选择群组地点\t", null);
		topbarView.setLeftVisibility(View.VISIBLE, this);
		searchInputV = (EditText) findViewById(R.id.add_loc_et_name);
		searchBtnV = (ImageView) findViewById(R.id.add_loc_btn_commit);
		searchBtnV.setOnClickListener(this);
		addListView = (ListView) findViewById(R.id.add_loc_lv_address_list);
		addListView.setOnItemClickListener(this);
		mapView = (MapView) findViewById(R.id.add_loc_map_id);
		locClient = new LocationService(this);
		locClient.requestLocation();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Failures while setting up the map are only printed. If the saved coordinates are missing
		// or are not numbers, parseDouble throws, and the map position, currentLatlng and the
		// first search are all skipped.
		try {
			initMapController();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private BroadcastReceiver receiver;
	private void initReceiver() {
		receiver = new LocationReceiver(this);
		IntentFilter filter = new IntentFilter("com.cyvirix.kubang.location");
		registerReceiver(receiver, filter);
	}
	
	public void initMapController() {
		int childCount;
		View zoom = null;
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// Saved X is the longitude and Y is the latitude, both stored as strings.
		double startLongitude= Double.parseDouble(AppPrefs.getLocationX());
		double startLatitude= Double.parseDouble(AppPrefs.getLocationY());
		
		// 构造定位数据,显示自己的位置
		MyLocationData locData = new MyLocationData.Builder()
			.direction(100)
			.latitude(startLatitude)
			.longitude(startLongitude)
			.build();
		// 设置定位数据
		baiduMap.setMyLocationData(locData);
		baiduMap.setMyLocationEnabled(true);
		
		currentLatlng = new LatLng(startLatitude, startLongitude);
		currentAddrName = AppPrefs.getLocationAddr();
		//将地图移到当前位置
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatlng, 18.0f);
		baiduMap.setMapStatus(statusUpdate);
		
		// 隐藏缩放控件
		childCount = mapView.getChildCount(); 
		for (int i = 0; i < childCount; i++) {
			View view = mapView.getChildAt(i); 
			if (view instanceof ZoomControls) {
				zoom = view;
				break;
			}
		}
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}
		// The first search uses a fixed keyword, food, so results are requested before the user
		// types anything.
		startPoiSearch("美食", currentLatlng);
		showProgressDialog("加载周边信息中", null);
	}
	
	
	private void startPoiSearch(String key, LatLng location) {
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		// Results are limited to a 200 metre radius around the given point.
		poiNearbySearchOption.keyword(key).location(location).radius(200);
		poiSearch.searchNearby(poiNearbySearchOption);
	}
	@Override
	protected void onResume() {
		// Baidu's MapView needs the activity's resume, pause and destroy calls forwarded to it.
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
		AnalyticsHelper.pageStart("page_selectGLoc");
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
		AnalyticsHelper.pageEnd("page_selectGLoc");
	}
	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_back_left:
				finish();
				break;
				
			case R.id.add_loc_btn_commit:
				String key = searchInputV.getText().toString();
				// An empty keyword shows a toast and returns before the progress dialog and the
				// search.
				if (TextUtils.isEmpty(key)) {
					ToastUtils.showToast("请输入搜索内容");
					return;
				}
				AppUtils.hideSoftInput(this);
				showProgressDialog("搜索中", null);
				startPoiSearch(key, currentLatlng);
				break;
	
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions map straight to adapter items because this list has no header view.
			PoiInfo item = poiAdapter.getItem(position);
			if (item != null) {
				currentLatlng = item.location;
				currentAddrName = item.name;
				Intent intent = new Intent();
				intent.putExtra("addrName", currentAddrName);
				// Callers must read the extras "addrName" and "loction" with exactly this
				// spelling.
				intent.putExtra("loction", currentLatlng);
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
