// Stand-in for the Baidu map SDK: marker icons from a file (null when it does not decode) or a resource.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromPath(String path) {
		Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
		return b == null ? null : new BitmapDescriptor(b);
	}

	public static BitmapDescriptor fromResource(int resId) {
		Bitmap b = null;
		if (SDKInitializer.context != null) {
			try {
				b = BitmapFactory.decodeResource(SDKInitializer.context.getResources(), resId);
			} catch (RuntimeException e) {
				// an XML drawable: no bitmap
			}
		}
		return new BitmapDescriptor(b);
	}

	public static BitmapDescriptor fromBitmap(Bitmap b) {
		return b == null ? null : new BitmapDescriptor(b);
	}
}
