// Stand-in for the Baidu map SDK: maps between LatLng and view pixels (flat projection around the map centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) { this.map = map; }

	private double pixelsPerDegree() { return 256 * Math.pow(2, map.zoom) / 360.0; }

	public Point toScreenLocation(LatLng ll) {
		double s = pixelsPerDegree();
		int x = (int) Math.round(map.view.getWidth() / 2.0 + (ll.longitude - map.center.longitude) * s);
		int y = (int) Math.round(map.view.getHeight() / 2.0 - (ll.latitude - map.center.latitude) * s);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point p) {
		double s = pixelsPerDegree();
		return new LatLng(map.center.latitude - (p.y - map.view.getHeight() / 2.0) / s,
				map.center.longitude + (p.x - map.view.getWidth() / 2.0) / s);
	}
}
