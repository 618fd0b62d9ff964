package com.cyvirix.kubang.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Another name of JsonRequester / HttpUtil. */
public class HttpUtils extends HttpUtil {

	public static JSONObject request(String url, boolean isUseGZIP, String operation) throws JSONException {
		return getJson(url, isUseGZIP, operation);
	}
}
