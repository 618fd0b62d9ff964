/*
 * Result callback for PrivateSettingActivity requests. It toasts the server message of a non-null
 * success response. onError is empty, so failures show nothing to the user.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.utils.ToastUtils;

class PrivateSettingToastCallback extends ResultCallback<BaseResponse> {

    final PrivateSettingActivity activity;

    PrivateSettingToastCallback(PrivateSettingActivity activity) {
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
