package com.cyvirix.kubang.utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** Name most callers use for JsonRequester, with its short forms. */
public class HttpUtil extends JsonRequester {

	public static JSONObject post(String url, List<NameValuePair> params, boolean isUseGZIP, String operation) throws JSONException {
		return postJson(url, params, isUseGZIP, operation);
	}

	public static JSONObject get(String url, boolean isUseGZIP, String operation) throws JSONException {
		return getJson(url, isUseGZIP, operation);
	}

	/** GET with the parameters appended to the url as a query. */
	public static JSONObject getJson(String url, List<NameValuePair> params, boolean isUseGZIP, String operation) throws JSONException {
		if (params != null && !params.isEmpty()) {
			url = url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, charset);
		}
		return getJson(url, isUseGZIP, operation);
	}

	public static String request(int method, String url, List<NameValuePair> params, boolean isUseGZIP, String operation) {
		return requestString(method, url, params, isUseGZIP, operation);
	}
}
