/*
 * Fetches the user's password protection questions in the background and, on success, opens the
 * reset password screen with the first question. A progress dialog is shown before the request,
 * and the result handler dismisses it through the dialog's progressDialog field. A failed request
 * becomes a result with code 408 for a timeout or 9999 otherwise.
 */
package com.cyvirix.kubang.views;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.ResetPwdActivity;
import com.cyvirix.kubang.api.ProtectQuestionSet;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

class QuestionTask extends
        AsyncTask<String, String, ProtectQuestionSet> {

    final PasswordDialog dialog;

    QuestionTask(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected ProtectQuestionSet doInBackground(String... params) {
        return fetchQuestion(params);
    }

    @Override
    protected void onPostExecute(ProtectQuestionSet result) {
        handleQuestionResult(result);
    }

    @Override
    protected void onCancelled() {
        dialog.dismissProgressDialog();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String message = "请稍等...";
        dialog.showProgressDialog(message);
    }

    protected void handleQuestionResult(ProtectQuestionSet result) {
        super.onPostExecute(result);

        try {
            if (dialog.progressDialog != null)
                dialog.progressDialog.dismiss();
            // Code 000 opens the reset screen and code 316 is skipped silently. Every other code
            // goes to the common API error handler.
            if (result.getProtectId().equals("000")) {
                Intent intent = new Intent();
                // Started from the dialog's host context, which PasswordDialog requires to be an
                // Activity.
                intent.setClass(dialog.hostContext, ResetPwdActivity.class);
                // Assumes at least one question on success; an empty list throws here and is
                // caught and reported below.
                intent.putExtra("userQuestion", (Serializable) result.getQuestions().get(0));
                dialog.hostContext.startActivity(intent);
            }else if (!result.getProtectId().equals("316")) {
                AppUtils.handleApiErrorNoCallback(dialog.hostContext, result.getProtectId(), result.getProtectQuestion());
            }
        } catch (Exception e) {
            AppUtils.reportError(dialog.hostContext, e);
            e.printStackTrace();
        }
    }

    protected ProtectQuestionSet fetchQuestion(String... params) {
        ProtectQuestionSet result;

        HashMap<String, String> postDataParams = new HashMap<String, String>();
        // Fixed request fields, plus the device id and user id from preferences.
        postDataParams.put("v", "1.0");
        postDataParams.put("returnType", "json");
        postDataParams.put("callType", "android");
        postDataParams.put("uuid", AppPrefs.getImei());
        postDataParams.put("userId", AppPrefs.getUserId());
        try {
            result = ApiRequests.fetchProtectQuestions(postDataParams, "getUserQuestion");

        } catch (Exception e) {
            result = new ProtectQuestionSet();
            if (e instanceof TimeoutException) {
                result.setProtectId("408");
            } else {
                result.setProtectId("9999");
            }
        }
        return result;
    }
}
