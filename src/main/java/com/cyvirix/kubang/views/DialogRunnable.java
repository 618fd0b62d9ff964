/*
 * Shows a dialog on behalf of a BaseJSWebView and picks its kind from dialogType. Type 1 is a
 * prompt dialog with the message as its text. Types 2 to 4 are three web view dialog classes that
 * take the message as their content. Once the switch ends, the web view's closeListener, if one is
 * set, is told to dismiss.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.R;

/**
 * dialog线程
 * 
 */
class DialogRunnable implements Runnable {
	final BaseJSWebView webView;
	final String message;
	final int dialogType;
	DialogRunnable(BaseJSWebView baseJSWebView, String message, int type) {
		webView = baseJSWebView;
		this.message = message;
		this.dialogType = type;
	}

	@Override
	public void run() {
		try {
			// A null or empty message shows nothing and also skips the closeListener call.
			if (message != null && message.length() > 0) {
				switch (dialogType) {
				case 1:
					// 65281: 提示对话框类型
					ContainerDialog dialog = DialogFactory.createDialog(
							webView.getContext(),
							65281);
					CommonDialogView dialogView = (CommonDialogView) dialog
							.getContentView();
					// The prompt's confirm button only dismisses this prompt.
					dialogView.setCertainListener(new PromptDismissClickListener(this, dialog));
					dialogView.setMessage(message);
					dialog.show();
					break;
				case 2:
					UrlWebViewDialog webviewDialog = new UrlWebViewDialog(
							message, webView.getContext(), R.style.myDialogTheme);
					webviewDialog.show();
					break;
				case 3:
					SizedRectWebViewDialog sizedRectWebViewDialog = new SizedRectWebViewDialog(
							message, webView.getContext(), R.style.myDialogTheme);
					sizedRectWebViewDialog.show();
					break;
				case 4:
					new SizedWebViewDialog(message, webView.getContext(),
							R.style.myDialogTheme).show();
					break;
				default:
					break;
				}
				// This runs for every type, including unknown ones that showed no dialog.
				if (webView.closeListener != null) {
					webView.closeListener.dismissDialog();
				}
			}
		} catch (Exception e) {
			// Any failure while building or showing a dialog is printed and swallowed.
			e.printStackTrace();
		}

	}
}
