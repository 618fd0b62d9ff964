// Stand-in for the Baidu map SDK: options of a MapView built in code.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	boolean overlooking = true, rotate = true, zoomControls = true;

	public BaiduMapOptions overlookingGesturesEnabled(boolean v) { overlooking = v; return this; }
	public BaiduMapOptions rotateGesturesEnabled(boolean v) { rotate = v; return this; }
	public BaiduMapOptions zoomControlsEnabled(boolean v) { zoomControls = v; return this; }
}
