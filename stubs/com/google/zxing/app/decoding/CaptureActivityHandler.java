// Stand-in for the barcode-scanner helper: the handler that would receive camera decodes; no frames come here.
package com.google.zxing.app.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class CaptureActivityHandler extends Handler {
	public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
	}

	/** Asks for the next preview frame; there are none here. */
	public void restartPreview() {
	}

	public void quitSynchronously() {
		removeCallbacksAndMessages(null);
	}
}
