/*
 * Fetches the user's password protection question off the main thread. A progress dialog is shown
 * from onPreExecute until the result or a cancellation arrives. fetchUserQuestion sends fixed
 * request fields plus the stored IMEI and user id to the getUserQuestion call. On failure it makes
 * a result whose protectId is "408" for a timeout and "9999" otherwise. showQuestionResult treats
 * protectId as the response code: "000" opens ResetPwdActivity with the first question, "316"
 * calls showMessage, and any other code goes to the API error handler with protectQuestion as the
 * message.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.ProtectQuestionSet;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

class PasswordQuestionTask extends AsyncTask<String, String, ProtectQuestionSet> {
    final PasswordManageActivity activity;

    PasswordQuestionTask(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ProtectQuestionSet doInBackground(String... params) {
        return fetchUserQuestion(params);
    }

    @Override
    protected void onPostExecute(ProtectQuestionSet questionSet) {
        showQuestionResult(questionSet);
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("请稍等...", null);
    }

    protected void showQuestionResult(ProtectQuestionSet questionSet) {
        super.onPostExecute(questionSet);
        try {
            // The dialog is dismissed first, so it closes even when a null result or an empty
            // question list throws below.
            activity.dismissProgressDialog();
            if (questionSet.getProtectId().equals("000")) {
                Intent intent = new Intent(activity, ResetPwdActivity.class);
                // Only the first question is passed on, as a Serializable extra named
                // userQuestion. An empty list throws here and the exception is caught below.
                intent.putExtra("userQuestion", (Serializable) questionSet.getQuestions().get(0));
                activity.startActivity(intent);
            } else if (questionSet.getProtectId().equals("316")) {
                activity.showMessage();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, questionSet.getProtectId(), questionSet.getProtectQuestion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ProtectQuestionSet fetchUserQuestion(String... params) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("v", "1.0");
        paramsMap.put("returnType", "json");
        paramsMap.put("callType", "android");
        paramsMap.put("uuid", AppPrefs.getImei());
        paramsMap.put("userId", AppPrefs.getUserId());
        ProtectQuestionSet questionSet = null;
        try {
            questionSet = ApiRequests.fetchProtectQuestions(paramsMap, "getUserQuestion");
        } catch (Exception e) {
            questionSet = new ProtectQuestionSet();
            if (e instanceof TimeoutException) {
                questionSet.setProtectId("408");
            } else {
                questionSet.setProtectId("9999");
            }
        }
        return questionSet;
    }
}
