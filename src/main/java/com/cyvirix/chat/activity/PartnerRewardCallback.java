/*
 * Error callback that RewardTask hands to the API error handler. It ignores the params map and
 * only calls startReward(true) on the task's activity.
 */
package com.cyvirix.chat.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class PartnerRewardCallback implements MapCallback {
    final RewardTask task;

    PartnerRewardCallback(RewardTask task) {
        this.task = task;
    }

    public void handleParams(Map<String, Object> params) {
        this.task.activity.startReward(true);
    }
}
