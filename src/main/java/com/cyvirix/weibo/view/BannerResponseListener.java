/*
 * Volley success callback for the banner list. The response is normalised with AppUtils.ensureJson
 * and parsed by Gson into BannerListResult. On code "000" the list is stored on the banner view.
 * With at least one item it shows the header, adds one dot per item, installs a fresh pager
 * adapter and starts auto play. A null or empty list hides the header.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.model2.BannerListResult;

class BannerResponseListener implements Response.Listener<String> {
	final WeiboBannerView banner;

	BannerResponseListener(final WeiboBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onResponse(String response) {
		try {
			String json = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			BannerListResult result = gson.fromJson(json, BannerListResult.class);
			// Any other code leaves the banner view and its header unchanged.
			if ("000".equals(result.getCode())) {
				banner.bannerItems = result.getList();
				if (banner.bannerItems != null && banner.bannerItems.size() > 0) {
					banner.headerView.setVisibility(View.VISIBLE);
					int size = banner.bannerItems.size();
					banner.addDots(size);

					banner.pagerAdapter = new WeibBannerViewPagerAdaper(banner, banner.bannerItems);
					banner.viewPager.setAdapter(banner.pagerAdapter);
					// Starts at index 1 without animation, the same index BannerAutoScrollTask
					// wraps back to.
					banner.viewPager.setCurrentItem(1, false);

					banner.startAutoPlay();
				} else {
					banner.headerView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
