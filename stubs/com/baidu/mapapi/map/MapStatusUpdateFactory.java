// Stand-in for the Baidu map SDK: builds MapStatusUpdates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng target) { return new MapStatusUpdate(target, Float.NaN); }
	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) { return new MapStatusUpdate(target, zoom); }
	public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, zoom); }
}
