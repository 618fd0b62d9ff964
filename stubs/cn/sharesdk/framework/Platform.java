// Stand-in for the ShareSDK share library: a share target; no client app is installed here, so every share ends in onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_TEXT = 1, SHARE_IMAGE = 2, SHARE_WEBPAGE = 4;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener l) { listener = l; }
	public PlatformActionListener getPlatformActionListener() { return listener; }

	public boolean isClientValid() { return false; }

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
			}
		});
	}

	public static class ShareParams {
		String title, titleUrl, text, url, imageUrl, imagePath, site;
		Bitmap imageData;
		int shareType;

		public void setTitle(String v) { title = v; }
		public String getTitle() { return title; }
		public void setTitleUrl(String v) { titleUrl = v; }
		public void setText(String v) { text = v; }
		public String getText() { return text; }
		public void setUrl(String v) { url = v; }
		public String getUrl() { return url; }
		public void setImageUrl(String v) { imageUrl = v; }
		public void setImagePath(String v) { imagePath = v; }
		public void setImageData(Bitmap v) { imageData = v; }
		public void setSite(String v) { site = v; }
		public void setShareType(int v) { shareType = v; }
		public int getShareType() { return shareType; }
	}
}
