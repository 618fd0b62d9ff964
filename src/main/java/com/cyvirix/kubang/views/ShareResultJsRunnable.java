/*
 * Calls the page's notifyShareResult JavaScript function, passing the stored string as its
 * single-quoted argument.
 */
package com.cyvirix.kubang.views;

class ShareResultJsRunnable implements Runnable {

    final BaseJSWebView webView;
    final String url;

    ShareResultJsRunnable(BaseJSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            webView.loadUrl("javascript:notifyShareResult(" + "'" + url
                    + "'" + ")");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
