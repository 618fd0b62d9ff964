/*
 * Called by AppUtils.handleApiError after a failed beg request; it calls the activity's
 * startBegShop again with the task's user id, game id and true.
 */
package com.cyvirix.choufan.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class BegCallback
    implements MapCallback
{

    final BegTask task;

    BegCallback(BegTask begtask)
    {
        task = begtask;
    }

    @Override
    public void handleParams(Map<String, Object> map)
    {
        task.activity.startBegShop(task.userId, task.gameId, true);
    }
}
