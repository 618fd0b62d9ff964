/*
 * Holds the name and distance views of one place row and fills them from a PoiInfo, measuring from
 * the activity's currentLatlng.
 */
package com.cyvirix.group.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;

class PoiViewHolder {
	public PoiInfo poi;
	public TextView nameView, distanceView;
	final SelectLocActivity activity;

	public PoiViewHolder(SelectLocActivity activity, View view) {
		this.activity = activity;
		nameView = (TextView) view.findViewById(R.id.poi_name);
		distanceView = (TextView) view
				.findViewById(R.id.poi_distance);
	}

	public void bind(PoiInfo item) {
		poi = item;
		nameView.setText(poi.name);
		double distance = DistanceUtil.getDistance(activity.currentLatlng,
				poi.location);
		// DistanceUtil gives metres, and the text shows kilometres to two decimals with at least
		// one integer digit: 2500 m becomes 2.50 km and 350 m becomes 0.35 km.
		DecimalFormat distanceFormat = new DecimalFormat("###0.00");
		String distanceText = "距你" + distanceFormat.format(distance / 1000) + "km";
		distanceView.setText(distanceText);
	}
}
