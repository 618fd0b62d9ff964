package com.cyvirix.group.activity;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class GroupOnlineRefreshCallback implements MapCallback {
    final RewardTask holder;
    GroupOnlineRefreshCallback(RewardTask holder){
        this.holder = holder;
    }
    @Override
    public void handleParams(Map<String, Object> params) {
        // Ignores the params and marks the holder's member as online in the holder's fragment.
        holder.fragment.updateMemberState(holder.member, true);
    }
}
