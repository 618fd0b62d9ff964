// Stand-in for the Baidu map SDK: initialisation only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** Kept for loading marker icons from resources. */
	public static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
