/*
 * Sends each request as a signed GET through the shared Volley queue and routes the reply to a
 * ResultCallback. Callers choose a mode or a named variant; each variant sets the toast and silent
 * flags, may show the progress dialog, then calls execute. execute builds the URL with
 * buildSignedUrl and attaches a SuccessListener and an ErrorListener, which call back into
 * dismissProgress and parseJson. The single instance keeps one progressDialog and one context for
 * all requests, so the latest call that passes a context decides what signing, error handling and
 * dismissal use.
 */
package com.cyvirix.kubang.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpClient {
    /**
     * Created lazily by getInstance; with only one instance, progressDialog and context are shared
     * by every caller.
     */
    private static HttpClient instance;
    //创建线程池
    public final static Executor networkExecutor = Executors.newFixedThreadPool(5);
    public final static Executor serialExecutor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recently created dialog is kept, so dismissProgress closes that one, whichever
     * request finishes first.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by the variants that take a Context; requestSilent and requestRawSilent leave it
     * unchanged, so buildSignedUrl and parseJson then use the context of an earlier call, or null
     * if no such call was made.
     */
    private Context context;

    private HttpClient() {
    }

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Uses mode 1, which shows the progress dialog and toasts on errors.
     */
    public <T> void request(Context context, Class<T> responseType, String url,
                            final RequestParams params, final ResultCallback<T> callback) {
        int default_mode = 1;
        requestByMode(context, default_mode, responseType, url, params, callback);
    }

    public <T> void request(Context context, int mode, Class<T> responseType, String url,
                            final RequestParams params, final ResultCallback<T> callback) {
        requestByMode(context, mode, responseType, url, params, callback);
    }

    public <T> void requestByType(Context context, int mode, Class<T> responseType, String url,
                                  final RequestParams params, final ResultCallback<T> callback) {
        requestByMode(context, mode, responseType, url, params, callback);
    }

    /**
     * postRequest and requestForObject both reach mode 1 through request; postRequest still sends
     * a GET built by buildRequest.
     */
    public <T> void postRequest(Context context, Class<T> responseType, String url,
                                final RequestParams params, final ResultCallback<T> callback) {
        request(context, responseType, url, params, callback);
    }

    public <T> void requestForObject(Context context, Class<T> responseType, String url,
                                     final RequestParams params, final ResultCallback<T> callback) {
        request(context, responseType, url, params, callback);
    }

    /**
     * Calls requestWithDialog directly, the same path that mode 1 takes.
     */
    public <T> void submitForObject(Context context, Class<T> responseType, String url,
                                    final RequestParams params, final ResultCallback<T> callback) {
        requestWithDialog(context, responseType, url, params, callback);
    }

    /**
     * mode ：1 提示错误有dialog  2 不提示错误有dialog  3 不提示错误无dialog  4 提示错误无dialog  5 返回原始字符串有dialog  6 返回原始字符串无dialog
     */
    public <T> void requestByMode(Context context, int mode, Class<T> responseType, String url,
                                  final RequestParams params, final ResultCallback<T> callback) {
        // Any other mode, for example 0 or 7, matches no case, so no request is sent and the
        // callback is never called.
        switch (mode) {
            case 1:
                requestWithDialog(context, responseType, url, params, callback);
                break;
            case 2:
                requestWithDialogNoToast(context, responseType, url, params, callback);
                break;
            case 3:
                requestSilent(responseType, url, params, callback);
                break;
            case 4:
                requestWithToast(context, responseType, url, params, callback);
                break;
            case 5:
                requestRaw(context, url, params, callback);
                break;
            case 6:
                requestRawSilent(url, params, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Toasts on errors but shows no dialog; because silent is false, SuccessListener still
     * dismisses whatever dialog an earlier request left in progressDialog.
     */
    public <T> void requestWithToast(final Context context, Class<T> responseType, String url,
                                  final RequestParams params, final ResultCallback<T> callback) {
        this.context = context;
        boolean showToast = true;
        boolean silent = false;
        execute(responseType, url, params, callback, showToast, silent);
    }

    /**
     * The dialog is shown before the request is queued, so either listener can close it when the
     * reply or the error arrives.
     */
    public <T> void requestWithDialog(Context context, Class<T> responseType, String url,
                                      final RequestParams params, final ResultCallback<T> callback) {
        this.context = context;
        boolean showToast = true;
        boolean silent = false;
        showProgress(context);
        execute(responseType, url, params, callback, showToast, silent);
    }

    public <T> void requestWithDialogNoToast(Context context, Class<T> responseType, String url, RequestParams params, ResultCallback callback) {
        this.context = context;
        boolean showToast = false;
        boolean silent = false;
        showProgress(context);
        execute(responseType, url, params, callback, showToast, silent);
    }

    /**
     * No context is stored and no dialog is shown; silent makes SuccessListener skip
     * dismissProgress, though ErrorListener still calls it.
     */
    public <T> void requestSilent(Class<T> responseType, String url, final RequestParams params, final ResultCallback callback) {
        boolean showToast = false;
        boolean silent = true;
        execute(responseType, url, params, callback, showToast, silent);
    }

    /**
     * A null responseType makes SuccessListener skip parseJson, so onSuccess receives the raw
     * String whatever T is.
     */
    public <T> void requestRaw(Context context, String url, final RequestParams params, final ResultCallback callback) {
        this.context = context;
        boolean showToast = false;
        boolean silent = false;
        showProgress(context);
        execute(null, url, params, callback, showToast, silent);
    }

    public <T> void requestRawSilent(String url, RequestParams params, ResultCallback callback) {
        boolean showToast = false;
        boolean silent = true;
        execute(null, url, params, callback, showToast, silent);
    }

    /**
     * The fifth argument is used only as the toast flag. Nothing here sets Volley caching.
     */
    private <T> void execute(final Class<T> responseType,
                             final String url,
                             final RequestParams params,
                             final ResultCallback callback,
                             final boolean showToast,
                             final boolean silent
    ) {
        // Both listeners get the same callback and showToast; silent and responseType matter only
        // on the success path.
        Request<String> request = buildRequest(url, params, new SuccessListener(this, url, silent, responseType, callback, showToast), new ErrorListener(this, callback, showToast));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private Request<String> buildRequest(String url, final RequestParams params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String signedUrl = buildSignedUrl(url, params);
        // Every request is a GET, so the parameters travel only in the query string built by
        // buildSignedUrl.
        return new StringRequest(Request.Method.GET, signedUrl, listener, errorListener);
    }


    /**
     * Adds five common entries to params, signs the full set with the user signature, then appends
     * the encoded parameters to url.
     */
    private String buildSignedUrl(String url, RequestParams params) {
        params.put("userId", AppPrefs.getUserId());
        params.put("callType", "android");
        params.put("uuid", AppPrefs.getImei());
        params.put("appV", AppUtils.getVersionName(context));
        params.put("returnType", "json");
        try {
            // The sign is computed after the common entries are added, so it covers them, and it
            // is put last so it is not part of its own input; if signing throws, the trace is
            // printed and the URL is built without a new sign.
            params.put("sign", AppUtils.signMd5(params.getParams(), AppPrefs.getUserSig()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The finished URL, including userId and sign, is written to the log before it is
        // returned.
        String finalUrl = url + "?" + AppUtils.buildUrlEncodedQuery(params.getParams());
        LogUtils.log(finalUrl);
        return finalUrl;
    }


    /**
     * Called by SuccessListener when a responseType is given. A reply whose code is "000" is
     * parsed into responseType and passed to onSuccess; any other code goes to onError,
     * handleResponse and, when allowed, the app's error handler; a reply without a code, or any
     * exception, goes to onError with an optional toast.
     */
    @SuppressWarnings("unchecked")
    void parseJson(final Class responseType, final String result, final ResultCallback callback, boolean showToast) {
        try {
            // The code check and both Gson calls below read this converted text.
            String json = AppUtils.ensureJson(result);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                // The code is compared as text: {"code":"000"} succeeds, while {"code":0} gives
                // optString "0" and takes the error branch.
                if ("000".equals(jsonObject.optString("code"))) {
                    callback.onSuccess(new Gson().fromJson(json, responseType));
                } else {
                    // onError gets the reply as received rather than the converted json, and it
                    // runs before handleResponse, which sees the same reply as a BaseResponse.
                    callback.onError(result);
                    callback.handleResponse(new Gson().fromJson(json, BaseResponse.class));
                    try {
                        // The server code and msg are passed on only when a context is stored and
                        // toasts are on; failures here are logged so they do not reach the outer
                        // catch and call onError a second time.
                        if (context != null) {
                            if (showToast) {
                                AppUtils.handleApiErrorNoCallback(context, jsonObject.optString("code"), jsonObject.optString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("CyvirixHttpClient.parseJson.handleServerReturnCode");
                    }
                }
            } else {
                // Valid JSON without a code field is treated as a failure.
                if (showToast) {
                    ToastUtils.show("亲您的网络有波动，稍后再试吧");
                }
                callback.onError(result);
            }
        } catch (Exception e) {
            // Failures from JSONObject, Gson or the callback methods all end here, and each is
            // reported through onError with the original reply.
            e.printStackTrace();
            if (showToast) {
                ToastUtils.show("亲您的网络有波动，稍后再试吧");
            }
            callback.onError(result);
        }
    }


    /**
     * An empty message still replaces any earlier text, because only null skips setMessage.
     */
    private void showProgress(Context context) {
        showProgress(context, "");
    }

    private void showProgress(Context context, String msg) {
        try {
            // With a null context, the dialog from an earlier request, if there is one, is reused
            // and shown again.
            if (context != null) {
                progressDialog = DialogFactory.createProgressDialog(context, msg);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // One retry creates a fresh dialog; if that also fails, the error is printed and the
            // request goes on without a dialog.
            try {
                progressDialog = DialogFactory.createProgressDialog(context, msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(msg);
                progressDialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if no dialog has been created; otherwise it closes the latest one, which may
     * belong to another request.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
