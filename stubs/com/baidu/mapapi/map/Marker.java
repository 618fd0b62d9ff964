// Stand-in for the Baidu map SDK: a marker with position and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;

	public LatLng getPosition() { return position; }
	public void setPosition(LatLng p) { position = p; }
	public BitmapDescriptor getIcon() { return icon; }
	public void setIcon(BitmapDescriptor i) { icon = i; }
}
