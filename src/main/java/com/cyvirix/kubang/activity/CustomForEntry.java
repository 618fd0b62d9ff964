/*
 * Shows one web page: setupView takes the address from the intent, genSignUrl adds device and user
 * query fields plus a signature, and loadWeb puts the result in the web view. onCreate must set
 * the layout before setupView, because loadWeb finds the view by id.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.UserSession;
import com.cyvirix.kubang.utils.CommonUtils;
import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.HashMap;
import java.util.Map;

public class CustomForEntry extends Activity {
	

	// 使用WebView加载显示url
	private void loadWeb(String url) {
		mWebView = (BaseJSWebView) findViewById(R.id.webview);
		mWebView.requestFocus();
		mWebView.setLongClickable(true);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new CustomWebViewClient(this));
		mWebView.setOnJSCloseClickListener(new JsCloseListener(this));
	}

	private void setupView() {
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs
		// stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ShareSDK.initSDK(this);
		// ----------------------------------------------增加向页面增加sign
		// 参数,并且签名
		String pageUrl="";
		String pageId="";
		// Without extras, the error asset page with id "0" is used; a missing page_url extra gives
		// null, which throws in genSignUrl and is caught in initWebView.
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			pageUrl=getIntent().getExtras().getString("page_url");
			pageId=getIntent().getExtras().getString("page_id");
		}else {
			pageUrl="file:///android_asset/err.html";
			pageId="0";
		}
		initWebView(pageUrl, pageId);
	}

	ProgressDialog mProgressDialog;

	private BaseJSWebView mWebView;

	protected void dismissProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The fields sent in the query also go into params for CommonUtils.sign; userId is added to
	 * both only when logged in, so query and signature match.
	 */
	public String genSignUrl(String normalUrl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", UserSession.getUuid());
		if (UserSession.isLoggedIn()) {
			params.put("userId", UserSession.getUserId());

		}
		if (!(normalUrl.endsWith("?") || normalUrl.endsWith("&"))) {
			normalUrl += normalUrl.contains("?") ? "&" : "?";
		}
		if (UserSession.isLoggedIn()) {
			normalUrl += "callType=android&v=1.0&returnType=json"+ "&uuid=" + UserSession.getUuid() 
					+ "&userId=" + UserSession.getUserId() 
					+ "&sign=" + CommonUtils.sign(params, "SIGN_KEY_PLACEHOLDER");
		} else {
			normalUrl += "callType=android&v=1.0&returnType=json"+ "&uuid=" + UserSession.getUuid() + "&sign=" + CommonUtils.sign(params, "SIGN_KEY_PLACEHOLDER");
		}
		return normalUrl;
	}

	public void initWebView(String webView_url,String article_id) {
		// An empty address falls back to the bundled error page, which is still signed like any
		// other URL.
		if("".equals(webView_url)){
			webView_url="file:///android_asset/err.html";
		}
		try {
		loadWeb(genSignUrl(webView_url));
		} catch (Exception e) {
			CommonUtils.handleException(this, e);
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_custom_entry);
		setupView();
	}

	protected void onDestroy() {
		if (null != mWebView) {
			// false clears only the in-memory cache, not disk files.
			mWebView.clearCache(false);
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through page history first; only on the first page does it close the
			// dialog and finish, and both paths consume the key.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				result = true;
			} else {
				dismissProgressDialog();
				finish();
				result = true;
			}
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void showProgressDialog(String msg) {
		// Nothing is shown once finishing; an existing dialog is reused with the new message and
		// shown only if not already visible.
		if (!isFinishing()) {
			if (null == mProgressDialog) {
				mProgressDialog = DialogFactory.createProgressDialog(this, msg);
				mProgressDialog.setCanceledOnTouchOutside(false);
			} else {
				mProgressDialog.setMessage(msg);
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	}
}
