package com.cyvirix.kubang.share2;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvirix.kubang.utils.AppConfig;

public class WeiboShare {
	
	/**
	 * Read from preferences on the first share, then reused. A token that WeiboAuthCallback stores
	 * is saved to preferences but not placed here.
	 */
	private static com.sina.weibo.sdk.a.a_2 token = null;
	private static Object tokenLock = new Object();
	
	//分享图片到微博
	public static void shareImageToWeibo(Context context, Bitmap imageBitmap
			, String text, String title, String url, com.sina.weibo.sdk.net.h methodListener) {
		if(token == null) {
			synchronized(WeiboShare.tokenLock) {
				token = WeiboTokenKeeper.readAccessToken(context);
			}
		}
		// A null listener is replaced with a no-op so the SDK always gets one.
		com.sina.weibo.sdk.net.h listener = (methodListener == null) ? new NoopWeiboListener() : methodListener;
		
		// When token.a() is false, the share is not sent now but handed to WeiboAuthCallback
		// through mAuthInfo.a.
		if(!token.a()){//如果token无效，则登录，登录过程返回加载自己的分享进行回调，
			String scope = "email,direct_messages_read,direct_messages_write,"
			        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			        + "follow_app_official_microblog,invitation_write";
			com.sina.weibo.sdk.a.b_2 mAuthInfo = new com.sina.weibo.sdk.a.b_2(context, AppConfig.qqAppId, "http://m.app.example", scope);
			mAuthInfo.a(new WeiboAuthCallback(token, context, text, imageBitmap, title, url, listener));
		}else {
			// 分享到微博
			com.sina.weibo.sdk.c.c_2 weiboShare = new com.sina.weibo.sdk.c.c_2(token);
			// Bitmap share, or text only when the bitmap is null.
			if(imageBitmap != null) {
				weiboShare.a( text, imageBitmap, title, url, listener);
			} else {
				weiboShare.a(text, title, url, listener);
			}
		}
	}
	
	
	//分享图片路径到微博
	public static void shareImageUrlToWeibo(Context context, String imageUrl
			, String text, String title, String url, com.sina.weibo.sdk.net.h methodListener) {
		if(token == null) {
			synchronized(WeiboShare.tokenLock) {
				token = WeiboTokenKeeper.readAccessToken(context);
			}
		}
		// A null listener is replaced with an empty one.
		com.sina.weibo.sdk.net.h listener = (methodListener == null) ? new SilentWeiboListener() : methodListener;
		
		if(!token.a()){//如果token无效，则登录，登录过程返回加载自己的分享进行回调，
			String scope = "email,direct_messages_read,direct_messages_write,"
			        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			        + "follow_app_official_microblog,invitation_write";
			com.sina.weibo.sdk.a.b_2 mAuthInfo = new com.sina.weibo.sdk.a.b_2(context, AppConfig.qqAppId, "http://m.app.example", scope);
			mAuthInfo.a(new WeiboAuthCallback(token, context, text, imageUrl, title, url, listener));
		}else {
			// 分享到微博
			com.sina.weibo.sdk.c.c_2 weiboShare = new com.sina.weibo.sdk.c.c_2(token);
			// A null imageUrl falls back to a text-only share.
			if(imageUrl != null) {
				weiboShare.a( text, imageUrl, null, title, url, listener);
			} else {
				weiboShare.a(text, title, url, listener);
			}
		}
	}
}
