package com.cyvirix.kubang.views;

/**
 * Callback that reports a result as separate status, code and message values.
 */
public interface ResultListener {
	public void onStatus(int status);
	public void onCode(int code);
	public void onMessage(String msg);

}
