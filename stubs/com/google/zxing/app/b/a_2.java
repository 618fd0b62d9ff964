// Stand-in for the barcode-scanner helper (name as the code calls it): the handler that would receive camera decodes; no frames come here.
package com.google.zxing.app.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class a_2 extends Handler {
	public a_2(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
	}

	/** Asks for the next preview frame; there are none here. */
	public void restartPreview() {
	}

	/** quitSynchronously() */
	public void a() {
		removeCallbacksAndMessages(null);
	}
}
