/*
 * Callback that ShareDialog invokes with the ShareItem the user tapped, just before the dialog
 * dismisses.
 */
package com.cyvirix.share;

public interface OnShareItemListener {
	public void onItemSelected(ShareItem item);
}
