/*
 * Clears the current selection when the Baidu map itself is tapped: the selected marker gets the
 * default icon back and the shop popup view is removed. Tapping a point of interest returns false,
 * leaving it unhandled.
 */
package com.cyvirix.kubang.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class SearchResultMapClickListener implements
		OnMapClickListener {

	final SearchResultMapFragment fragment;

	SearchResultMapClickListener(SearchResultMapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		try {
			if (this.fragment.selectedMarker != null) {
				this.fragment.selectedMarker.setIcon(this.fragment.defaultMarkerIcon);
			}
			if (this.fragment.popupView != null) {
				this.fragment.mapView.removeView(this.fragment.popupView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
