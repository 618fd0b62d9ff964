/*
 * Click listener for PrivateSettingActivity that opens BlacklistActivity.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.group.activity.BlacklistActivity;

class BlacklistClickListener implements View.OnClickListener {

    final PrivateSettingActivity activity;

    BlacklistClickListener(PrivateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The launch intent is built from the activity's context, an empty string and the
        // "privateSetting" tag. It is wrapped in a new Intent before it is started.
        Intent intent = new Intent(BlacklistActivity.getlaunchIntent(activity.context, "", "privateSetting"));
        activity.startActivity(intent);
    }

}
