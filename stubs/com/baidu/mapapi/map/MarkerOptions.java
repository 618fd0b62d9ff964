// Stand-in for the Baidu map SDK: what a new marker looks like.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	int zIndex;
	Bundle extraInfo;

	public MarkerOptions position(LatLng p) { position = p; return this; }
	public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
	public MarkerOptions zIndex(int z) { zIndex = z; return this; }
	public MarkerOptions extraInfo(Bundle b) { extraInfo = b; return this; }
	public LatLng getPosition() { return position; }
	public Bundle getExtraInfo() { return extraInfo; }

	Marker build() {
		Marker m = new Marker();
		m.position = position;
		m.icon = icon;
		m.zIndex = zIndex;
		m.extraInfo = extraInfo;
		return m;
	}
}
