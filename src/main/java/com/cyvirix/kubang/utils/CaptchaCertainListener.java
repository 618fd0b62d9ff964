package com.cyvirix.kubang.utils;

import android.view.View;

import com.cyvirix.kubang.views.CaptchaDialogView;
import com.cyvirix.kubang.views.ContainerDialog;

import java.util.HashMap;
import java.util.Map;

/** Captcha dialog: OK hands the typed captcha to the callback under "captcha" and closes. */
final class CaptchaCertainListener implements View.OnClickListener {
    final MapCallback callable;
    final CaptchaDialogView captchaView;
    final ContainerDialog dialog;

    CaptchaCertainListener(MapCallback callable, CaptchaDialogView captchaView, ContainerDialog dialog) {
        this.callable = callable;
        this.captchaView = captchaView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callable != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("captcha", captchaView.getCaptcha());
            callable.handleParams(params);
        }
    }
}
