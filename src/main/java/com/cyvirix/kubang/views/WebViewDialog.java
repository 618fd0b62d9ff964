/*
 * Dialog that loads a URL into its web view with a close button. The dialog's width and height and
 * the common request parameters are added as query fields.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.CommonParams;

public class WebViewDialog extends BaseWebViewDialog {

    private BaseJSWebView jsWebView;
    private ImageView closeButton;

    public WebViewDialog(String url, Context context, int theme) {
        super(context, theme);
        initContent(url);
    }

    private void initContent(String url) {
        setContentView(R.layout.webview_js_page);
        jsWebView = (BaseJSWebView) findViewById(R.id.webViewJS1);
        closeButton = (ImageView) findViewById(R.id.imageViewClose);
        closeButton.setOnClickListener(new CloseClickListener(this));
        initWebView(jsWebView);
        // A null or empty URL leaves the web view unloaded.
        if (url != null && url.length() > 0) {
            // getDimension returns pixels as a float, and the cast truncates them.
            int webWidth = (int) getContext().getResources().getDimension(R.dimen.dialog_webview_width);
            int webHeight = (int) getContext().getResources().getDimension(R.dimen.dialog_webview_height);
            // Adds width and height with the right separator: "a" and "a?" both become
            // "a?width=W&height=H", and "a?x=1" becomes "a?x=1&width=W&height=H".
            String fullUrl = url.contains("?") ? url.endsWith("?") ? url + "width=" + webWidth + "&" + "height=" + webHeight : url + "&" + "width=" + webWidth + "&" + "height=" + webHeight : url + "?" + "width=" + webWidth + "&" + "height=" + webHeight;

            fullUrl += "&" + AppUtils.buildPlainQuery(new CommonParams());
            jsWebView.loadUrl(fullUrl);
        }
    }


}
