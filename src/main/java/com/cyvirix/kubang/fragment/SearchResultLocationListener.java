/*
 * Forwards each non-null location fix from the Baidu location SDK to the map fragment's
 * updateMyLocation. Null fixes are ignored, and exceptions are reported through AppUtils.
 */
package com.cyvirix.kubang.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 百度地图 实现定位SDK监听器
 */
class SearchResultLocationListener implements BDLocationListener {

	final SearchResultMapFragment fragment;

	SearchResultLocationListener(SearchResultMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			try {
				fragment.updateMyLocation(location);
			} catch (Exception e) {
				AppUtils.reportError(fragment.getActivity(), e);
				e.printStackTrace();
			}
		}
	}
}
