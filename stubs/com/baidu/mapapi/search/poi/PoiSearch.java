// Stand-in for the Baidu map SDK: there is no place directory here, so a search reports an empty result.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() { return new PoiSearch(); }

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

	public boolean searchNearby(PoiNearbySearchOption option) {
		final OnGetPoiSearchResultListener l = listener;
		if (l == null) return false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { l.onGetPoiResult(new PoiResult(new ArrayList<PoiInfo>())); }
		});
		return true;
	}

	public void destroy() { listener = null; }
}
