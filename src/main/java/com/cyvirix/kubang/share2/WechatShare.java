/*
 * Sends content to WeChat chats or Moments through ShareSDK. Every public helper passes to
 * sendToWechat or sendToMoments. Those take a shareType of 1 for a post without a URL, and any
 * other value for a post that carries url. A bitmap is used when given, otherwise imageUrl. Errors
 * are caught and printed, so results reach the caller only through the PlatformActionListener.
 */
package com.cyvirix.kubang.share2;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class WechatShare {

	//分享图片到微信朋友圈
	public static void shareBitmapToMoments(Context context, String url
			, String title, String content,Bitmap imageBitmap, PlatformActionListener listener) {
		// The url passed in is used because shareType is 2. A null imageUrl leaves the bitmap as
		// the only image.
		sendToMoments(2, context, null, imageBitmap, title, content, url, listener);		
	}	

	//分享图片到微信朋友圈
	public static void shareUrlToMoments(Context context, String url
			, String title, String content,String imageUrl, PlatformActionListener listener) {
		sendToMoments(2, context, imageUrl, null, title, content, url, listener);		
	}
	
	//分享图片到微信
	public static void shareBitmapToWechat(Context context, String url
			, String title, String content,Bitmap imageBitmap, PlatformActionListener listener) {
		sendToWechat(2, context, null, imageBitmap, title, content, url, listener);		
	}
	
	//分享图片到微信
	public static void shareUrlToWechat(Context context, String url
			, String title, String content,String imageUrl, PlatformActionListener listener) {
		sendToWechat(2, context, imageUrl, null, title, content, url, listener);		
	}
	
	public static void shareToWechat(Context context, Bitmap imageBitmap
			, String title, String text, PlatformActionListener listener) {
		// Uses type 1, so the empty url is never set.
		sendToWechat(1, context, null, imageBitmap, title, text, "", listener);		
	}
	
	public static void shareToMoments(Context context, Bitmap imageBitmap
			, String title, String text, PlatformActionListener listener) {
		sendToMoments(1, context, null, imageBitmap, title, text, "", listener);
	}
	
	public static void sendToMoments(int shareType, Context context
			, String imageUrl, Bitmap imageBitmap
			, String title, String text, String url
			, PlatformActionListener listener) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Maps shareType to ShareSDK's share type: 1 gives 2 with no URL, and any other value,
		// such as 2, gives 4 plus setUrl(url).
		if(shareType == 1) {
			sp.setShareType(2);
		} else {
			sp.setShareType(4);
			sp.setUrl(url);
		}
		sp.setTitle(title);
        sp.setText(text);
		// The bitmap takes priority over imageUrl; with neither, no image is set.
		if(imageBitmap != null) {
			sp.setImageData(imageBitmap);
		} else {
			if(imageUrl != null) {
				sp.setImageUrl(imageUrl);
			}
		}
		try {
		    Platform pl = ShareSDK.getPlatform(context, WechatMoments.NAME);
		    pl.setPlatformActionListener(listener); // 设置分享事件回调
		    pl.share(sp);
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void sendToWechat(int shareType, Context context
			, String imageUrl, Bitmap imageBitmap
			, String title, String text, String url
			, PlatformActionListener listener) {
		// Follows the same steps as sendToMoments, but on the chat platform.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if(shareType == 1) {
			sp.setShareType(2);
		} else {
			sp.setShareType(4);
			sp.setUrl(url);
		}
		sp.setTitle(title);
        sp.setText(text);
		if(imageBitmap != null) {
			sp.setImageData(imageBitmap);
		} else {
			if(imageUrl != null) {
				sp.setImageUrl(imageUrl);
			}
		}
		try {
			Platform pl = ShareSDK.getPlatform(context, Wechat.NAME);
			pl.setPlatformActionListener(listener); // 设置分享事件回调
			pl.share(sp);
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
}
