// Stand-in for the Weibo SDK (name as the code calls it): an access token (uid, token, expiry time in ms).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	private String uid = "", token = "";
	private long expiresTime;

	/** Reads a token from a sign-in answer ("uid", "access_token", "expires_in" in seconds). */
	public static a_2 a(Bundle b) {
		a_2 t = new a_2();
		if (b != null) {
			t.a(b.getString("uid", ""));
			t.b(b.getString("access_token", ""));
			String e = b.getString("expires_in");
			if (!TextUtils.isEmpty(e)) {
				try {
					t.a(System.currentTimeMillis() + Long.parseLong(e) * 1000);
				} catch (NumberFormatException ex) {
					// no expiry: stays invalid
				}
			}
		}
		return t;
	}

	/** Whether the token is set and not expired. */
	public boolean a() { return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis(); }

	public String b() { return uid; }
	public String c() { return token; }
	public long d() { return expiresTime; }
	public void a(String uid) { this.uid = uid; }
	public void b(String token) { this.token = token; }
	public void a(long expiresTime) { this.expiresTime = expiresTime; }
}
