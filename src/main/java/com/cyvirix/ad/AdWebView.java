/*
 * Shows an ad as a web page. setAdData takes the ad's wapUrl, passes it through
 * AppUtils.appendSignedQuery and loads the result in this BaseJSWebView. If signing throws, the
 * exception is printed and the unsigned URL is loaded instead. setAdScene stores nothing, and this
 * class itself reports no ad clicks.
 */
package com.cyvirix.ad;

import android.content.Context;
import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.BaseJSWebView;

public class AdWebView extends BaseJSWebView implements AdView {

	public AdData mAdData;

	public AdWebView(Context context) {
		super(context);
	}

	/**
	 * @see com.cyvirix.ad.AdView#setAdData(AdData)
	 */
	@Override
	public void setAdData(AdData adData) {
		this.mAdData = adData;
		String url = adData.getWapUrl();
		try {
			url = AppUtils.appendSignedQuery(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadUrl(url);
	}

	public AdData getAdData() {
		return mAdData;
	}

	/**
	 * @see com.cyvirix.ad.AdView#getView()
	 */
	@Override
	public View getView() {
		return this;
	}

	/**
	 * @see com.cyvirix.ad.AdView#setProperty(java.lang.String, java.lang.Object)
	 */
	@Override
	public <T> int setProperty(String id, T value) {
		// Accepts no properties and returns 0 for every id.
		return 0;
	}

	@Override
	public void setAdScene(AdScene scene) {

	}
}
