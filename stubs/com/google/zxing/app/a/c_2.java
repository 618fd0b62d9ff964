// Stand-in for the barcode-scanner helper (name as the code calls it): the camera manager; there is no camera here, so opening fails with IOException.
package com.google.zxing.app.a;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class c_2 {
	private static c_2 instance;

	/** init(context) */
	public static void a(Context context) {
		if (instance == null) instance = new c_2();
	}

	/** get() */
	public static c_2 a() { return instance; }

	/** openDriver(holder) */
	public void a(SurfaceHolder holder) throws IOException {
		throw new IOException("no camera");
	}

	/** closeDriver() */
	public void b() {
	}
}
