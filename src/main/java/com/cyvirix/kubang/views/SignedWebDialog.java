/*
 * Shows a page in a transparent web view dialog after appending signed query parameters and a
 * square size to the given URL. onCreate inflates the layout, passes the web view to initWebView,
 * builds the URL with appendSignedParams plus width and height, and loads it; if any of that
 * throws, the error is reported and nothing is loaded.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SignedWebDialog extends BaseWebViewDialog {

	private String url;
	private BaseJSWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_signed_webview);
		webView = (BaseJSWebView) findViewById(R.id.dialog_signed_webview_web);
		webView.setBackgroundColor(Color.TRANSPARENT);
		initWebView(webView);
		try {
			String signedUrl = appendSignedParams(url);
			// The popup size dimension, truncated to whole pixels, serves as both width and
			// height; "&" or "?" is chosen by whether the signed URL already has a query mark.
			int sideLength = (int) getContext().getResources().getDimension(R.dimen.popup_window_default_size);
			if (signedUrl.contains("?")) {
				signedUrl = signedUrl + "&width=" + sideLength + "&height=" + sideLength;
			} else {
				signedUrl = signedUrl + "?width=" + sideLength + "&height=" + sideLength;
			}
			webView.loadUrl(signedUrl);
		} catch (Exception ex) {
			AppUtils.reportError(getContext().getApplicationContext(), ex);
			ex.printStackTrace();
		}
	}

	public SignedWebDialog(String url, Context context, int theme) {
		super(context, theme);
		this.url = url;
	}

	/**
	 * Appends version, return type, call type, app version and device id, plus userId when logged
	 * in. The MD5 signature from AppUtils.signMd5 is computed over those entries and only then
	 * added as "sign", so it does not cover itself.
	 */
	public String appendSignedParams(String url) {
		Map<String, String> params;
		if (AppPrefs.isLoggedIn()) {
			params = new HashMap<String, String>();
			params.put("v", "1.1");
			params.put("returnType", "json");
			params.put("callType", "android");
			params.put("appV", AppUtils.getVersionName(getContext()));
			params.put("uuid", AppPrefs.getImei());
			params.put("userId", AppPrefs.getUserId());
			String sign = AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER");
			params.put("sign", sign);
			url = url + AppUtils.buildQueryString(params);
		} else {
			params = new HashMap<String, String>();
			params.put("v", "1.1");
			params.put("returnType", "json");
			params.put("callType", "android");
			params.put("uuid", AppPrefs.getImei());
			params.put("appV", AppUtils.getVersionName(getContext()));
			String sign = AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER");
			params.put("sign", sign);
			url = url + AppUtils.buildQueryString(params);
		}

		return url;
	}
}
