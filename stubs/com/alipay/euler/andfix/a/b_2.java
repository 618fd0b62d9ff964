// Stand-in for the AndFix hot-patch library (name as the code calls it): patches are never applied.
package com.alipay.euler.andfix.a;

import android.content.Context;

public class b_2 {
	public b_2(Context context) {
	}

	/** init with the app version */
	public void a(String appVersion) {
	}

	/** load the patches */
	public void b() {
	}

	/** remove all patches */
	public void a() {
	}

	/** add a patch file */
	public void b(String path) {
	}
}
