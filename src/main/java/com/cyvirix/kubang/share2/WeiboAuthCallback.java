/*
 * Receives the outcome of a Weibo authorization started by WeiboShare and finishes the share it
 * was created for. On success it stores the new token through WeiboTokenKeeper and posts through
 * StatusesAPI. It picks bitmap upload, image-URL upload or a text update according to which fields
 * are set. Failure, cancel and error each show a toast.
 */
package com.cyvirix.kubang.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvirix.kubang.utils.AppUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class WeiboAuthCallback implements WeiboAuthListener {
	private Context context;
	private String title;
	private String content;
	private String url;
	private Bitmap bitmap;
	private String imageUrl;
	private RequestListener listener;
	/**
	 * Replaced in onComplete by the token parsed from the bundle, so the constructor value is not
	 * read.
	 */
	private Oauth2AccessToken token;
	
	/**
	 * Keeps a bitmap and leaves imageUrl null, so the bitmap decides the post type.
	 */
	public WeiboAuthCallback(Oauth2AccessToken token, Context context, String content, Bitmap bitmap, String title
			, String url, RequestListener listener) {
		this.context = context;
		this.content = content;
		this.bitmap = bitmap;
		this.title = title;
		this.url = url;
		this.listener = listener;
		this.token = token;
	}
	
	/**
	 * Keeps an image URL and leaves the bitmap null.
	 */
	public WeiboAuthCallback(Oauth2AccessToken token, Context context, String content, String imageUrl, String title
			, String url, RequestListener listener) {
		this.context = context;
		this.content = content;
		this.imageUrl = imageUrl;
		this.title = title;
		this.url = url;
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void onComplete(Bundle bundle) {
		try {
			// 从 Bundle 中解析 Token
			token = Oauth2AccessToken.parseAccessToken(bundle);
			// The token parsed from the bundle replaces the one passed in. It is stored and the
			// share sent only when token.isSessionValid() is true.
			if (token.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				WeiboTokenKeeper.writeAccessToken(this.context, token);
				// 分享到微博
				StatusesAPI weiboShare = new StatusesAPI(token);
				// Checks the bitmap first, then imageUrl, and otherwise posts text only.
				if(bitmap != null) {
					weiboShare.upload( content, bitmap, title, url, listener);
				} else {
					if(imageUrl != null) {
						weiboShare.uploadUrlText( content, imageUrl, null ,title, url, listener);
					} else {
						weiboShare.update(content, title, url, listener);
					}
				}
			} else {
				// When the session is invalid, any "code" value in the bundle is appended to the
				// toast.
				String code = bundle.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e) {
			// Any exception from parsing, saving or posting is reported here rather than passed
			// back to the SDK.
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		try {
			Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		try {
			Toast.makeText(context, "新浪授权失败", Toast.LENGTH_SHORT).show();
			// The error is both shown and reported.
			AppUtils.reportError(context, e);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
