/*
 * Loads pay initialisation data off the main thread, then refreshes the shown balance and, on
 * success, may open the card list. queryBalance calls KPayManager.loadPayInit only when a bound
 * phone number is stored. It turns a missing result or a failed call into a holder with code
 * "9999", so showBalanceResult never receives null. A cardListMode of 1 asks for the card list
 * after a successful load.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.bindcard.activity.CardListActivity;

class BalanceQueryTask extends AsyncTask<String, String, ResponseHolder<Object>> {
    final MyMoneyPackage activity;
    final int cardListMode;

    BalanceQueryTask(MyMoneyPackage activity, int cardListMode) {
        this.activity = activity;
        this.cardListMode = cardListMode;
    }

    @Override
    protected ResponseHolder<Object> doInBackground(String... params) {
        return queryBalance(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<Object> result) {
        showBalanceResult(result);
    }

    protected ResponseHolder<Object> queryBalance(String... params) {
        ResponseHolder<Object> result = null;
        try {
            String bindPhone = AppPrefs.getStringDefault(activity, "user_mobileNumber");
            if (TextUtils.isEmpty(bindPhone)) {
                // No phone number
            } else {
                result = KPayManager.getInstance().loadPayInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with no stored phone number the request is skipped and result stays null, so
        // the caller gets code "9999", which showBalanceResult passes to the API error handler.
        if (result == null) {
            result = new ResponseHolder<Object>();
            result.code = "9999";
        }
        return result;
    }

    protected void showBalanceResult(ResponseHolder<Object> result) {
        try {
            // The balance view is refreshed before the code is checked, so it is updated on
            // success and on failure alike.
            activity.showKzhuoBalance();
            String code = result.code;
            if ("000".equals(code)) {
                if (1 == cardListMode) {
                    Intent intent = new Intent(activity, CardListActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
