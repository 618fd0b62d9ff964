/*
 * Callback that asks the request list screen to open its clear-messages confirmation dialog when
 * invoked.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.views.ClickCallback;

class ClearMessageClickListener implements ClickCallback {
    final GroupRequestListActivity activity;

    ClearMessageClickListener(GroupRequestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.showClearMsgDialog();
    }
}
