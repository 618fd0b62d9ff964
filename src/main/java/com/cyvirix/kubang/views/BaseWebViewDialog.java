package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.ShareData;

/**
 * 网页弹窗基类：子类把页面里的BaseJSWebView交给initWebView。
 * 关闭时先通知外部的dismissListener，再停止并销毁网页。
 */
public class BaseWebViewDialog extends Dialog {

	BaseJSWebView webView;
	OnDismissListener dismissListener;
	private ProgressDialog progressDialog;
	private ActionTag shareScene;
	private ShareData shareHandler;
	private ShareClickListener shareListener;

	public BaseWebViewDialog(Context context, int theme) {
		super(context, theme);
		super.setOnDismissListener(new WebDismissListener(this));
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	protected void initWebView(BaseJSWebView webView) {
		this.webView = webView;
		webView.setWebViewClient(new PageLoadClient(this, webView));
		webView.setOnJSCloseClickListener(new DialogCallback(this));
		webView.setNotifyShareScene(shareScene);
		webView.setShareHandleListener(shareHandler);
		webView.setOnJSStartshareListener(shareListener);
	}

	public void setNotifyShareScene(ActionTag scene) {
		this.shareScene = scene;
		if (webView != null) webView.setNotifyShareScene(scene);
	}

	public void setShareHandleListener(ShareData handler) {
		this.shareHandler = handler;
		if (webView != null) webView.setShareHandleListener(handler);
	}

	public void setOnJSStartshareListener(ShareClickListener listener) {
		this.shareListener = listener;
		if (webView != null) webView.setOnJSStartshareListener(listener);
	}

	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = DialogFactory.createProgressDialog(getContext(), message);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
