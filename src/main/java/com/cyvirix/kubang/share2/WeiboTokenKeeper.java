package com.cyvirix.kubang.share2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class WeiboTokenKeeper {
    
    /**
     * Does nothing when context or token is null. The keys must match those in readAccessToken.
     */
    public static void writeAccessToken(Context context, com.sina.weibo.sdk.a.a_2 token) { 
		if(context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putLong("expires_in", token.d());
        editor.commit();
    }
    
    /**
     * Returns null only for a null context. Otherwise it builds a token from the stored values,
     * with defaults "" and 0 when they are absent.
     */
    public static com.sina.weibo.sdk.a.a_2 readAccessToken(Context context) {
    	com.sina.weibo.sdk.a.a_2 token = null;
		if(context == null) {
			return null;
		}
		token = new com.sina.weibo.sdk.a.a_2();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.a(pref.getString("uid", ""));
		token.b(pref.getString("access_token", ""));
		token.a(pref.getLong("expires_in", 0));
		return token;
    }
}
