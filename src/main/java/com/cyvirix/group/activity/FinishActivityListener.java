/*
 * Callback that finishes the CreateGroupActivity it was built with whenever its onClick fires.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

class FinishActivityListener implements ClickCallback {
    final CreateGroupActivity activity;

    FinishActivityListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        activity.finish();
    }
}
