package com.cyvirix.kubang.views;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cyvirix.kubang.bean.ShareParamsBean;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.QqShare;
import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.share2.WechatShare;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.share.ShareDialog;
import com.cyvirix.share.ShareItem;
import com.cyvirix.share.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 带JS接口的WebView：页面可调用关闭、提示、复制、登录、分享、摇一摇。
 * 页面的分享渠道：1微信 2朋友圈 3QQ 4QQ空间 5微博。
 */
public class BaseJSWebView extends WebView implements ShareClickListener,
		PlatformActionListener, RequestListener, IUiListener {

	/** 页面调用的JS对象名 */
	public static final String JS_NAME = "kzhuo";

	/** 外部设置的WebViewClient，由DelegatingWebViewClient转发 */
	WebViewClient webViewClient;
	WebViewCallback closeListener;
	ShareData shareHandler;
	ActionTag shareScene;
	int shareChannel;
	ShareClickListener shareListener;
	private String shareUrl;
	private ArrayList<ShareParamsBean> shareParams;
	private ShakeListener shakeListener;

	public BaseJSWebView(Context context) {
		super(context);
		init();
	}

	public BaseJSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setWebViewClient(new DelegatingWebViewClient(this));
		setWebChromeClient(new JsChromeClient(this));
		addJavascriptInterface(this, JS_NAME);
		post(new ActionRunnable(this));
	}

	void initWebSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		this.webViewClient = client;
	}

	public void setOnJSCloseClickListener(WebViewCallback listener) {
		this.closeListener = listener;
	}

	public void setNotifyShareScene(ActionTag scene) {
		this.shareScene = scene;
	}

	public void setShareHandleListener(ShareData handler) {
		this.shareHandler = handler;
	}

	public void setOnJSStartshareListener(ShareClickListener listener) {
		this.shareListener = listener;
	}

	/**
	 * 页面给出的分享列表生成分享框；没有列表时返回null。
	 */
	public ShareDialog createShareDialog() {
		if (shareParams == null || shareParams.isEmpty() || !(getContext() instanceof Activity)) {
			return null;
		}
		ArrayList<ShareItem> items = new ArrayList<ShareItem>();
		for (ShareParamsBean bean : shareParams) {
			SharePlatform platform = toPlatform(bean.shareChannel);
			if (platform != null) {
				items.add(new ShareItem(platform, bean));
			}
		}
		if (items.isEmpty()) {
			return null;
		}
		ShareDialog dialog = new ShareDialog((Activity) getContext());
		dialog.setItems(items);
		dialog.setShareListener(new ShareCallbackHandler(this));
		return dialog;
	}

	private static SharePlatform toPlatform(String channel) {
		if ("1".equals(channel)) return SharePlatform.Wechat;
		if ("2".equals(channel)) return SharePlatform.WechatMoments;
		if ("3".equals(channel)) return SharePlatform.QQ;
		if ("4".equals(channel)) return SharePlatform.Qzone;
		if ("5".equals(channel)) return SharePlatform.Sina_Weibo;
		return null;
	}

	// ---------------- JS 接口 ----------------

	@JavascriptInterface
	public void closeWindow() {
		if (closeListener != null) {
			closeListener.dismissDialog();
		}
	}

	@JavascriptInterface
	public void showToast(String msg) {
		if (closeListener != null) {
			closeListener.showMessage(msg);
		}
	}

	@JavascriptInterface
	public void showDialog(String message, int type) {
		post(new DialogRunnable(this, message, type));
	}

	@JavascriptInterface
	public void copyText(String text) {
		post(new CopyTextRunnable(this, text));
	}

	@JavascriptInterface
	public void checkLogin() {
		post(new LoginPromptRunnable(this));
	}

	@JavascriptInterface
	public void setShareParams(String json) {
		shareParams = new Gson().fromJson(json, new ShareParamsListType(this).getType());
	}

	@JavascriptInterface
	public void startShare(String channel, String mode, String title, String content, String imageUrl, String url) {
		post(new StartShareRunnable(this, Integer.valueOf(channel), Integer.valueOf(mode), title, content, imageUrl, url));
	}

	@JavascriptInterface
	public void startShake() {
		SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (manager != null && shakeListener == null) {
			shakeListener = new ShakeListener(this);
			manager.registerListener(shakeListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@JavascriptInterface
	public void stopShake() {
		SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (manager != null && shakeListener != null) {
			manager.unregisterListener(shakeListener);
			shakeListener = null;
		}
	}

	// ---------------- 分享 ----------------

	/**
	 * 有外部分享监听时交给它；否则按渠道分享。
	 */
	@Override
	public void onShareClick(int channel, int shareMode, String title, String content, String imageUrl, String url) {
		shareChannel = channel;
		shareUrl = url;
		if (shareListener != null) {
			shareListener.onShareClick(channel, shareMode, title, content, imageUrl, url);
			return;
		}
		try {
			switch (channel) {
			case 1:
			case 2:
				if (!MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mm")) {
					Toast.makeText(getContext(), "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
				} else if (channel == 1) {
					WechatShare.sendToWechat(shareMode, getContext(), imageUrl, null, title, content, url, this);
				} else {
					WechatShare.sendToMoments(shareMode, getContext(), imageUrl, null, title, content, url, this);
				}
				break;
			case 3:
			case 4:
				if (!MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mobileqq")) {
					Toast.makeText(getContext(), "QQ未安装，请先安装QQ", Toast.LENGTH_SHORT).show();
				} else if (channel == 3) {
					QqShare.shareToQqSdk(getContext(), null, imageUrl, url, content, title, this);
				} else {
					QqShare.shareToQzoneSdk(getContext(), null, imageUrl, url, content, title, this);
				}
				break;
			case 5:
				post(new ShareRunnable(this, imageUrl, content, title, url));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享成功：通知页面，并向服务器报告（带上shareHandler填的参数）。
	 */
	private void onShareSuccess() {
		post(new ShareResultJsRunnable(this, shareUrl));
		Map<String, String> params = new HashMap<String, String>();
		if (shareHandler != null) {
			shareHandler.fromMap(params);
		}
		new JsRequestTask(this, params).execute("");
	}

	private void onShareFailure(Object error) {
		if (shareHandler == null || !shareHandler.accepts(error)) {
			Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		post(new Runnable() {
			@Override
			public void run() {
				onShareSuccess();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, final Throwable t) {
		post(new Runnable() {
			@Override
			public void run() {
				onShareFailure(t);
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(String response) {
		onShareSuccess();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		onShareFailure(e);
	}

	@Override
	public void onComplete(Object response) {
		onShareSuccess();
	}

	@Override
	public void onError(UiError e) {
		onShareFailure(e);
	}

	@Override
	public void onCancel() {
	}

	private static class StartShareRunnable implements Runnable {
		final BaseJSWebView webView;
		final int channel, mode;
		final String title, content, imageUrl, url;

		StartShareRunnable(BaseJSWebView webView, int channel, int mode, String title, String content, String imageUrl, String url) {
			this.webView = webView;
			this.channel = channel;
			this.mode = mode;
			this.title = title;
			this.content = content;
			this.imageUrl = imageUrl;
			this.url = TextUtils.isEmpty(url) ? "" : url;
		}

		@Override
		public void run() {
			webView.onShareClick(channel, mode, title, content, imageUrl, url);
		}
	}
}
