// Stand-in for the Baidu map SDK: a nearby search finds the one place the location stand-in reports (system property kzhuo.location, "lat,lng", default 39.9,116.4), named by its coordinates, when it lies within the radius.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() { return new PoiSearch(); }

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

	public boolean searchNearby(PoiNearbySearchOption option) {
		final OnGetPoiSearchResultListener l = listener;
		if (l == null) return false;
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		PoiInfo place = reportedPlace();
		if (option.location == null || metres(option.location, place.location) <= option.radius) {
			found.add(place);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { l.onGetPoiResult(new PoiResult(found)); }
		});
		return true;
	}

	public void destroy() { listener = null; }

	/** The place the location stand-in reports (kzhuo.location), named (and addressed) "lat,lng" as it names it. */
	private static PoiInfo reportedPlace() {
		BDLocation loc = LocationClient.currentLocation();
		PoiInfo place = new PoiInfo();
		place.name = loc.getAddrStr();
		place.address = place.name;
		place.uid = place.name;
		place.city = "";
		place.location = new LatLng(loc.getLatitude(), loc.getLongitude());
		return place;
	}

	/** Distance on the earth's surface between two points, in metres. */
	private static double metres(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
