// Stand-in for the barcode-scanner helper: the camera manager; there is no camera here, so opening fails with IOException.
package com.google.zxing.app.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
	private static CameraManager instance;

	public static void init(Context context) {
		if (instance == null) instance = new CameraManager();
	}

	public static CameraManager get() { return instance; }

	public void openDriver(SurfaceHolder holder) throws IOException {
		throw new IOException("no camera");
	}

	public void closeDriver() {
	}
}
