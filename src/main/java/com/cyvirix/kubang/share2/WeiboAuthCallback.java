package com.cyvirix.kubang.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvirix.kubang.utils.AppUtils;

/**
 * Holds a pending share so it can be posted once authorization succeeds. The constructor used
 * decides whether bitmap or imageUrl is set.
 */
public class WeiboAuthCallback implements com.sina.weibo.sdk.a.d {
	private Context context;
	private String title;
	private String content;
	private String url;
	private Bitmap bitmap;
	private String imageUrl;
	private com.sina.weibo.sdk.net.h listener;
	private com.sina.weibo.sdk.a.a_2 token;
	
	public WeiboAuthCallback(com.sina.weibo.sdk.a.a_2 token, Context context, String content, Bitmap bitmap, String title
			, String url, com.sina.weibo.sdk.net.h listener) {
		this.context = context;
		this.content = content;
		this.bitmap = bitmap;
		this.title = title;
		this.url = url;
		this.listener = listener;
		this.token = token;
	}
	
	public WeiboAuthCallback(com.sina.weibo.sdk.a.a_2 token, Context context, String content, String imageUrl, String title
			, String url, com.sina.weibo.sdk.net.h listener) {
		this.context = context;
		this.content = content;
		this.imageUrl = imageUrl;
		this.title = title;
		this.url = url;
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void a(Bundle bundle) {
		try {
			// 从 Bundle 中解析 Token
			token = com.sina.weibo.sdk.a.a_2.a(bundle);
			// The token parsed from the bundle replaces the one passed in. It is stored and the
			// share sent only when token.a() is true.
			if (token.a()) {
				// 保存 Token 到 SharedPreferences
				WeiboTokenKeeper.writeAccessToken(this.context, token);
				// 分享到微博
				com.sina.weibo.sdk.c.c_2 weiboShare = new com.sina.weibo.sdk.c.c_2(token);
				// A bitmap takes priority, then imageUrl, then a text-only share.
				if(bitmap != null) {
					weiboShare.a( content, bitmap, title, url, listener);
				} else {
					if(imageUrl != null) {
						weiboShare.a( content, imageUrl, null ,title, url, listener);
					} else {
						weiboShare.a(content, title, url, listener);
					}
				}
			} else {
				// On failure, any code in the bundle is appended to the toast.
				String code = bundle.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e) {
			// Any error while parsing or sharing is reported and swallowed.
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}
	}

	@Override
	public void a() {
		try {
			Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c_2 e) {
		try {
			// If the toast throws, the error report is skipped.
			Toast.makeText(context, "新浪授权失败", Toast.LENGTH_SHORT).show();
			AppUtils.reportError(context, e);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
