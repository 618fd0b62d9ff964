// Stand-in for the barcode-scanner helper: the inactivity timer that would close an idle scanner; it never fires here.
package com.google.zxing.app.decoding;

import android.app.Activity;

public class InactivityTimer {
	public InactivityTimer(Activity activity) {
	}

	public void onActivity() {
	}

	public void shutdown() {
	}
}
