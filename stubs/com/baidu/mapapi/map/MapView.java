// Stand-in for the Baidu map SDK: a plain view group drawing no map; children with MapViewLayoutParams sit at their point (bottom centre).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) { super(context); }

	public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

	public MapView(Context context, BaiduMapOptions options) { super(context); }

	public BaiduMap getMap() { return map; }

	public void onResume() {}
	public void onPause() {}
	public void onDestroy() { map.clear(); }

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			c.measure(getChildMeasureSpec(widthSpec, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getLayoutParams() instanceof MapViewLayoutParams) {
				MapViewLayoutParams lp = (MapViewLayoutParams) c.getLayoutParams();
				Point p = lp.mode == MapViewLayoutParams.ELayoutMode.mapMode && lp.position != null
						? map.getProjection().toScreenLocation(lp.position)
						: (lp.point != null ? lp.point : new Point(0, 0));
				int x = p.x + lp.xOffset - c.getMeasuredWidth() / 2, y = p.y + lp.yOffset - c.getMeasuredHeight();
				c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
			} else {
				c.layout(0, 0, r - l, b - t);
			}
		}
	}
}
