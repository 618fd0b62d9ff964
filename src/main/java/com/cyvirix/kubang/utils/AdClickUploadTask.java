/*
 * Runnable that sends one ad-click report to a URL through HttpUtil.getJson tagged
 * "upLoadAdClick", ignoring the reply and printing any exception instead of throwing it.
 */
package com.cyvirix.kubang.utils;

final class AdClickUploadTask implements Runnable {
	final String url;

	AdClickUploadTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpUtil.getJson(url, true, "upLoadAdClick");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
