/*
 * Web view dialog whose constructor sets the layout, prepares its BaseJSWebView with initWebView,
 * and loads the given URL sized to the dialog. A null or empty URL leaves the web view blank.
 */
package com.cyvirix.kubang.views;

import android.content.Context;

import com.cyvirix.kubang.R;

public class PopupWebViewDialog extends BaseWebViewDialog{

	private BaseJSWebView webView;

	public PopupWebViewDialog(String url,Context context,int theme) {
		super(context, theme);
        loadContentWithSize(url);
	}

	// Loads the url with the dialog's width and height appended as query parameters
	private void loadContentWithSize(String url) {
		setContentView(R.layout.popup_fragment_container);
		webView = (BaseJSWebView) findViewById(R.id.webview);
		initWebView(webView);
		if (url != null && url.length() > 0) {
            StringBuilder buf;
            // Both sizes come from dimension resources, truncated to whole pixels.
            int width = (int) getContext().getResources().getDimension(R.dimen.webView_Dialog_2_width);
            int height = (int) getContext().getResources().getDimension(R.dimen.webView_Dialog_2_height);
            // The separator depends on an existing query: with dimensions 600 and 400, "page?a=1"
            // becomes "page?a=1&width=600&height=400" and "page" becomes
            // "page?width=600&height=400".
            if(url.contains("?")){
                buf = new StringBuilder(url);
                buf.append("&");
            }else{
                buf=new StringBuilder(url);
                buf.append("?");
            }
			buf.append("width=").append(width);
			buf.append("&height=").append(height);
			url=new String(buf);
			webView.loadUrl(url);
		}
	}

}
