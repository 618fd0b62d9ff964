/*
 * Shows the campaign list in a JavaScript-enabled web view whose address carries signed query
 * parameters. onCreate starts ShareSDK, clears the has_new_campaign flag and loads the URL built
 * by genSignUrl. The page-view statistic and the web view's own pause and resume follow onResume
 * and onPause. The back key steps back through the page history before closing, and onDestroy
 * tears down the web view and stops ShareSDK.
 */
package com.cyvirix.kubang.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;

import cn.sharesdk.framework.ShareSDK;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.BaseJSWebView;

import java.util.HashMap;
import java.util.Map;

public class CampaignCenterActivity extends BaseActivity {
    private BaseJSWebView mWebView;

    private void loadCampignWeb(String campaignUrl) {
        setWebView(campaignUrl);
    }

    private void setUpViews() {
        // Keeps the keyboard hidden when the page opens and resizes the window when it appears, so
        // inputs in the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * mWebView is assigned only here, so it stays null if setup throws before this call; the close
     * listener and the web view client are each built with this activity.
     */
    private void setWebView(String campaignUrl) {
        // webview
        mWebView = (BaseJSWebView) findViewById(R.id.campaignWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus();
        mWebView.setLongClickable(true);
        mWebView.setOnJSCloseClickListener(new JsCloseListener(this));
        mWebView.setWebViewClient(new CampaignWebViewClient(this));
        mWebView.loadUrl(campaignUrl);
    }

    /**
     * 生成url
     *
     * @return
     */
    public String genSignUrl() {
        // The sign is computed from the six other parameters and the key string before it is put
        // into the map, so it does not cover itself; the query then carries all seven parameters
        // after the server's campaign/list.php path.
        Map<String, String> map = new HashMap<String, String>();
        map.put("v", "3.0");
        map.put("returnType", "json");
        map.put("callType", "android");
        map.put("uuid", PreferenceUtils.getUuid());
        map.put("userId", PreferenceUtils.getUserId());
        map.put("appV", TaskUtils.getAppVersion(this));

        map.put("sign", TaskUtils.generateSign(map, "kubang"));
        String baseUrl = AppConfig.getServerUrl() + "campaign/list.php?";
        return baseUrl + TaskUtils.buildQuery(map);
    }

    // 页面加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_center);

        // A ShareSDK failure is only logged and does not stop the page from loading.
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setUpViews();
            // Opening this screen clears the has_new_campaign flag before the page loads.
            PreferenceUtils.putBoolean(KzhuoApplication.getInstance(),
                    "has_new_campaign", false);
            loadCampignWeb(genSignUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //摧毁时
    @Override
    protected void onDestroy() {
        try {
            // clearCache(false) drops only the in-memory cache, and loading is stopped before
            // destroy.
            if (mWebView != null) {
                mWebView.clearCache(false);
                mWebView.stopLoading();
                mWebView.destroy();
            }
            ShareSDK.stopSDK(this);
        } catch (Exception e) {
            TaskUtils.logError(this, e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @SuppressLint("NewApi")
    //活动中心关闭事件的统计
    @Override
    protected void onPause() {
        super.onPause();
        try {
            PageStatUtils.onPageEnd("page_activityCenter");
            // WebView.onPause and onResume are public only from API 11, hence the version check; a
            // null mWebView after failed setup lands in the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //活动中心打开事件的统计
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            PageStatUtils.onPageStart("page_activityCenter");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in the page history while there is one, otherwise
        // it closes the activity; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    finish();
                    return true;
                }
            default:
                break;

        }
        return super.onKeyUp(keyCode, event);
    }


}
