/*
 * Saves and loads the Weibo token's uid, token string and expiry time in the com_weibo_sdk_android
 * preferences file.
 */
package com.cyvirix.kubang.share2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenKeeper {
    
    public static void writeAccessToken(Context context, Oauth2AccessToken token) { 
		// A null context or token writes nothing.
		if(context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously, and its result is ignored.
        editor.commit();
    }
    
    public static Oauth2AccessToken readAccessToken(Context context) {
    	Oauth2AccessToken token = null;
		if(context == null) {
			return null;
		}
		// With nothing stored, the fields default to empty strings and 0. A non-null context
		// therefore always yields a token object, and callers test its validity rather than null.
		token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
    }
}
