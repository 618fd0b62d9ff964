/*
 * Runs on the main thread after a successful parse. It dismisses the progress dialog and, when a
 * member was found, opens the manager switch only if that member's role is MANAGER.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.group.model.GroupRole;

class MemberListUiUpdate implements Runnable {
    final MemberParseTask parseTask;

    MemberListUiUpdate(MemberParseTask task) {
        parseTask = task;
    }

    @Override
    public void run() {
        parseTask.callback.activity.context.dismissProgressDialog();
        // When aim is false, the switch is left as it is.
        if (parseTask.callback.activity.aim) {
            if (parseTask.callback.activity.aimRole == null
                    || parseTask.callback.activity.aimRole != GroupRole.MANAGER) {
                parseTask.callback.activity.manager.setOpened(false);
            } else {
                parseTask.callback.activity.manager.setOpened(true);
            }
        }
    }
}
