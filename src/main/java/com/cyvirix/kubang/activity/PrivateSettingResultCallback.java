/*
 * Result callback for a private-setting update. A non-null success response has its server message
 * shown as a toast. Errors are ignored, so nothing is shown when the request fails.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.utils.ToastUtils;

class PrivateSettingResultCallback extends ResultCallback<BaseResponse> {

    final PrivateSettingActivity activity;

    PrivateSettingResultCallback(PrivateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (response != null) {
            ToastUtils.show(response.getMsg());
        }
    }

    @Override
    public void onError(String response) {

    }

}
