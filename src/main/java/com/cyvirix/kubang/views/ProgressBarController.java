/*
 * Operations a progress bar animation driver exposes: on/off state, current value and mapping a
 * tick per index.
 */
package com.cyvirix.kubang.views;

public interface ProgressBarController {
	void setAnimating(boolean animating);

	double getValue();

	int mapValue(double tick, int index);
}
