// Stand-in for the location module's map picker: answers at once with the place given by system property kzhuo.location ("lat,lng", default 39.9,116.4) as extras currLat, currLon, currLoc, result code 0 as its callers read it.
package com.yunying.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		double lat = 39.9, lng = 116.4;
		String p = System.getProperty("kzhuo.location");
		if (p != null) {
			try {
				String[] s = p.split(",");
				lat = Double.parseDouble(s[0].trim());
				lng = Double.parseDouble(s[1].trim());
			} catch (RuntimeException e) {
				// keeps the default
			}
		}
		Intent data = new Intent();
		data.putExtra("currLat", lat);
		data.putExtra("currLon", lng);
		data.putExtra("currLoc", lat + "," + lng);
		setResult(0, data);
		finish();
	}
}
