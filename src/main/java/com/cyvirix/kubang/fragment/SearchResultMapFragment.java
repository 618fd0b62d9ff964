/*
 * Shows shop search results on a Baidu map. onCreateView builds the views and a programmatic
 * MapView, centres the map, starts periodic locating and adds one marker per shop, in that order.
 * A single shop gets the selected icon, the map centre and a delayed popup; several shops get
 * default icons. Each marker carries its TableInfo in an extra bundle under "tableinfo". The
 * lifecycle methods forward pause, resume and destroy to the MapView and LocationClient, and the
 * marker icons are recycled when the view is destroyed.
 */
package com.cyvirix.kubang.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.SearchResultMapActivity;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.views.DrawableCenterTextView;
import com.cyvirix.kubang.views.ShopMapPopupView;
import com.cyvirix.kubang.views.TopbarView;

import java.util.List;

/**
 * 显示店铺搜索结果的地图
 */
public class SearchResultMapFragment extends BaseFrament implements View.OnClickListener{
	private TopbarView topBar;
	MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	BitmapDescriptor defaultMarkerIcon;
	BitmapDescriptor selectedMarkerIcon;
	/**POP弹出显示店铺信息*/
	ShopMapPopupView popupView;
	DrawableCenterTextView backButton;
	/**附近店铺列表*/
	private String nearShopListView;
	
