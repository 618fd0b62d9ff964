/*
 * Back-click listener on the slide panel's view that plays the animator of the static
 * PushActionHandler.panel, passing the selected position.
 */
package com.cyvirix.kubang.utils;

import com.cyvirix.kubang.frends.widget.PositionSelectListener;

final class PanelCloseListener implements PositionSelectListener {

	@Override
	public void onItemSelected(int position) {
		PushActionHandler.panel.playAnimator(position);
	}

}
