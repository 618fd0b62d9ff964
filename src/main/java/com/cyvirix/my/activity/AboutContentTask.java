/*
 * Fetches the about-us text off the UI thread and shows it in the activity's telephoneinfo view.
 * onPreExecute shows a progress dialog, and doInBackground calls ApiRequests.getAboutUs through
 * loadAboutContent. onPostExecute hands the holder to showAboutContent, which dismisses the dialog
 * and then either sets the text or passes the code and message to AppUtils.handleApiError.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

/**
 * 获取关于我们内容
 */
class AboutContentTask extends AsyncTask<String, Integer, ResponseHolder<JSONObject>> {

    final AboutKZhuoActivity activity;

    AboutContentTask(AboutKZhuoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResponseHolder<JSONObject> doInBackground(String... params) {
        return loadAboutContent(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<JSONObject> jsonObjectResponseHolder) {
        showAboutContent(jsonObjectResponseHolder);
    }

    protected ResponseHolder<JSONObject> loadAboutContent(String... params) {
        ResponseHolder<JSONObject> responseHolder;
        try {
            responseHolder = ApiRequests.getAboutUs();
        } catch (Exception e) {
            responseHolder = new ResponseHolder<JSONObject>();
            e.printStackTrace();
        }
        return responseHolder;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
        super.onPreExecute();

    }

    protected void showAboutContent(ResponseHolder<JSONObject> jsonObjectResponseHolder) {
        try {
            activity.dismissProgressDialog();
            // Only code "000" counts as success, and the shown text is the holder's aboutContent
            // extra converted with toString.
            if ("000".equals(jsonObjectResponseHolder.code)) {
                activity.telephoneinfo.setText(jsonObjectResponseHolder.getExtra("aboutContent").toString());
            } else {
                AppUtils.handleApiError(activity, jsonObjectResponseHolder.code, jsonObjectResponseHolder.message, null);
            }
        } catch (Exception ex) {
            // Any exception here, including one from updating the view, is only logged, so the
            // task ends without further feedback.
            ex.printStackTrace();

        }
        super.onPostExecute(jsonObjectResponseHolder);
    }
}
