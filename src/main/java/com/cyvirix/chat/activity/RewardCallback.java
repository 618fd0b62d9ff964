/*
 * Error-handler callback for DashangTask: when invoked, it ignores the params map and calls
 * startReward for the task's member, passing true.
 */
package com.cyvirix.chat.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class RewardCallback implements MapCallback {
    RewardCallback(DashangTask task) {
        this.task = task;
    }

    @Override
    public void handleParams(Map<String, Object> paramsMap) {
        task.activity.startReward(task.group, true);
    }

    final DashangTask task;
}
