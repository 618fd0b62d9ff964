/*
 * Validates the trimmed feedback text before handing it to the activity; empty text, or text
 * longer than 400 characters, shows a toast and stops.
 */
package com.cyvirix.kubang.views;

import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kubang.utils.ToastUtils;

class SubmitFeedbackClickListener implements View.OnClickListener{
    final ShitsActivity activity;

    SubmitFeedbackClickListener(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text=activity.shits_dialog_et.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            ToastUtils.showToast("提示:内容不能为空");
            return;
        }
        // Length counts UTF-16 chars after trimming, so exactly 400 is accepted and 401 is
        // rejected.
        if(text.length()>400){
            ToastUtils.showToast("提示:内容超过字数限制了亲！");
            return;
        }
        activity.toShits(text);
    }
}
