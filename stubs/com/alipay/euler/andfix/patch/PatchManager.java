// Stand-in for the AndFix hot-patch library: patches are never applied.
package com.alipay.euler.andfix.patch;

import android.content.Context;

public class PatchManager {
	public PatchManager(Context context) {
	}

	/** init with the app version */
	public void init(String appVersion) {
	}

	/** load the patches */
	public void loadPatch() {
	}

	/** remove all patches */
	public void removeAllPatch() {
	}

	/** add a patch file */
	public void addPatch(String path) {
	}
}
