/*
 * Lets web view code ask its host to close, show a toast message or reset.
 */
package com.cyvirix.kubang.views;

public interface WebViewCallback {
	/**
	 * 调用关闭
	 */
	public void dismissDialog();

	/**
	 * 显示toast
	 */
	public void showMessage(String msg);

	public void reset();
}
