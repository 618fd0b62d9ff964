/*
 * Clickable span for the user agreement text. It is drawn without an underline. When tapped, it
 * opens the help page with id 1, built on the configured base URL with a signed query appended, in
 * PushCampaignCenterActivity.
 */
package com.cyvirix.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;

class HelpLinkSpan extends ClickableSpan {
    final BaseActivity activity;

    HelpLinkSpan(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Any failure while building the URL or starting the activity is only printed, so the tap
        // then does nothing.
        try {
            String url = AppConfig.getBaseUrl() + "help.php?id=1";
            url = AppUtils.appendSignedQuery(url);
            Intent intent = PushCampaignCenterActivity.getLaunchIntent(activity, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
