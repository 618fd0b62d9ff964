// Stand-in for the Weibo SDK (name as the code calls it): receives the outcome of a sign-in: a(Bundle) done, a() cancelled, a(c_2) failed.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	void a(Bundle values);
	void a();
	void a(com.sina.weibo.sdk.b.c_2 e);
}
