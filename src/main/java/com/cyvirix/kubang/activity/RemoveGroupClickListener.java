package com.cyvirix.kubang.activity;

import android.view.View;

/**
 * Click handler that calls removeOfGroup on the activity. This listener has no confirmation step
 * of its own.
 */
class RemoveGroupClickListener implements View.OnClickListener {
    final PersonInfoMoreActivity activity;

    RemoveGroupClickListener(PersonInfoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeOfGroup();
    }
}
