/*
 * Thread that downloads a bitmap from url with ImageLoader.downloadBitmap and writes it to path
 * with ImageLoader.saveBitmap, one step after the other. If the download throws, saving is skipped
 * and the exception is only printed.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;

final class BitmapDownloadThread extends Thread {
	final String url;
	final String path;

	BitmapDownloadThread(String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = ImageLoader.downloadBitmap(url);
			ImageLoader.saveBitmap(path, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
