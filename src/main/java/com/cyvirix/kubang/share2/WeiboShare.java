/*
 * Posts to Weibo with an access token cached in a static field, read from preferences through
 * WeiboTokenKeeper while the field is null. With a valid session it posts at once through
 * StatusesAPI. Otherwise it starts authorization and hands the pending content to a
 * WeiboAuthCallback, which posts after login. The two public methods differ in image source and
 * fallback listener.
 */
package com.cyvirix.kubang.share2;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvirix.kubang.utils.AppConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class WeiboShare {
	
	/**
	 * Read from preferences only while null. WeiboAuthCallback saves new tokens to preferences,
	 * not to this field.
	 */
	private static Oauth2AccessToken token = null;
	private static Object tokenLock = new Object();
	
	//分享图片到微博
	public static void shareImageToWeibo(Context context, Bitmap imageBitmap
			, String text, String title, String url, RequestListener methodListener) {
		if(token == null) {
			synchronized(WeiboShare.tokenLock) {
				// readAccessToken returns null only for a null context, so context must be
				// non-null or the isSessionValid check below fails.
				token = WeiboTokenKeeper.readAccessToken(context);
			}
		}
		RequestListener listener = (methodListener == null) ? new NoopWeiboListener() : methodListener;
		
		// When token.isSessionValid() is false, the share is not sent now but handed to
		// WeiboAuthCallback through weiboAuth.authorize.
		if(!token.isSessionValid()){//如果token无效，则登录，登录过程返回加载自己的分享进行回调，
			String scope = "email,direct_messages_read,direct_messages_write,"
			        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			        + "follow_app_official_microblog,invitation_write";
			WeiboAuth weiboAuth = new WeiboAuth(context, AppConfig.qqAppId, "http://m.app.example", scope);
			// The pending text, bitmap, title and url travel in the callback, which posts them
			// once authorization succeeds.
			weiboAuth.authorize(new WeiboAuthCallback(token, context, text, imageBitmap, title, url, listener));
		}else {
			// 分享到微博
			StatusesAPI weiboShare = new StatusesAPI(token);
			// A bitmap leads to upload, and without one the post is a text update.
			if(imageBitmap != null) {
				weiboShare.upload( text, imageBitmap, title, url, listener);
			} else {
				weiboShare.update(text, title, url, listener);
			}
		}
	}
	
	
	//分享图片路径到微博
	public static void shareImageUrlToWeibo(Context context, String imageUrl
			, String text, String title, String url, RequestListener methodListener) {
		if(token == null) {
			synchronized(WeiboShare.tokenLock) {
				token = WeiboTokenKeeper.readAccessToken(context);
			}
		}
		RequestListener listener = (methodListener == null) ? new SilentWeiboListener() : methodListener;
		
		if(!token.isSessionValid()){//如果token无效，则登录，登录过程返回加载自己的分享进行回调，
			String scope = "email,direct_messages_read,direct_messages_write,"
			        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			        + "follow_app_official_microblog,invitation_write";
			WeiboAuth weiboAuth = new WeiboAuth(context, AppConfig.qqAppId, "http://m.app.example", scope);
			weiboAuth.authorize(new WeiboAuthCallback(token, context, text, imageUrl, title, url, listener));
		}else {
			// 分享到微博
			StatusesAPI weiboShare = new StatusesAPI(token);
			// An image URL leads to uploadUrlText, and without one the post is a text update.
			if(imageUrl != null) {
				weiboShare.uploadUrlText( text, imageUrl, null, title, url, listener);
			} else {
				weiboShare.update(text, title, url, listener);
			}
		}
	}
}
