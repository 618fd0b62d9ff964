// Stand-in for the Baidu location SDK: reports the fix given by system property kzhuo.location ("lat,lng", default 39.9,116.4) to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener l) {
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void setLocOption(LocationClientOption option) { this.option = option; }
	public LocationClientOption getLocOption() { return option; }

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	public void stop() { started = false; }

	public boolean isStarted() { return started; }

	/** Asks for one fix; 0 when the request is sent, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) return 1;
		handler.post(new Runnable() {
			public void run() {
				if (!started) return;
				BDLocation loc = currentLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
			}
		});
		return 0;
	}

	/** The fix of kzhuo.location (the place search stand-in finds it too). */
	public static BDLocation currentLocation() {
		double lat = 39.9, lng = 116.4;
		String p = System.getProperty("kzhuo.location");
		if (p != null) {
			String[] s = p.split(",");
			try {
				lat = Double.parseDouble(s[0].trim());
				lng = Double.parseDouble(s[1].trim());
			} catch (RuntimeException e) {
				// keeps the default
			}
		}
		BDLocation loc = new BDLocation();
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setAddrStr(lat + "," + lng);
		loc.setCity("");
		loc.setDistrict("");
		loc.setStreet("");
		return loc;
	}
}
