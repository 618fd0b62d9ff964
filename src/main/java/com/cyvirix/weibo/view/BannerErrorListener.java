/*
 * Volley error callback that hides the banner header view when the banner request fails, so no
 * empty banner area stays visible.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener {
	final WeiboBannerView banner;

	BannerErrorListener(final WeiboBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		banner.headerView.setVisibility(View.GONE);
	}
}
