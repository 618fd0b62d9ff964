package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.view.View;

/**
 * Top bar back arrow: goes through onBackPressed.
 */
class BackClickListener implements View.OnClickListener {

    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
