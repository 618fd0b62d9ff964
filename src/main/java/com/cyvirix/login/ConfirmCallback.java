package com.cyvirix.login;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class ConfirmCallback implements MapCallback {
    final GetbackPwdActivity activity;

    ConfirmCallback(GetbackPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleParams(Map<String, Object> params) {
        // Resends the code request with the entered captcha and request type "1".
        String result = (String) params.get("captcha");
        activity.sendCodeRequest(result, "1");
    }
}
