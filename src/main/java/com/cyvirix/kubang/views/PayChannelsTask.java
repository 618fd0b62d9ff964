/*
 * Loads the available pay channels off the main thread and fills a PayChannelsView with them. The
 * status travels in the result's message field. Failures are mapped to 408 or 9999 there, so they
 * fail the "000" check and the view stays unchanged.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ApiResult;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.concurrent.TimeoutException;

public class PayChannelsTask extends AsyncTask<String, Integer, ApiResult> {
    final PayChannelsView view;

    public PayChannelsTask(PayChannelsView view) {
        super();
        this.view = view;
    }

    @Override
    protected ApiResult doInBackground(String[] params) {
        return loadChannels(params);
    }

    @Override
    protected void onPostExecute(ApiResult modelChannels) {
        handleChannelsResult(modelChannels);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected ApiResult loadChannels(String... params) {
        // Default object, replaced by the API's answer when the call returns.
        ApiResult moudel = new ApiResult();
        try {
            // Passes the view's context and the fixed argument 1 to the request.
            moudel = ApiRequests.getPayMethods(view.getContext(), 1);
        } catch (Exception e) {
            moudel = new ApiResult();
            if (e instanceof TimeoutException) {
                moudel.setMessage("408");
            } else {
                moudel.setMessage("9999");
            }
        }
        return moudel;
    }

    protected void handleChannelsResult(ApiResult moudel) {
        // AsyncTask's own onPostExecute is called here because this method stands in for it.
        super.onPostExecute(moudel);
        String status = moudel.getMessage();

        try {
            if ("000".equals(status)) {
                // Keeps the loaded items on the view, adds a row for each, and sets the visible
                // item count to 1. A missing nested object throws and is caught, leaving the view
                // as it was.
                view.channels = moudel.getData().getData()
                        .getItems();
                view.addChannels(view.channels);
                view.setShowItemNum(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
