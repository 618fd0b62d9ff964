/*
 * Called by AppUtils.handleApiError after a failed reward request; it calls the activity's
 * startReward again with true.
 */
package com.cyvirix.choufan.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class RewardCallback
    implements MapCallback
{

    final RewardTask task;

    RewardCallback(RewardTask rewardtask)
    {
        task = rewardtask;
    }

    @Override
    public void handleParams(Map<String, Object> map)
    {
        task.activity.startReward(true);
    }
}
