/*
 * Shows a server-hosted help page in a WebView. onCreate hides the title bar, sets the layout,
 * sets up the title and back button, and builds the URL from the base URL plus "kzhuo3help.php?"
 * and a query of callType, v and appV. setWebView then loads that URL, enables JavaScript and
 * hands a spinner dialog to HelpWebChromeClient. Pause, resume and destroy are forwarded to the
 * WebView inside try blocks, because moreWebView stays null if building the URL failed before
 * setWebView ran.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.TaskUtils;

import java.util.HashMap;

public class UserHelpActivity extends Activity
{
    public ImageView topBackBtn;
    public TextView topTitleTV;
    ProgressBar webpd;

    private void setUpViews()
    {
        setTopTitleTV("使用指南");
        setBackBtn();
        // These ids come from R.raw.
        this.webpd = ((ProgressBar) findViewById(R.raw.me_help_progress));
    }

    private void setWebView(String url)
    {
        this.moreWebView = ((WebView) findViewById(R.raw.me_help_webview));
        // loadUrl starts before the settings and clients below are applied.
        this.moreWebView.setLongClickable(true);
        this.moreWebView.loadUrl(url);
        this.moreWebView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        this.moreWebView.getSettings().setTextSize(
                WebSettings.TextSize.NORMAL);
        this.moreWebView.getSettings().setJavaScriptEnabled(true);
        this.moreWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The spinner is shown right away and passed to HelpWebChromeClient. Nothing else in this
        // class dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.show();
        this.moreWebView.setWebViewClient(new HelpWebViewClient(this));
        this.moreWebView.setWebChromeClient(new HelpWebChromeClient(this,
                progressDialog));
    }

    private WebView moreWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_help);
        // The keyboard starts hidden, and the window resizes when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setUpViews();
        try
        {
            // The query carries callType=android, v=1.1 and the app version from TaskUtils.
            HashMap<String, String> queryParams = new HashMap<String, String>();
            queryParams.put("callType", "android");
            queryParams.put("v", "1.1");
            queryParams.put("appV", TaskUtils.getAppVersion(this));
            String url = AppConfig.getBaseUrl() + "kzhuo3help.php?"
                    + TaskUtils.buildQueryString(queryParams);
            setWebView(url);
        }
        catch (Exception e)
        {
            TaskUtils.handleException(this, e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // stopLoading comes before destroy. A null WebView after a failed setup only prints its
        // exception here.
        try
        {
            this.moreWebView.stopLoading();
            this.moreWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        try
        {
            // The WebView is paused before the activity, and resumed before super.onResume in
            // onResume.
            this.moreWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        try
        {
            this.moreWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public void setBackBtn()
    {
        this.topBackBtn = ((ImageView) findViewById(R.id.topbar_leftimage));
        // The back image's click handler is given this activity.
        this.topBackBtn.setOnClickListener(new BackClickListener(this));
    }

    public void setTopTitleTV(String title)
    {
        this.topTitleTV = ((TextView) findViewById(R.id.topbar_title));
        this.topTitleTV.setText(title);
    }
}
