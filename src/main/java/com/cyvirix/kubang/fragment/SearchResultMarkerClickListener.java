/*
 * Handles taps on map markers: the previously selected marker reverts to the default icon, and the
 * tapped one gets the selected icon and becomes selectedMarker. Its shop popup is then shown, and
 * the tap is marked as consumed.
 */
package com.cyvirix.kubang.fragment;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.AppUtils;

class SearchResultMarkerClickListener implements OnMarkerClickListener {

	final SearchResultMapFragment fragment;

	SearchResultMarkerClickListener(SearchResultMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		try {
			if (fragment.selectedMarker != null) {
				fragment.selectedMarker.setIcon(fragment.defaultMarkerIcon);
			}

			marker.setIcon(fragment.selectedMarkerIcon);
			fragment.selectedMarker = marker;

			Bundle data = marker.getExtraInfo();
			// Markers must carry a TableInfo under "tableinfo" in their extra bundle; a marker
			// with no bundle throws here and the error is reported.
			TableInfo payment = (TableInfo) data.getSerializable("tableinfo");
			LatLng location = marker.getPosition();

			fragment.showShopPopup(payment, location);
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity(), e);
			e.printStackTrace();
		}
		return true;
	}
}
