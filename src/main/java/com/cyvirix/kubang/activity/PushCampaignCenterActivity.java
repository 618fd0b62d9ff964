/*
 * Shows a campaign web page in a BaseJSWebView, taking its address from the page_url extra and
 * signing it with AppUtils.appendSignedQuery before loading. Without a network, the web view is
 * hidden and an empty-state layout is shown instead. The activity is registered with EventBus
 * between onCreate and onDestroy, and in that span a non-empty ShareParamsHolder event puts a
 * share button in the top bar. Back handling first walks the web history, then leaves according to
 * push_back_style.
 */
package com.cyvirix.kubang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.share.ShareDialog;

import java.util.Objects;

import de.greenrobot.event.EventBus;

public class PushCampaignCenterActivity extends BaseActivity {

    private BaseJSWebView mWebView;
    private ProgressDialog mProgressDialog;
    private LinearLayout mEmpltypage;
    /**
     * Controls how the screen is left: 0 means just finish, 1 means open StartActivity and then
     * finish, and any other value makes leaving do nothing.
     */
    private int pushBackStyle = 0;
    TopbarView topbarView;


    /**
     * Puts the raw address under page_url, where genSignUrl reads it. push_back_style is not set
     * here, so a screen opened this way uses style 0.
     */
    public static Intent getLaunchIntent(Context context, String page_url) {
        Intent intent = new Intent(context, PushCampaignCenterActivity.class);
        intent.putExtra("page_url", page_url);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_campaign_center);
        setTranslucentStatus(Color.parseColor("#ffffff"));
        // Registered before the try block, so the subscription exists even if setup below throws.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        try {
            ShareSDK.initSDK(this);
            if (getIntent() != null && getIntent().getExtras() != null) {
                // getInt returns 0 when the key is missing, so a bundle without push_back_style
                // behaves like style 0.
                pushBackStyle = getIntent().getExtras().getInt("push_back_style");
            } else {
                pushBackStyle = 0;
            }
            // Keeps the keyboard hidden on entry and lets the window resize when the keyboard
            // opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            initview();
            // The network check affects only the first load. Nothing here reloads the page if
            // connectivity returns later.
            if (NetUtils.hasNetwork(this)) {
                String url = genSignUrl();
                loadCampignWeb(url);
                mWebView.setVisibility(View.VISIBLE);
                mEmpltypage.setVisibility(View.GONE);
            } else {
                mWebView.setVisibility(View.GONE);
                mEmpltypage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure during setup is only printed, and the screen stays as far as setup got.
            e.printStackTrace();
        }
    }

    private void initview() {
        mEmpltypage = (LinearLayout) findViewById(R.id.push_center_empltypage);
        mWebView = (BaseJSWebView) findViewById(R.id.base_webview_customer);
        topbarView = (TopbarView) findViewById(R.id.tb_subject_details_baffle);
    }

    private void loadCampignWeb(String page_url) {
        setWebView(page_url);
    }

    /**
     * With no intent, the bundled err.html asset is used. A null or empty page_url is returned as
     * it is, without signing.
     */
    public String genSignUrl() {
        String url = "";
        if (getIntent() != null) {
            url = getIntent().getExtras().getString("page_url");
            if (url != null && url.length() > 0) {
                url = AppUtils.appendSignedQuery(url);
            }
        } else {
            url = "file:///android_asset/err.html";
        }
        return url;
    }

    private void setWebView(String url) {
        CookieSyncManager.createInstance(this);
        CookieManager mCookieManager = CookieManager.getInstance();
        // All cookies are removed and synced before loading, so the page starts without cookies
        // from earlier sessions.
        mCookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        mWebView = (BaseJSWebView) findViewById(R.id.base_webview_customer);
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);

        mWebView.loadUrl(url);
        mWebView.setOnJSCloseClickListener(new PushCampaignCallback(this));
        mWebView.setWebViewClient(new PushCampaignWebViewClient(this));
        // requireNonNull throws if the layout lacks the web view, and the exception ends setup in
        // onCreate's catch.
        mWebView.setWebChromeClient(new PushCampaignChromeClient(this, Objects.requireNonNull(mWebView)));

    }

    /**
     * Uses the same exit rule as the back key once the web history is used up. It acts only while
     * this activity is on top, and any exception is sent to AppUtils.reportError.
     */
    public void onBackClick() {
        try {
            if (AppUtils.isTopActivity(this.getClass().getName(), getApplicationContext())) {
                if (pushBackStyle == 1) {
                    Intent intent = new Intent();
                    intent.setClass(PushCampaignCenterActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                } else if (pushBackStyle == 0) {
                    finish();
                }
            }
        } catch (Exception e) {
            AppUtils.reportError(this, e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps through the page history first. The activity leaves only when no
                // history is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (AppUtils.isTopActivity(this.getClass().getName(), getApplicationContext())) {
                        if (pushBackStyle == 1) {
                            Intent intent = new Intent();
                            intent.setClass(PushCampaignCenterActivity.this, StartActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (pushBackStyle == 0) {
                            finish();
                        }
                    }
                }

                // The key is always consumed. When the activity is not on top, or pushBackStyle is
                // neither 0 nor 1, back does nothing.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    // Shows the share button once the page has supplied share parameters
    public void onEventMainThread(ShareParamsHolder shareParamsHolder){
        try {
            // Example: an empty parameter map leaves the top bar unchanged. Each later non-empty
            // event sets the share text and listener again.
            if(shareParamsHolder.shareParams!=null&&shareParamsHolder.shareParams.size()>0)
           topbarView.setRightText("分享",new PushCampaignShareClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showProgressDialog(String text) {
        // The dialog is created once and reused. Later calls only swap the message and show the
        // dialog if it is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.createProgressDialog(this, text);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog
                    .setOnDismissListener(new PushCampaignDismissListener(this));
        }
        mProgressDialog.setMessage(text);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    final void showShareDialog() {
        ShareDialog shareDialog = mWebView.createShareDialog();
        // createShareDialog can return null, in which case no dialog is shown.
        if (shareDialog != null) shareDialog.show();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls mirror the ones in onPause, pairing the page_activityCenter span.
        AnalyticsHelper.onActivityResume(this);
        AnalyticsHelper.pageStart("page_activityCenter");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onActivityPause(this);
        AnalyticsHelper.pageEnd("page_activityCenter");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Loading is stopped and child views are removed before destroy. clearCache(false) clears
        // only the in-memory cache and keeps disk files.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearCache(false);
            mWebView.stopLoading();
            mWebView.destroy();
        }
        // Unregistering and stopping ShareSDK are guarded together. A failure is reported, and
        // super.onDestroy still runs afterwards.
        try {
            EventBus.getDefault().unregister(this);
            ShareSDK.stopSDK(this);
        } catch (Exception e) {
            AppUtils.reportError(this, e);
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
