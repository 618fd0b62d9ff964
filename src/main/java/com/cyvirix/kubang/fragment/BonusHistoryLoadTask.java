/*
 * Loads one page of bonus history for FootPrintFragment on a background thread and refreshes the
 * fragment's list when the page arrives. Mode 0 replaces fragment.items and shows a loading dialog
 * first. Mode 1 appends to fragment.items without a dialog. The list is written on the background
 * thread in loadBonusPage, before onBonusLoaded reads it on the UI thread to update the adapter
 * and switch the footer and list views.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kubang.api.RewardsReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

class BonusHistoryLoadTask extends AsyncTask<Integer, Integer, RewardsReturn> {
    final FootPrintFragment fragment;
    /**
     * Only 0 and 1 change fragment.items; any other value leaves the list untouched and also skips
     * the loading dialog.
     */
    int loadMode = 0;//0全新加载,1为追加更新

    public BonusHistoryLoadTask(FootPrintFragment fragment, int mode) {
        this.fragment = fragment;
        loadMode = mode;

    }

    @Override
    protected RewardsReturn doInBackground(Integer... params) {

        return loadBonusPage(params);
    }

    @Override
    protected void onPostExecute(RewardsReturn result) {
        onBonusLoaded(result);
    }

    /**
     * params must hold at least two values, page number then page size, and each is turned into a
     * string by concatenation, so execute(2, 20) sends pageNo "2" and pageSize "20". Any exception
     * is replaced by a fresh RewardsReturn whose code is "408" for a TimeoutException and "-1"
     * otherwise, so onBonusLoaded gets a result with a code.
     */
    protected RewardsReturn loadBonusPage(Integer... params) {
        Map map = new HashMap();
        map.put("userId", AppPrefs.getUserId());
        map.put("callType", "android");
        map.put("returnType", "json");
        map.put("pageNo", params[0] + "");
        map.put("pageSize", params[1] + "");
        map.put("v", "1.2");
        map.put("uuid", AppPrefs.getStringDefault(fragment.getActivity(), "IMEI"));
        RewardsReturn result = null;
        try {
            result = ApiRequests.getRewardsList(map, "bonusList");
            if (loadMode == 0) {
                // A fresh load replaces the list reference, while an append only runs when the
                // page actually returned a list.
                fragment.items = result.getRewardsList();
            } else if (loadMode == 1 && result.getRewardsList() != null) {
                fragment.items.addAll(result.getRewardsList());
            }

        } catch (Exception e) {
            result = new RewardsReturn();
            if (e instanceof TimeoutException) {
                result.setCode("408");
            } else {
                result.setCode("-1");
            }
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (fragment.progressDialog != null) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadMode == 0) {
            fragment.showLoading("加载消费历史中");
        }

    }

    /**
     * Runs on the UI thread after loadBonusPage and always dismisses the progress dialog before it
     * looks at the code.
     */
    protected void onBonusLoaded(RewardsReturn result) {
        super.onPostExecute(result);
        try {
            // emptyLayout is made visible by FootPrintScrollListener before the next page is
            // requested, and it is hidden here once any result arrives.
            fragment.emptyLayout.setVisibility(View.GONE);
            if (fragment.progressDialog != null) {
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
            }

            // Only "000" counts as success; any other code, including the "408" and "-1" set
            // above, goes to the shared API error handler.
            if (result.getCode().equals("000")) {
                fragment.adapter.updateOrders(fragment.items);

                // A total of 0 swaps the list for the footer. Otherwise, a page with no entries
                // means paging has reached the end, and a "no more records" toast is shown.
                if (result.getTotalCount() == 0) {
                    fragment.footerLayout.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.INVISIBLE);
                } else {
                    fragment.footerLayout.setVisibility(View.INVISIBLE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    if (result.getRewardsList() == null || result.getRewardsList().size() == 0) {
                        Toast.makeText(fragment.getActivity(), "没有更多记录了", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.getCode(), result.getMsg());

            }
        } catch (Exception e) {
            AppUtils.reportError(fragment.getActivity().getApplicationContext(), e);
            e.printStackTrace();
        }

    }
}
