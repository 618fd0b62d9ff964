/*
 * Loads a URL in a dialog with one pixel size, from a dimension resource, appended to it as both
 * the width and the height query parameters.
 */
package com.cyvirix.kubang.views;

import android.content.Context;

import com.cyvirix.kubang.R;

public class SizedWebViewDialog extends BaseWebViewDialog {

	private BaseJSWebView webView5;

	public SizedWebViewDialog(String url, Context context,
                                     int theme) {
		super(context, theme);
		// Setup runs in the constructor, so the page starts loading before the dialog is shown.
		this.initWithUrl(url);
	}

	private void initWithUrl(String url) {
		setContentView(R.layout.web_view_dialog5);
		setCanceledOnTouchOutside(true);
		webView5 = (BaseJSWebView) findViewById(R.id.webView5);
		this.initWebView(webView5);
		
		// A null or empty URL leaves the web view without a page.
		if(url!=null&&url.length()>0){
			// square: one dimension serves as both width and height
			int size = (int) getContext().getResources().getDimension(
					R.dimen.sized_web_view_dialog_size);
			
			String innerUrl="";
			// For example, size 300 turns "a" into "a?width=300&height=300".
			if(url.contains("?")){
				innerUrl=url+"&width="+size+"&height="+size;
			}else{
				innerUrl=url+"?width="+size+"&height="+size;
			}
			webView5.loadUrl(innerUrl);
		}
	}
}
