// Stand-in for the Baidu map SDK: something placed on a map, with extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	Bundle extraInfo;
	int zIndex;

	public Bundle getExtraInfo() { return extraInfo; }
	public void setExtraInfo(Bundle b) { extraInfo = b; }
	public int getZIndex() { return zIndex; }
	public void setZIndex(int z) { zIndex = z; }

	public void remove() {
		if (map != null) map.removeOverlay(this);
		map = null;
	}

	public boolean isRemoved() { return map == null; }
}
