package com.cyvirix.group.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class RewardConfirmCallback implements MapCallback {
    final RewardTask task;
    RewardConfirmCallback(RewardTask task){
        this.task = task;
    }
    @Override
    public void handleParams(Map<String, Object> params) {
        // Runs when the user confirms the server's prompt. Ignores the params and rewards the
        // task's member again, this time with dashangEnabled true.
        task.fragment.rewardMember(task.member, true);
    }
}
