/*
 * Chooses an AdView implementation from AdData.getAdType and sets its scene. It does not call
 * setAdData, so the caller binds the data afterwards.
 */
package com.cyvirix.ad;

import android.content.Context;
import android.view.View;

import com.cyvirix.kubang.R;

public class AdViewFactory {

	/**
	 * Equals the number of ad types that create can build, 1 to 3.
	 */
	public static int getViewTypeCount() {
		return 3;
	}

	public static AdView create(Context context, AdData data, AdScene scene) {
		AdView expandedView = null;

		// Type 0 or any other unmatched code leaves the result null, so callers must check it.
		// Type 2 inflates a layout whose root must implement AdView or the cast throws; inflating
		// it also lets AdImgTxtView find its children.
		switch (data.getAdType()) {
		case 1: {
			expandedView = new AdImageView(context);
			break;
		}

		case 2: {
			expandedView = (AdView) View.inflate(context, R.layout.ad_img_txt, null);
			break;
		}

		case 3: {
			expandedView = new AdWebView(context);
			break;
		}
		}
		
		if (expandedView != null) {
			expandedView.setAdScene(scene);
		}
		return expandedView;
	}
}
