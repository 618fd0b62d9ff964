package com.cyvirix.kubang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * Server addresses and per-environment settings. Every base URL is the server root plus one path
 * segment; the root comes from the system property kzhuo.server.url, else the string resource
 * server_url. The environment mode (1 生产, 2 测试, 3 开发, 4 公测) picks the pay and chat keys.
 */
public class AppConfig {

	/** Mode of the production environment; also the first page of paged lists. */
	public static final int environmentMode = 1;

	public static final String SERVER_URL_PROPERTY = "kzhuo.server.url";
	private static final String PREF_ENVIRONMENT = "environment_mode";

	public static final String qqAppId = "kzhuo_qq_app";
	public static final String appIconUrl = "http://m.app.example/icon.png";

	private static final String imageDir = AppUtils.externalStorageDir + "kzhuo/share/";
	public static final String chifanImagePath = imageDir + "chifan.png";
	public static final String fanbuImagePath = imageDir + "fanbu.png";
	public static final String kuaiqiangfanbuImagePath = imageDir + "kuaiqiangfanbu.png";
	public static final String shareFreeImagePath = imageDir + "sharefree.png";
	public static final String shareShakeImagePath = imageDir + "shareshake.png";
	public static final String riceShareImagePath = imageDir + "riceshare.png";

	private static int usingMode = environmentMode;
	private static ServerEnvironment serverEnvironment = ServerEnvironment.of(environmentMode);

	/** Keys that differ per environment. */
	public static class ServerEnvironment {
		public int mode;
		/** UnionPay plugin mode: "00" live, "01" test. */
		public String upPayMode;
		public String unionPayMode;
		public String easemobAppKey;
		public String analyticsKey;

		static ServerEnvironment of(int mode) {
			ServerEnvironment env = new ServerEnvironment();
			env.mode = mode;
			env.upPayMode = mode == environmentMode ? "00" : "01";
			env.unionPayMode = env.upPayMode;
			env.easemobAppKey = mode == environmentMode ? "kzhuo#kzhuo" : "kzhuo#kzhuotest";
			env.analyticsKey = "kzhuo_analytics_" + mode;
			return env;
		}
	}

	/** The stored mode, or production when none was chosen. */
	public static int loadEnvironmentMode() {
		return AppPrefs.getInt(KzhuoApplication.getInstance(), PREF_ENVIRONMENT, environmentMode);
	}

	public static void setEnvironment(int mode) {
		usingMode = mode;
		serverEnvironment = ServerEnvironment.of(mode);
		AppPrefs.putInt(KzhuoApplication.getInstance(), PREF_ENVIRONMENT, mode);
	}

	public static int getUsingMode() {
		return usingMode;
	}

	public static ServerEnvironment getServerEnvironment() {
		return serverEnvironment;
	}

	public static ServerEnvironment getInstance() {
		return serverEnvironment;
	}

	/** Server root, ending in "/". */
	public static String getServerUrl() {
		String url = System.getProperty(SERVER_URL_PROPERTY);
		if (TextUtils.isEmpty(url)) {
			Context context = KzhuoApplication.getInstance();
			url = context != null ? context.getString(R.string.server_url) : "http://127.0.0.1:18080/";
		}
		return url.endsWith("/") ? url : url + "/";
	}

	public static String getApiHttpUrl() {
		return getServerUrl() + "apihttp/";
	}

	public static String getApiUrl() {
		return getServerUrl() + "api/";
	}

	public static String getAppUrl() {
		return getServerUrl() + "app/";
	}

	public static String getBaseUrl() {
		return getServerUrl() + "base/";
	}

	public static String getAccountUrl() {
		return getServerUrl() + "account/";
	}

	public static String getTableUrl() {
		return getServerUrl() + "table/";
	}

	public static String getImageUrl() {
		return getServerUrl() + "image/";
	}

	public static String getImgUrl() {
		return getServerUrl() + "img/";
	}

	public static String getCaptchaUrl() {
		return getServerUrl() + "captcha/";
	}

	public static String getAdUrl() {
		return getServerUrl() + "ad/";
	}

	/** Base of the pay gateway (bank cards, quick pay, agreement page). */
	public static String getPayPassword() {
		return getServerUrl() + "pay/";
	}

	/** Bucket of the cloud store that uploads go to. */
	public static String getPayAppKey() {
		return "kzhuo";
	}

	/** Format: user id, share channel. */
	public static String getShareUrl() {
		return getBaseUrl() + "share.php?userId=%s&from=%s";
	}

	public static String getShareUrlFormat() {
		return getShareUrl();
	}

	/** Format: user id, shop name, share channel, then four amounts or ids of the order. */
	public static String getShareConsumeUrl() {
		return getBaseUrl() + "shareConsume.php?userId=%s&providerName=%s&from=%s&a=%s&b=%s&c=%s&d=%s";
	}

	public static String getConsumeShareUrlFormat() {
		return getShareConsumeUrl();
	}
}
