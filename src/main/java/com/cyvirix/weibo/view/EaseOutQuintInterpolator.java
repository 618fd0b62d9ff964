/*
 * Ease-out curve 1 + (t-1)^5: an input of 0.5 gives 0.96875, so motion slows near the end.
 */
package com.cyvirix.weibo.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		float shifted = input - 1.0F;
		return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
	}
}
