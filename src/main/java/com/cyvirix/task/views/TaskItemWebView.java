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
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LayoutParams laParams = new LayoutParams(-1, -2);
        laParams.gravity = Gravity.CENTER;
        addView(webView, laParams);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.shop_product_detail_rotate));
        progressBar.setIndeterminate(true);
        int pbw = (int) getResources().getDimension(R.dimen.d_paopaobar_widh);
        LayoutParams laParams2 = new LayoutParams(pbw, pbw);
        laParams2.gravity = Gravity.CENTER;
        progressBar.setVisibility(GONE);
        // Added after the web view so the frame draws it on top; it stays hidden until
        // ProgressWebViewClient shows it.
        addView(progressBar, laParams2);

        webView.setWebViewClient(new ProgressWebViewClient(this));
    }

    public void setWebUrl(String url) {
        try {
            // A null or empty url loads nothing; any other is passed through appendSignedQuery
            // first, and exceptions are printed, not rethrown.
            if (!TextUtils.isEmpty(url)) {
                String newUrl = AppUtils.appendSignedQuery(url);
                webView.loadUrl(newUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
