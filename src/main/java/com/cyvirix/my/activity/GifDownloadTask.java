/*
 * Downloads a GIF from a URL into a local cache file on a background thread, then shows it in a
 * GifImageView. onPreExecute shows the round progress bar and starts a loading animation on the
 * placeholder ImageView. downloadGif streams the bytes to the cache path and publishes
 * percentages, which updateProgress writes into the bar. showGif builds a GifDrawable from the
 * returned path, hides the placeholder and the bar, and stores the path as the GIF view's tag. A
 * file already in the cache is reused without a network request, and a null result shows a failure
 * toast.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.RoundProgressBar;
import com.cyvirix.weibo.common.ImageFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 缓存GIF动图
 * 
 */
  class GifDownloadTask extends AsyncTask<String, Integer, String> {
	  /**
	   * The adapter's activity supplies both the cache location and the loading animation.
	   */
	  final ViewPagerAdapter adapter;
	  final RoundProgressBar progressBar;
	  final ImageView imageView;
	  final GifImageView gifView;
	  GifDownloadTask( ViewPagerAdapter adapter,RoundProgressBar progressBar,ImageView imageView,GifImageView gifView){
		  this.adapter=adapter;
		  this.progressBar=progressBar;
		  this.imageView=imageView;
		  this.gifView=gifView;
	  }
	@Override
	protected String doInBackground(String... params) {
		return downloadGif( params);
	}

	@Override
	protected void onPostExecute(String result) {
		showGif(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressBar.setVisibility(View.VISIBLE);
		adapter.activity.startPlayLoadAnim(imageView);	
	}
	/**
	 * values[0] is the percentage sent by publishProgress, and the catch keeps a bad update from
	 * escaping on the UI thread.
	 */
	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
		try {
			progressBar.setProgress(values[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected String downloadGif(String... params) {
		FileOutputStream out = null;
		InputStream in = null;
		String gifFileName = null;
		try {
			String originalUrl = params[0];
			// The cache path is derived from the URL, so repeated requests for one URL reach the
			// same file, and the existence check below acts as a cache hit.
			gifFileName = ImageFileUtils.getCachePath(adapter.activity, originalUrl);
			LogUtils.debug("applog", "OpenPhotoWallActivity gifFileName="
					+ gifFileName);

			if (new File(gifFileName).exists()) {
				return gifFileName;
			}

			URL url = new URL(originalUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
			int status = connection.getResponseCode();
			// Any status other than 200 skips the download. Since the file was absent a moment
			// ago, the check below then returns null.
			if (200 == status) {
				int contentLength =-1;
				in = connection.getInputStream();
				out = new FileOutputStream(gifFileName);
				try {
					contentLength = connection.getContentLength();
					final byte bytes[] = new byte[4096];
					int totalcount = 0;
					int count = 0;
					while ((count = in.read(bytes)) != -1) {
						out.write(bytes, 0, count);
						totalcount += count;
						if (contentLength > 0) {
							// Example: 8192 of 40960 bytes gives 100*8192/40960 = 20. Multiplying
							// before dividing stops integer division from truncating to 0. When
							// the server reports no length (-1), no progress is published.
							publishProgress(100 * totalcount / contentLength);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					new File(gifFileName).delete();
				} finally {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				}
			}

			// Read errors inside the loop delete the partial file, so only a complete download
			// counts as a result.
			if (new File(gifFileName).exists()) {
				return gifFileName;
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	/**
	 * Runs on the UI thread. If decoding the file fails, the placeholder stays visible and the
	 * same toast is shown as for a null result.
	 */
	protected void showGif(String result) {
		if (result != null) {
			try {
				GifDrawable gifDrawable = null;
				gifDrawable = new GifDrawable(result);
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				// The tag holds the local file path behind the displayed GIF.
				gifView.setTag(result);
				gifView.setImageDrawable(gifDrawable);
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.show("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
			}
		} else {
			ToastUtils.show("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
		}
	
	}
}
