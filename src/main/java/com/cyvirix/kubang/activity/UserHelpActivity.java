package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.TaskUtils;

import java.util.HashMap;

/**
 * Extends Activity directly, so it supplies its own title and back button setup.
 */
public class UserHelpActivity extends Activity
{
    public ImageView topBackBtn;
    public TextView topTitleTV;
    ProgressBar webpd;

    /**
     * Must run after setContentView, because all lookups go through the activity layout.
     */
    private void setUpViews()
    {
        setTopTitleTV("使用指南");
        setBackBtn();
        this.webpd = ((ProgressBar) findViewById(R.raw.me_help_progress));
    }

    /**
     * The progress dialog is shown at once. After this method returns, only the chrome client
     * holds a reference to it.
     */
    private void setWebView(String url)
    {
        this.moreWebView = ((WebView) findViewById(R.raw.me_help_webview));
        this.moreWebView.setLongClickable(true);
        this.moreWebView.loadUrl(url);
        this.moreWebView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        this.moreWebView.getSettings().setTextSize(
                WebSettings.TextSize.NORMAL);
        this.moreWebView.getSettings().setJavaScriptEnabled(true);
        this.moreWebView.getSettings().setCacheMode(-1);
        final ProgressDialog localProgressDialog = new ProgressDialog(this);
        localProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        localProgressDialog.setTitle("提示");
        localProgressDialog.show();
        this.moreWebView.setWebViewClient(new HelpWebViewClient(this));
        this.moreWebView.setWebChromeClient(new HelpWebChromeClient(this,
                localProgressDialog));
    }

    private WebView moreWebView;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_user_help);
        getWindow().setSoftInputMode(18);
        setUpViews();
        try
        {
            // Query parameters are the fixed callType and v, plus the installed app version as
            // appV.
            HashMap<String, String> mHashMap = new HashMap<String, String>();
            mHashMap.put("callType", "android");
            mHashMap.put("v", "1.1");
            mHashMap.put("appV", TaskUtils.getAppVersion(this));
            // The page address is the base URL, then kzhuo3help.php and the built query string.
            String str = AppConfig.getBaseUrl() + "kzhuo3help.php?"
                    + TaskUtils.buildQueryString(mHashMap);
            setWebView(str);
        }
        catch (Exception localException)
        {
            // If anything here fails, moreWebView stays null, and the lifecycle methods below
            // catch the resulting exceptions.
            TaskUtils.handleException(this, localException);
            localException.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Loading is stopped before the WebView is destroyed, and both happen before
            // super.onDestroy.
            this.moreWebView.stopLoading();
            this.moreWebView.destroy();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        try
        {
            // Pauses the WebView along with the activity; it is paired with onResume below.
            this.moreWebView.onPause();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        try
        {
            this.moreWebView.onResume();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        super.onResume();
    }

    public void setBackBtn()
    {
        this.topBackBtn = ((ImageView) findViewById(R.id.topbar_leftimage));
        this.topBackBtn.setOnClickListener(new BackClickListener(this));
    }

    public void setTopTitleTV(String paramString)
    {
        this.topTitleTV = ((TextView) findViewById(R.id.topbar_title));
        this.topTitleTV.setText(paramString);
    }
}
