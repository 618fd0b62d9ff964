/*
 * Result callback for the cash-out request. A non-null success reloads the rice info and shows the
 * server message through showTips.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;

class Rice2CashCallback extends ResultCallback<BaseResponse> {

    final Rice2CashActivity activity;

    Rice2CashCallback(Rice2CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (baseResponse != null) {
            activity.getRiceInfo();
            activity.showTips(baseResponse.getMsg());
        }
    }

    @Override
    public void onError(String response) {
    }

    /**
     * handleResponse sends the server message to showTips as well, so it appears in the same tips
     * view.
     */
    @Override
    public void handleResponse(BaseResponse baseResponse) {
        activity.showTips(baseResponse.getMsg());
    }

}
