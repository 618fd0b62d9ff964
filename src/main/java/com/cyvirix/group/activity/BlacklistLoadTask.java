/*
 * Loads one page of a group's blacklist off the main thread and feeds it into the blacklist
 * screen. Before the request, only page 1 shows a progress dialog; the background step calls the
 * blacklist API with the activity's group id, page number and page size; afterwards both list
 * indicators stop and the adapter is replaced on page 1 or appended to otherwise. The activity's
 * pageNo is the shared cursor: it advances only on code "000", so a later run after a failure asks
 * for the same page again.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class BlacklistLoadTask extends AsyncTask<String, Integer, ResponseHolder<List<ContactDetail>>> {

    final BlacklistActivity activity;

    BlacklistLoadTask(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResponseHolder<List<ContactDetail>> doInBackground(String... params) {
        return requestBlacklistPage(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<List<ContactDetail>> responseHolder) {
        handleBlacklistResult(responseHolder);
    }

    protected ResponseHolder<List<ContactDetail>> requestBlacklistPage(String... params) {
        ResponseHolder<List<ContactDetail>> result;
        try {
            result = ApiRequests.getBlackList(activity.groupHxId, activity.pageNo, activity.pageSize);
        } catch (Exception e) {
            // A request that throws still yields a non-null holder, so the result handler has an
            // object to read.
            result = new ResponseHolder<List<ContactDetail>>();
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        if (activity.pageNo == 1) {
            activity.showProgressDialog("", null);
        }
        super.onPreExecute();
    }

    protected void handleBlacklistResult(ResponseHolder<List<ContactDetail>> resultJson) {
        activity.dismissProgressDialog();
        try {
            activity.listView.stopLoadMore();
            activity.listView.stopRefresh();

            String code = resultJson.code;
            if ("000".equals(code)) {
                if (activity.pageNo == 1) {
                    activity.adapter.setItems(resultJson.data);
                } else {
                    activity.adapter.addItems(resultJson.data);
                }
                activity.pageNo++;
            } else {
                AppUtils.handleApiErrorNoCallback(activity,
                        resultJson.code, resultJson.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(resultJson);
    }
}
