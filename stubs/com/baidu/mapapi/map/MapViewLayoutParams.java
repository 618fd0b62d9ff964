// Stand-in for the Baidu map SDK: layout params placing a child view at a LatLng (map mode) or a point (absolute mode).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
	public enum ELayoutMode { mapMode, absoluteMode }

	final ELayoutMode mode;
	final LatLng position;
	final Point point;
	final int xOffset, yOffset;

	MapViewLayoutParams(Builder b) {
		super(b.width, b.height);
		mode = b.mode;
		position = b.position;
		point = b.point;
		xOffset = b.xOffset;
		yOffset = b.yOffset;
	}

	public static final class Builder {
		ELayoutMode mode = ELayoutMode.absoluteMode;
		LatLng position;
		Point point;
		int width = WRAP_CONTENT, height = WRAP_CONTENT, xOffset, yOffset;

		public Builder layoutMode(ELayoutMode m) { mode = m; return this; }
		public Builder position(LatLng p) { position = p; return this; }
		public Builder point(Point p) { point = p; return this; }
		public Builder width(int w) { width = w; return this; }
		public Builder height(int h) { height = h; return this; }
		public Builder xOffset(int x) { xOffset = x; return this; }
		public Builder yOffset(int y) { yOffset = y; return this; }
		public MapViewLayoutParams build() { return new MapViewLayoutParams(this); }
	}
}
