/*
 * Location listener that LocationService registers with its client, and that reads and writes the
 * service's package-private fields directly. Every callback increments requestCount. A null fix,
 * an invalid longitude or uploads being switched off sets locationDone false; once requestCount
 * reaches maxRequests, it also broadcasts failure and stops the client. A valid fix with uploads
 * on stores the coordinates and address parts in AppPrefs, stops locating, broadcasts success,
 * starts the upload task and finally sets locationDone, which getValues polls.
 */
package com.cyvirix.kubang.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.LogUtils;

public class LocationReceiver implements BDLocationListener {
	
	final LocationService owner;

	public LocationReceiver(LocationService owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	private Context context;

	@Override
	public void onReceiveLocation(BDLocation location) {
		
		// The count goes up before the null check, so empty callbacks also use up the attempt
		// budget.
		owner.requestCount ++;
		
		if (location == null) {
			if (owner.requestCount >= owner.maxRequests) {
				LocationService.sendLocationBroadcast(context, false);
				owner.stopLocating();
			}
			owner.locationDone.set(false);
			return;
		}
		
		LogUtils.log("test.chen", "onReceiveLocation times =="+owner.requestCount+"longitude" + 
				location.getLongitude() + "Latitude" + location.getLatitude() + ",+,locaddr ==" + location.getAddrStr());
		
		// The coordinates are kept as strings because AppPrefs stores them with putString, and
		// isValidCoordinate checks the string form.
		String baiduLocationX = location.getLongitude() + "";
		String baiduLocationY = location.getLatitude() + "";
		
		// Only the longitude is validated; the latitude is stored alongside it. When uploadEnabled
		// is false, even a valid fix takes the failure branch below.
		if (owner.uploadEnabled && LocationService.isValidCoordinate(baiduLocationX)) {
			LogUtils.log("test.chen2", "onReceiveLocation times =="+owner.requestCount+"longitude" + 
					location.getLongitude() + "Latitude" + location.getLatitude() + ",+,locaddr ==" + location.getAddrStr());
			
			AppPrefs.putString(context, "baidu_location_x",
					baiduLocationX);
			AppPrefs.putString(context, "baidu_location_y",
					baiduLocationY);
			
			String locaddr = location.getAddrStr();
			String Districtaddr = location.getDistrict();
			String cityaddr = location.getCity();
			String StreetAddr = location.getStreet();
			
			try {
				// Address parts are written only when the full address string is non-empty, so a
				// fix without one leaves the earlier stored address values in place.
				if (locaddr != null && !"".equals(locaddr)) {
					AppPrefs.putString(context,
							"baidu_location_addr", locaddr);
					AppPrefs.putString(context,
							"baidu_location_Districtaddr", Districtaddr);
					AppPrefs.putString(context,
							"baidu_location_cityaddr", cityaddr);
					AppPrefs.putString(context,
							"baidu_location_streetaddr", StreetAddr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Locating stops before the broadcast and the upload. locationDone is set last, so a
			// polling getValues sees true only after the coordinates above are saved.
			owner.stopLocating();
			LocationService.sendLocationBroadcast(context, true);
			owner.startUpload();
			
			owner.locationDone.set(true);
			
		} else {
			owner.locationDone.set(false);
			// With maxRequests at 5, the fifth failed callback broadcasts failure and stops the
			// client.
			if (owner.requestCount >= owner.maxRequests) {
				LocationService.sendLocationBroadcast(context, false);
				owner.stopLocating();
			}
		}
		
	}

}
