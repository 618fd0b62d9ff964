/*
 * Fetches the available payment channels on a background thread and passes their items to
 * ChoosePayMethodFragment's otherPayView. The status code travels in ApiResult's message field
 * rather than in a code field, and both the background and UI steps read it from there.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ApiResult;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class ChannelListLoadTask extends AsyncTask<String, Integer, ApiResult> {
    final ChoosePayMethodFragment fragment;

    public ChannelListLoadTask(ChoosePayMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ApiResult doInBackground(String... params) {

        return loadChannels(params);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        onChannelsLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * The initial ApiResult is always overwritten. A failure sets the message to "408" for a
     * timeout and to "9999" otherwise. Neither value is "000", so a failed load leaves the channel
     * view unchanged.
     */
    protected ApiResult loadChannels(String... params) {
        ApiResult result = new ApiResult();
        try {
            result = ApiRequests.getPayMethods(fragment.getActivity(), 1);
        } catch (Exception e1) {
            result = new ApiResult();
            if (e1 instanceof TimeoutException) {
                result.setMessage("408");
            } else {
                result.setMessage("9999");
            }
        }
        return result;
    }

    /**
     * If any link in the getData chain is null, the exception is caught and reported instead of
     * crashing the fragment.
     */
    protected void onChannelsLoaded(ApiResult result) {
        super.onPostExecute(result);
        String code = result.getMessage();
        try {
            if ("000".equals(code)) {
                ArrayList<RecordEntry> records = result.getData().getData().getItems();

                fragment.otherPayView.setData(records);
            }
        } catch (Exception e) {
            AppUtils.reportError(fragment.getActivity().getApplicationContext(), e);
            e.printStackTrace();
        }
    }

}
