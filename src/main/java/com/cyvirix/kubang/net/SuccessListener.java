/*
 * Handles a successful Volley reply: it logs the reply with its URL, closes the progress dialog
 * unless the request is silent, then passes the text to parseJson or, when there is no
 * responseType, straight to onSuccess.
 */
package com.cyvirix.kubang.net;

import com.android.volley.Response;
import com.cyvirix.kubang.utils.LogUtils;

class SuccessListener implements Response.Listener<String> {

    final HttpClient owner;
    final String url;
    final boolean silent;
    final Class responseType;
    final boolean showToast;
    final ResultCallback callback;

    SuccessListener(HttpClient owner, String url, boolean silent, Class responseType, ResultCallback callback, boolean showToast) {
        this.owner = owner;
        this.url = url;
        this.silent = silent;
        this.responseType = responseType;
        this.callback = callback;
        this.showToast = showToast;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.log(url + " " + response);
        if (!silent) {
            owner.dismissProgress();
        }
        // A null responseType comes only from the raw modes, requestRaw and requestRawSilent.
        if (responseType != null) {
            owner.parseJson(responseType, response, callback, showToast);
        } else {
            callback.onSuccess(response);
        }
    }
}
