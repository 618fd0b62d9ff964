/*
 * Checks whether the signed-in user already has a rice game and opens the matching screen. A
 * progress dialog covers the request. On code "000", a game with a game_id opens RiceInfoActivity
 * for it; otherwise TigerRiceActivity opens and a createRice analytics event is recorded. Other
 * codes go to the shared API error handler. TakeAllowanceFragment runs this task through
 * startRiceTask.
 */
package com.cyvirix.takeallowance;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.choufan.activity.RiceInfoActivity;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

class RiceInfoTask extends AsyncTask<String, Integer, ResponseHolder<RiceBegRecord>> {

    final TakeAllowanceFragment fragment;
    RiceInfoTask(TakeAllowanceFragment fragment) {
        this.fragment = fragment;
    }

    protected ResponseHolder<RiceBegRecord> doInBackground(String... params) {
        ResponseHolder<RiceBegRecord> model = null;
        try {
            model = ApiRequests.getCurrentGame(AppPrefs.getUserId());
        } catch (Exception e) {
            // A holder instead of null gives onPostExecute a result whose code it can read.
            model = new ResponseHolder<RiceBegRecord>();
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgressDialog("", null);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResponseHolder<RiceBegRecord> result) {
        try {
            // Dismissed first, so the dialog closes on every path, including the error branch.
            fragment.dismissProgressDialog();
            if ("000".equals(result.code)) {
                // Both a data object and a non-empty game_id are needed to treat a game as in
                // progress.
                if (result.data != null && !TextUtils.isEmpty(result.data.game_id)) {
                    Intent intent = RiceInfoActivity.getLaunchIntent(fragment.getActivity(), result.data.game_id, true);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(), TigerRiceActivity.class);
                    fragment.startActivity(intent);
                    Map<String, String> events = new HashMap<>();
                    events.put("frompage", "takeAllowance");
                    AnalyticsHelper.recordEventWithParams(fragment.getActivity(), "createRice", events);
                }
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
