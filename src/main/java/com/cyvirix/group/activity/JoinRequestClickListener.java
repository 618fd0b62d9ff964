/*
 * Click handler that starts the join request on the join screen by calling startJoinRequest.
 */
package com.cyvirix.group.activity;

import android.view.View;

class JoinRequestClickListener implements View.OnClickListener {
    final GroupRequestJoinActivity activity;

    JoinRequestClickListener(GroupRequestJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startJoinRequest();
    }
}