	Marker selectedMarker;
	/**通过这个fragment访问的用户指定店铺列表*/
	private List<TableInfo> tableList;
	SearchResultMapActivity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.search_result_map_fragment, container, false);
		// The order matters: initViews creates mapView and reads the shop list, initMap sets
		// baiduMap, and addMarkers needs both. One failure skips every later step, but the view is
		// still returned.
		try{
			initViews(view);
			initMap();
			startLocating();
			addMarkers();
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		return view;
	}

	private void initViews(View view){
		// The host must be a SearchResultMapActivity; any other host throws ClassCastException,
		// which is caught in onCreateView.
		activity = (SearchResultMapActivity) getActivity();
		topBar = (TopbarView) view.findViewById(R.id.topbar);
		topBar.setBackButton("返回", new SearchResultMapClickCallback(this));
		
		tableList = activity.getTableList();
		nearShopListView = activity.getNearShopListView();
		
		// With exactly one shop, the back button label becomes that shop's providerName and is
		// given a null callback.
		if(tableList != null && tableList.size() == 1){
			topBar.setBackButton(tableList.get(0).providerName, null);
		}
		
		backButton = (DrawableCenterTextView)view.findViewById(R.id.btn_map_back);
		// INVISIBLE hides the map back button but keeps its space. Otherwise
		// SearchResultMapShowRunnable is posted to run 600 ms later.
		if(nearShopListView == null){
			backButton.setVisibility(View.INVISIBLE);
		}else{
			backButton.postDelayed(new SearchResultMapShowRunnable(this), 600);
		}
		backButton.setOnClickListener(this);
		
		//初始化地图
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		// Overlooking, rotation and zoom controls are switched off before the MapView is built,
		// since the options apply at construction.
		mapOptions.overlookingGesturesEnabled(false);//禁用俯视
		mapOptions.rotateGesturesEnabled(false);
		mapOptions.zoomControlsEnabled(false);
		mapView = new MapView(activity, mapOptions);
		FrameLayout mapRootLayout = (FrameLayout) view.findViewById(R.id.id_map_root_layout);
		mapRootLayout.addView(mapView);
	}
	/**
	 * 对地图进行初始化设置
	 */
	public void initMap(){
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// x is longitude and y is latitude, as the LatLng(yPos, xPos) order below shows. An
		// unparsable value throws and aborts setup in onCreateView.
		double xPos = Double.parseDouble(activity.getxPos());
		double yPos = Double.parseDouble(activity.getyPos());
		// A single shop overrides the activity's coordinates, so both the map and the location dot
		// centre on that shop.
		if(tableList != null && tableList.size() == 1){
			xPos = Double.parseDouble(tableList.get(0).getXpos());
			yPos = Double.parseDouble(tableList.get(0).getYpos());
		}
		// Seeds the location dot with these coordinates and a fixed direction of 100 until
		// updateMyLocation receives a real fix.
		MyLocationData locationData = new MyLocationData.Builder().direction(100.0f)  
	            .latitude(yPos)
	            .longitude(xPos)
	            .build();
		baiduMap.setMyLocationData(locationData);
		baiduMap.setMyLocationEnabled(true);
		
		// Centres on the point at zoom level 18.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(yPos,xPos), 18f);
		baiduMap.setMapStatus(mapStatusUpdate);
	}
	
	private void loadMarkerIcons(){
		try{
			// Tries the downloaded icons first. A throw or a null result falls back to the bundled
			// drawables below, so both icons are always set.
			defaultMarkerIcon = BitmapDescriptorFactory.fromPath(StorageUtils.getDownloadFilePath(StorageUtils.withKzhuoSuffix("providerDefault.png")));
			selectedMarkerIcon = BitmapDescriptorFactory.fromPath(StorageUtils.getDownloadFilePath(StorageUtils.withKzhuoSuffix("providerSelected.png")));
		}catch(Exception e){
			e.printStackTrace();
		}
		if(defaultMarkerIcon == null)
			defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.provider_default);
		if(selectedMarkerIcon == null)
			selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.provider_selected);
	}
	
	/**
	 * 添加在地图上的自定义覆盖物
	 * 显示搜寻结果的店铺
	 */
	public void addMarkers(){
		loadMarkerIcons();
		//定义Maker坐标点
		//要添加们的marker 如果选中，则使用选中样式
		baiduMap.setOnMapClickListener(new SearchResultMapClickListener(this));
		//点击事件监听
		baiduMap.setOnMarkerClickListener(new SearchResultMarkerClickListener(this));
		if(tableList != null && tableList.size() == 1){
			final TableInfo tableInfo = tableList.get(0);
			double xPos;
			double yPos;
			try {
				// The single-shop marker uses the selected icon and is followed by
				// MarkerInfoRunnable, posted 400 ms later with the shop and its position.
				xPos = Double.parseDouble(tableInfo.xpos);
				yPos = Double.parseDouble(tableInfo.ypos);
				final LatLng latlng = new LatLng(yPos,xPos);
				MarkerOptions markerOptions = new MarkerOptions().position(latlng)
							.icon(selectedMarkerIcon)//设置Marker图标 
							.zIndex(10);//设置Marker的层级 
					Bundle bundle = new Bundle(1);
					bundle.putSerializable("tableinfo", tableInfo);
					{
						//在地图上添加Marker 
						Marker acMarker = (Marker) baiduMap.addOverlay(markerOptions);
						acMarker.setExtraInfo(bundle);
					}
					mapView.postDelayed(new MarkerInfoRunnable(this, tableInfo, latlng), 400);
			} catch (NumberFormatException e) {
				AppUtils.reportError(getActivity(), e);
				e.printStackTrace();
			}
		}else if(tableList != null){
			//显示所有店铺
			for(TableInfo tableInfo : tableList){
				double xPos;
				double yPos;
				try {
					xPos = Double.parseDouble(tableInfo.xpos);
					yPos = Double.parseDouble(tableInfo.ypos);
					LatLng latlng = new LatLng(yPos,xPos);
					MarkerOptions markerOptions = new MarkerOptions().position(latlng)
							.icon(defaultMarkerIcon)//设置Marker图标 
							.zIndex(10);//设置Marker的层级 
					Bundle bundle = new Bundle(1);
					bundle.putSerializable("tableinfo", tableInfo);
					//在地图上添加Marker 
					Marker acMarker = (Marker) baiduMap.addOverlay(markerOptions);
					acMarker.setExtraInfo(bundle);
				} catch (NumberFormatException e) {
					AppUtils.reportError(getActivity(), e);
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * 显示一个店铺信息的弹出框
	 * @param tableInfo 店铺信息
	 * @param latlng 店铺的位置信息
	 */
	void showShopPopup(TableInfo tableInfo, LatLng latlng){
			//如果已经存在popup 则删除后重新显示
			if(popupView != null){
				// The previous popup is removed first, so at most one popup is on the map.
				mapView.removeView(popupView);
			}
			popupView = (ShopMapPopupView) View.inflate(getActivity(), R.layout.shop_map_popup, null);
			popupView.bind(tableInfo, false);
			/*popup展示的位置的LatLng*/
			Point pt = baiduMap.getProjection().toScreenLocation(latlng); 
            // Moves the anchor up by the popup height on screen and converts it back to a map
            // position. For example, a marker at screen y 500 with a height of 120 gives an anchor
            // at y 380, placing the popup above the marker; mapMode keeps it tied to that position
            // as the map moves.
            pt.y -= (int) getResources().getDimension(R.dimen.shop_map_popup_height);
            // 设置Point到LatLng的转换 
            LatLng llInfo = baiduMap.getProjection().fromScreenLocation(pt);
             // 设置layout的显示项参数 
            MapViewLayoutParams mlp = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode) 
                    .width(MapViewLayoutParams.WRAP_CONTENT) 
                    .height(MapViewLayoutParams.WRAP_CONTENT) 
                    .position(llInfo) 
                    .build(); 
            // 将layout添加到mapView中 
            mapView.addView(popupView, mlp);
	}
	
	@Override
	public void onDestroyView() {
		try{
		if (mapView != null) {
			// The client is also nulled here, so onResume cannot restart it after the view is
			// gone.
			mapView.onDestroy();
		}
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		// Icons are recycled outside the try, so they are released even if the map teardown
		// throws.
		if(defaultMarkerIcon != null){
			defaultMarkerIcon.recycle();
		}
		if(selectedMarkerIcon != null){
			selectedMarkerIcon.recycle();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		try{
			// Locating stops here and is started again in onResume.
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
			// The MapView must get its onPause alongside the fragment's.
			mapView.onPause();
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		try{
			if (mapView != null) {
				mapView.onResume();
			}
			// Restarts the client that onPause stopped; a null client after onDestroyView is
			// skipped.
			if (locationClient != null && !locationClient.isStarted()) {
				locationClient.start();
			}
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_map_back:
			// Finishes the whole activity rather than popping the fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	public void startLocating(){
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(new SearchResultLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		// Requests GPS, an address and bd09ll coordinates, which match the Baidu map. A scan span
		// of 1000*60 = 60,000 ms asks for a fix once a minute.
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000*60);
		locationClient.setLocOption(option);
		locationClient.start();
		// An immediate fix is requested only when start succeeded, so the first update does not
		// wait a full minute.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}
	
	public void updateMyLocation(BDLocation location){
		// Replaces only the location dot with the new fix and the same fixed direction; the map
		// centre is not moved.
		MyLocationData locationData = new MyLocationData.Builder().direction(100.0f)  
           .latitude(location.getLatitude())
           .longitude(location.getLongitude())
           .build();
	   baiduMap.setMyLocationData(locationData);
	}
}
