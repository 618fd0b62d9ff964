/*
 * Handles WebView callbacks for a BaseJSWebView. Telephony and messaging URLs and APK links are
 * handed to the system as ACTION_VIEW intents. Every other URL returns false, so WebView loads it
 * itself; this check never consults a delegate. Every other callback is forwarded to the view's
 * webViewClient field when that field is set, and to the default WebViewClient behaviour when it
 * is not. Each forwarded call is wrapped in a try/catch that prints and swallows exceptions, so a
 * failing delegate never throws back into WebView.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DelegatingWebViewClient extends WebViewClient{

    /**
     * Supplies the context used to launch intents, and its webViewClient field receives every
     * forwarded callback.
     */
    final BaseJSWebView webView;

    DelegatingWebViewClient(BaseJSWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Prefixes are matched case-sensitively. A null url throws a NullPointerException
            // here, which the outer catch prints before the method returns false.
            if (url.startsWith("tel:") || url.startsWith("sms:")
                    || url.startsWith("smsto:") || url.startsWith("mms:")
                    || url.startsWith("mmsto:")) {
                // A launch failure, such as no app handling the scheme, is printed here and true
                // is still returned, so WebView never tries to load these URLs itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                // This launch has no inner try: if it throws, control reaches the outer catch and
                // the method returns false, so WebView then loads the APK URL itself.
                webView.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All remaining URLs, http and https included, are left for WebView to load normally.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // The webViewClient field is read on every callback, so assigning or clearing it takes
            // effect from the next event; the same pattern repeats in each override below.
            if (webView.webViewClient != null)
                webView.webViewClient.onPageStarted(
                        view, url, favicon);
            else
                super.onPageStarted(view, url, favicon);
        } catch (Exception e) {
            // For void callbacks a delegate exception is only printed; the default behaviour is
            // not run as a fallback.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onPageFinished(view,
                        url);
            else
                super.onPageFinished(view, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onLoadResource(view,
                        url);
            else
                super.onLoadResource(view, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView view, String url) {
        WebResourceResponse result;
        try {
            // A null result from the delegate lets WebView fetch the resource as usual.
            result = webView.webViewClient != null ? webView.webViewClient.shouldInterceptRequest(view, url)
                    : super.shouldInterceptRequest(
                    view, url);
        } catch (Exception e) {
            e.printStackTrace();
            // Only here and in shouldOverrideKeyEvent does a failing delegate fall back to the
            // default, because a value must still be returned.
            result = super.shouldInterceptRequest(view,
                    url);
        }
        return result;
    }

    @Override
    public void onTooManyRedirects(WebView view,
                                   Message cancelMsg, Message continueMsg) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onTooManyRedirects(
                        view, cancelMsg, continueMsg);
            else
                super.onTooManyRedirects(view, cancelMsg,
                        continueMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view,
                                int errorCode, String description, String failingUrl) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onReceivedError(view,
                        errorCode, description, failingUrl);
            else
                super.onReceivedError(view, errorCode,
                        description, failingUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFormResubmission(WebView view,
                                   Message dontResend, Message resend) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onFormResubmission(view,
                        dontResend, resend);
            else
                super.onFormResubmission(view, dontResend,
                        resend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view,
                                       String url, boolean isReload) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.doUpdateVisitedHistory(
                        view, url, isReload);
            else
                super.doUpdateVisitedHistory(view, url,
                        isReload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
        try {
            // With no delegate the default handling cancels the load; a delegate decides by
            // calling proceed or cancel on handler.
            if (webView.webViewClient != null)
                webView.webViewClient.onReceivedSslError(view,
                        handler, error);
            else
                super.onReceivedSslError(view, handler,
                        error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        try {
            // With no delegate the default handling cancels the authentication request.
            if (webView.webViewClient != null)
                webView.webViewClient.onReceivedHttpAuthRequest(
                        view, handler, host, realm);
            else
                super.onReceivedHttpAuthRequest(view,
                        handler, host, realm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view,
                                          KeyEvent event) {
        boolean result;
        try {
            // True from the delegate means it consumes the key event and WebView does not handle
            // it.
            result = webView.webViewClient != null ? webView.webViewClient.shouldOverrideKeyEvent(view, event)
                    : super.shouldOverrideKeyEvent(
                    view, event);
        } catch (Exception e) {
            e.printStackTrace();
            result = super.shouldOverrideKeyEvent(view,
                    event);
        }
        return result;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view,
                                    KeyEvent event) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onUnhandledKeyEvent(
                        view, event);
            else
                super.onUnhandledKeyEvent(view, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScaleChanged(WebView view,
                               float oldScale, float newScale) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onScaleChanged(
                        view, oldScale, newScale);
            else
                super.onScaleChanged(view, oldScale,
                        newScale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedLoginRequest(WebView view,
                                       String realm, String account, String args) {
        try {
            if (webView.webViewClient != null)
                webView.webViewClient.onReceivedLoginRequest(
                        view, realm, account, args);
            else
                super.onReceivedLoginRequest(view, realm,
                        account, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
