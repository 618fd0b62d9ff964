/*
 * Launch screen. It starts Baidu push with the API key from PushConfig, makes sure a session
 * exists, records app resume for analytics and starts automatic location. It then shows either the
 * normal splash, which posts StartGuideRunnable after 1 second, or a cached ad, which posts
 * StartMainRunnable after 3 seconds. The ad is used only when the installed version code matches
 * the stored one, AdConfig reports the ad valid and the ad bitmap is in the cache.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AdConfig;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushConfig;
import com.cyvirix.kubang.utils.SessionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序启动界面。
 * 
 * 
 */
public class StartActivity extends Activity {
	final Handler handler = new Handler();
	int newCurVer;
	int localVer;
	boolean diff;
    private LocationService mLocationClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Push: 以apikey的方式登录
		PushManager.startWork(getApplicationContext(),
				0,
				PushConfig.readConfig(getApplicationContext(),"baidu_push_api_key"));

		newCurVer = AppUtils.getVersionCode(this);
		localVer = AppPrefs.getVersionCode(this);
		// A differing version code, for example 12 installed against 11 stored, means a new
		// install or upgrade, and always gets the normal splash.
		diff = newCurVer != localVer;
		// session无效时重新初始化
		if(!SessionHelper.isSessionValid(this)){
			SessionHelper.initSession(this);
		}
		if (diff) {
			// 新版本，显示一般的启动界面
			showNormal();
		} else {
			if (AdConfig.isAdValid()) {
				// 如果广告有效
				showAD();
			} else {
				// 如果广告无效
				showNormal();
			}
		}

		// 统计 onAppResume
        com.cyvirix.kubang.utils.AnalyticsHelper.onAppResume(this);
		// 启动定位服务
        mLocationClient=new LocationService(getApplicationContext());
		// Location runs in automatic mode and makes one request at startup, independent of which
		// splash is shown.
		mLocationClient.setAutoLocate(true);
		mLocationClient.requestLocation();
	}

	public void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.hold, R.anim.suck);
	}

	/**
	 * 显示普通的启动界面，延时1秒后执行下一步
	 */
	private void showNormal() {
		findViewById(R.id.rl_ad).setVisibility(View.GONE);
		findViewById(R.id.ll_general).setVisibility(View.VISIBLE);
		// After 1 second StartGuideRunnable takes over; the Handler belongs to this activity.
		handler.postDelayed(new StartGuideRunnable(this), 1000);
	}

	private void showAD() {
		String adId = AppPrefs.getStringDefault(this, "ad_id");
		String adImgUrl = AppPrefs.getStringDefault(this, "ad_img_url");
		ImageView adImgView = (ImageView) findViewById(R.id.iv_ad);
		// Only an already-cached bitmap is used; on a cache miss the screen falls back to
		// showNormal rather than waiting for a download.
		Bitmap adImg = ImageLoader.loadCachedBitmap(adImgUrl);
		if (adImg != null) {
			// 启动页广告显示数量（请求数量）
			Map<String, String> map = new HashMap<String, String>();
			// Each ad display is logged as the "startAd" event with the stored ad id.
			map.put("adID", adId);
			AnalyticsHelper.recordEventWithParams(this,"startAd",map);
			// 显示启动页广告
			findViewById(R.id.rl_ad).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_general).setVisibility(View.GONE);
			adImgView.setImageBitmap(adImg);
			// 启动下一个Activity
			handler.postDelayed(new StartMainRunnable(this), 3000);
		} else {
			showNormal();
		}
	}

}
