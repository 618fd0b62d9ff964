/*
 * Loads the pay-init data in the background for the card list screen while a progress dialog is
 * shown. On code "000" the activity rebuilds its data through initData; any other code goes to the
 * shared API error handler.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;

class LoadCardListTask extends AsyncTask {

    final CardListActivity activity;

    LoadCardListTask(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadCardList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showCardList((ResponseHolder) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialog(null, null);
    }

    protected ResponseHolder<Object> loadCardList(String... params) {
        ResponseHolder responseHolder = null;
        try {
            // The request is made only when AppPrefs returns a non-empty user_mobileNumber;
            // otherwise, as after an exception, the holder stays null and becomes the 9999
            // placeholder below.
            if (!TextUtils.isEmpty(AppPrefs.getStringDefault(activity, "user_mobileNumber"))) {
                responseHolder = KPayManager.getInstance().loadPayInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (responseHolder == null) {
            responseHolder = new ResponseHolder<>();
            responseHolder.code = "9999";
        }
        return responseHolder;
    }

    protected void showCardList(ResponseHolder<Object> responseHolder) {
        try {
            this.activity.dismissProgressDialog();
            // Refresh is stopped for every result, success or error, so the list's refresh state
            // always ends.
            this.activity.lv_card_list.stopRefresh();
            final String code = responseHolder.code;
            if ("000".equals(code)) {
                activity.initData();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, responseHolder.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(responseHolder);
    }

    @Override
    protected void onCancelled() {
        // Cancellation skips onPostExecute, so the dialog and the list refresh are ended here as
        // well.
        super.onCancelled();
        this.activity.dismissProgressDialog();
        this.activity.lv_card_list.stopRefresh();
    }
}
