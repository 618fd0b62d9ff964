/*
 * Lazily creates one Volley request queue from the context given to setContext. getRequestQueue
 * returns null until a non-null context is set, and later setContext calls do not replace an
 * existing queue.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
	private static Context context;
	private static RequestQueue queue;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static RequestQueue getRequestQueue() {
		if (queue == null && context != null) {
			queue = Volley.newRequestQueue(context);
		}
		return queue;
	}

}
