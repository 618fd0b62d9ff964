/*
 * Shares images and link cards to QQ and Qzone by two routes: the Tencent SDK, through one lazily
 * created static Tencent instance, and ShareSDK platform objects. The Tencent route casts the
 * context to Activity, so it needs an Activity. Missing Tencent listeners are replaced with no-op
 * ones. Exceptions from the share calls are caught and printed, and the QQ image path also reports
 * them through AppUtils.
 */
package com.cyvirix.kubang.share2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.cyvirix.kubang.utils.AppUtils;

public class QqShare {

	/**
	 * Created on first use and shared by both Tencent paths. It is built from the application
	 * context rather than the calling one.
	 */
	private static Tencent tencent;

	public static void shareImageToQq(Context context, String imageLocalUrl
			, final String imageUrl, IUiListener listener) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);

		// A local image path wins over a URL; when both are null, no image key is set.
		if (imageLocalUrl != null) {
			params.putString("imageLocalUrl", imageLocalUrl);
		} else {
			if(imageUrl != null) {
				params.putString("imageUrl", imageUrl);
			}
		}
		params.putInt("cflag", 2);
		try {
			doShareToQq(context, params, listener);
		} catch (Exception e) {
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}
	}

	public static void shareImageToQzone(Context context, String imageLocalUrl
			, final String imageUrl, IUiListener listener) {
		// 分享图片
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		// Unlike the QQ path, an empty local path also falls back to the URL, and imageUrl is put
		// even when it is null.
		if(!TextUtils.isEmpty(imageLocalUrl)) {
			params.putString("imageLocalUrl", imageLocalUrl);
		} else {
			params.putString("imageUrl", imageUrl);
		}
		try {
			doShareToQzone(context, params, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void doShareToQq(Context context, final Bundle params,
			IUiListener listener) {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		if (listener == null) {
			listener = new EmptyQqListener();
		}
		// A non-Activity context fails the cast here, and the public caller catches the resulting
		// exception.
		tencent.shareToQQ((Activity)context, params, listener);
	}

	private static void doShareToQzone(final Context context,
			final Bundle params, IUiListener listener) {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		if (listener == null) {
			listener = new EmptyQzoneListener();
		}
		tencent.shareToQzone((Activity)context, params, listener);
	}
	
	
	public static void shareToQqSdk(Context context
			, String imagePath, String imageUrl
			, String url, String text, String title
			, PlatformActionListener listener) {
		// The listener is set on the platform before share so that this share's callbacks reach
		// it. A local image path is preferred over the URL.
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(text);
		sp.setSite("示例应用");
		sp.setShareType(4);
		if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else {
			sp.setImageUrl(imageUrl);
		}
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		qq.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		try {
			qq.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void shareToQzoneSdk(Context context
			, String imagePath, String imageUrl
			, String url, String text
			, String title, PlatformActionListener listener) {
		// Follows the same steps as shareToQqSdk on the Qzone platform, without a share type.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(text);
		if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else {
			sp.setImageUrl(imageUrl);
		}
		
		sp.setSite("示例应用");
		Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
		qzone.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		try {
			qzone.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
