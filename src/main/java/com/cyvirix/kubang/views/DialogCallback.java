/*
 * Adapts a BaseWebViewDialog to WebViewCallback: dismissDialog closes the dialog, showMessage
 * shows a toast, and reset has an empty body.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 关闭回调
 * 
 */
class DialogCallback implements WebViewCallback {
	final BaseWebViewDialog dialog;
	DialogCallback(BaseWebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void dismissDialog() {
		// Dismiss failures are caught and printed, so the caller never sees the exception.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void reset() {


	}

	@Override
	public void showMessage(String msg) {
		ToastUtils.showToast(msg);
	}
}
