/*
 * Stacks a BaseJSWebView and a centred spinning progress bar in a frame. ProgressWebViewClient
 * shows the bar when a page starts and hides it when the page finishes. setWebUrl loads a URL only
 * when it is non-empty.
 */
package com.cyvirix.task.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.BaseJSWebView;

/**
 * 任务的网页布局
 */
public class TaskItemWebView extends FrameLayout {
    private BaseJSWebView webView;
    /**
     * Package-private so that ProgressWebViewClient can change its visibility.
     */
    ProgressBar progressBar;

    public TaskItemWebView(Context context) {
        super(context);
        initViews();
    }

    public TaskItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        webView = new BaseJSWebView(getContext());
        // The web view fills the width, and its height follows the page content.
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        webParams.gravity = Gravity.CENTER;
        addView(webView, webParams);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.shop_product_detail_rotate));
        progressBar.setIndeterminate(true);
        int pbw = (int) getResources().getDimension(R.dimen.d_paopaobar_widh);
        LayoutParams progressParams = new LayoutParams(pbw, pbw);
        progressParams.gravity = Gravity.CENTER;
        // Hidden until ProgressWebViewClient reports that a page has started.
        progressBar.setVisibility(GONE);
        // Added after the web view, so the frame draws it on top of the page.
        addView(progressBar, progressParams);

        webView.setWebViewClient(new ProgressWebViewClient(this));
    }

    public void setWebUrl(String url) {
        try {
            // A null or empty URL is ignored and the current page stays.
            if (!TextUtils.isEmpty(url)) {
                // The URL passes through AppUtils.appendSignedQuery before loading; any exception
                // is printed and nothing is loaded.
                webView.loadUrl(AppUtils.appendSignedQuery(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
