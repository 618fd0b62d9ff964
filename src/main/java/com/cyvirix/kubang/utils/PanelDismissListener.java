/*
 * Back-press handler for the slide dialog that plays the static PushActionHandler.panel's animator
 * with the view's current topBarStatus.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.frends.widget.BackPressListener;
import com.cyvirix.kubang.frends.widget.HongBaoDetailView;

final class PanelDismissListener implements BackPressListener {
	final HongBaoDetailView panel;

	PanelDismissListener(HongBaoDetailView panel) {
		this.panel = panel;
	}

	@Override
	public void onBackPressed() {
		// Takes only topBarStatus from its own view; the animator it plays belongs to whichever
		// dialog PushActionHandler.panel refers to now.
		PushActionHandler.panel.playAnimator(panel.topBarStatus);
	}

}
