/*
 * Receives the RiceRollStage picked from SelectDialog's grid.
 */
package com.cyvirix.drarinor.views;

import com.cyvirix.kubang.api.RiceRollStage;

public interface SelectCallback {
	public void onSelect(RiceRollStage stage);
}
