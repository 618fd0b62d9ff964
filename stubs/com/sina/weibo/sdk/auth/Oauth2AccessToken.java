// Stand-in for the Weibo SDK: an access token (uid, token, expiry time in ms).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "", token = "";
	private long expiresTime;

	/** Reads a token from a sign-in answer ("uid", "access_token", "expires_in" in seconds). */
	public static Oauth2AccessToken parseAccessToken(Bundle b) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (b != null) {
			t.setUid(b.getString("uid", ""));
			t.setToken(b.getString("access_token", ""));
			String e = b.getString("expires_in");
			if (!TextUtils.isEmpty(e)) {
				try {
					t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(e) * 1000);
				} catch (NumberFormatException ex) {
					// no expiry: stays invalid
				}
			}
		}
		return t;
	}

	/** Whether the token is set and not expired. */
	public boolean isSessionValid() { return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis(); }

	public String getUid() { return uid; }
	public String getToken() { return token; }
	public long getExpiresTime() { return expiresTime; }
	public void setUid(String uid) { this.uid = uid; }
	public void setToken(String token) { this.token = token; }
	public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
