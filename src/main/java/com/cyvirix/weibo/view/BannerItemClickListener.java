/*
 * Click handler for one banner page. It passes the banner's content string, wrapped in JsParams,
 * to PushActionHandler with the banner view's context. Items flagged as needing login first go
 * through AppUtils.requireLogin, and empty or null content does nothing.
 */
package com.cyvirix.weibo.view;

import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.kubang.views.JsParams;
import com.cyvirix.weibo.model2.Banner;

class BannerItemClickListener implements View.OnClickListener {
	final WeibBannerViewPagerAdaper adapter;
	final Banner bannerItem;

	BannerItemClickListener(final WeibBannerViewPagerAdaper adapter, final Banner bannerItem) {
		this.adapter = adapter;
		this.bannerItem = bannerItem;
	}

	@Override
	public void onClick(View v) {
		try {
			String bannerContent = bannerItem.getBannerContent();
			if (!TextUtils.isEmpty(bannerContent)) {
				if (bannerItem.getIsNeedLogin()) {
					// The action runs only when requireLogin returns true; otherwise the tap ends
					// here.
					if (AppUtils.requireLogin(adapter.banner.getContext(), null)) {
						PushActionHandler.handleAction(adapter.banner.getContext(), new JsParams(bannerContent));
					}
				} else {
					PushActionHandler.handleAction(adapter.banner.getContext(), new JsParams(bannerContent));
				}
			}

		} catch (Exception e) {
			// Exceptions from building the params or handling the action are printed and not
			// rethrown.
			e.printStackTrace();
		}
	}
}
