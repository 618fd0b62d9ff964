/*
 * Submits feedback text to the server in the background while the activity shows a progress
 * dialog. doInBackground passes the first execute argument to submitFeedback. submitFeedback
 * builds the request fields and turns any request failure into a result with code "408" for a
 * timeout or "9999" for anything else. onPostExecute hands that result to handleResult on the UI
 * thread. There, code "000" clears the activity's input field and shows a thank-you toast, and any
 * other code goes to the shared API error handler.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;

import com.cyvirix.kubang.bean.TuChaoBean;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class FeedbackTask extends AsyncTask {

    final ShitsActivity activity;

    FeedbackTask(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given the text as its first argument; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        return this.submitFeedback((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result){
        this.handleResult((TuChaoBean) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("提交提交中...", null);
        super.onPreExecute();
    }

    protected void handleResult(TuChaoBean result) {
        super.onPostExecute(result);
        try {
            activity.dismissProgressDialog();
            // A null code throws a NullPointerException here; the catch still dismisses the dialog
            // and reports the error.
            if (result.getCode().equals("000")) {
                activity.shits_dialog_et.setText("");
                ToastUtils.showToast("感谢你的建议，我们会努力做得更好!");
                activity.dismissProgressDialog();
            } else {
                activity.dismissProgressDialog();
                AppUtils.handleApiErrorNoCallback(activity.mContext, result.getCode(), null);
            }
        } catch (Exception e) {
            activity.dismissProgressDialog();
            AppUtils.reportError(activity.mContext,e);
            e.printStackTrace();
        }
    }


    public static TuChaoBean submitFeedback(String... param) {
        HashMap<String, String> texts = new HashMap<String, String>();
        texts.put("method", "guestbook");
        texts.put("v", "1.0");
        texts.put("returnType", "json");
        texts.put("callType", "android");
        texts.put("uuid", AppPrefs.getImei());
        texts.put("userId", AppPrefs.getUserId());
        // Only the first vararg is sent; any further arguments are ignored.
        texts.put("content", param[0]);
        TuChaoBean result;
        try {
            result = ApiRequests.requestTuChao(texts, "feedback.php");
        } catch (Exception e) {
            result = new TuChaoBean();
            // The exception itself is discarded; only its kind survives, as the result code.
            if (e instanceof TimeoutException) {
                result.setCode("408");
            } else {
                result.setCode("9999");
            }
        }
        return result;
    }

}
