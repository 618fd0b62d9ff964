/*
 * Click listener that makes a tapped view act like the Back key by calling the owning activity's
 * onBackPressed.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    BaseBackClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
