/*
 * Runnable that moves the banner pager one page forward, wraps back to index 1 once it reaches the
 * adapter's count, and schedules its next run. While no banner items are loaded it does nothing
 * and stops rescheduling.
 */
package com.cyvirix.weibo.view;

class BannerAutoScrollTask implements Runnable {
	final WeiboBannerView banner;

	BannerAutoScrollTask(final WeiboBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		if (banner.bannerItems != null) {
			banner.selectedIndex++;
			if (banner.selectedIndex == banner.viewPager.getAdapter().getCount()) {
				banner.selectedIndex = 1;
			}
			banner.viewPager.setCurrentItem(banner.selectedIndex);
			banner.scheduleNext();
		}
	}
}
