/*
 * Callback that reports a selected int; the top-bar click listeners pass their mode through it.
 */
package com.cyvirix.kubang.frends.widget;

public interface PositionSelectListener {
	void onItemSelected(int position);
}
