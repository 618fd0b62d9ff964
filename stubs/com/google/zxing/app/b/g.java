// Stand-in for the barcode-scanner helper (name as the code calls it): the inactivity timer that would close an idle scanner; it never fires here.
package com.google.zxing.app.b;

import android.app.Activity;

public class g {
	public g(Activity activity) {
	}

	public void onActivity() {
	}

	/** onActivity(), under the name the code calls. */
	public void a() {
		onActivity();
	}

	/** shutdown() */
	public void b() {
	}
}
