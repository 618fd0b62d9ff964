/*
 * Load-more reply handler that shares its parsing and error handling with the refresh listener but
 * never clears the list. When the refresh has not yet set a list mode, it derives listMode, role
 * and the join button from this reply.
 */
package com.cyvirix.group.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.view.FeedSourceType;

/**
 * Handles a load-more page by appending its moments to the shared list. If no list mode is known
 * yet, or the list held none, it also builds the feed adapter.
 */
class GroupInfoResponseListener implements Response.Listener<String> {
    final GroupInfoFragment fragment;
    GroupInfoResponseListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String response) {
        try {
            // Cleared before parsing so the footer can request another page even if this one
            // fails.
            fragment.loading = false;
            String jsonStr = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            fragment.groupInfo = gson.fromJson(jsonStr, GroupInfo.class);
            String code = fragment.groupInfo.getCode();
            if ("000".equals(code)) {
                // Recorded before appending so a first non-empty page can be told apart from a
                // later one.
                boolean wasEmpty = fragment.moments.isEmpty();
                // Visitors get nothing appended; while listMode is still null the page is
                // appended.
                if(fragment.listMode != FeedSourceType.GROUP_VISITOR){
                    fragment.moments.addAll(fragment.groupInfo.getGroupMomentList());
                }
                // The first page arrived while no list mode was known yet, so the feed adapter is created here
                if(fragment.listMode == null){
                    // Same role mapping as the refresh listener, except that only the visitor
                    // branch touches the join button.
                    if(GroupRole.MANAGER == fragment.groupInfo.getRole()){
                        fragment.listMode = FeedSourceType.GROUP_MANAGER;
                    }else if(GroupRole.OWNER == fragment.groupInfo.getRole()){
                        fragment.listMode = FeedSourceType.GROUP_OWNER;
                    }else if(GroupRole.MEMBER == fragment.groupInfo.getRole()){
                        fragment.listMode = FeedSourceType.GROUP_MEMBER;
                    }else{
                        fragment.listMode = FeedSourceType.GROUP_VISITOR;
                        fragment.joinButton.setVisibility(View.VISIBLE);
                    }
                    fragment.role = fragment.groupInfo.getRole();
                    fragment.momentAdapter = new FeedAdapter(fragment.moments, fragment.hostActivity, fragment.listMode, fragment);
                    fragment.momentAdapter.setGroupHxId(fragment.groupHxId);
                    fragment.momentAdapter.setGroupRole(fragment.groupInfo.getRole());
                    fragment.listView.setAdapter(fragment.momentAdapter);
                }else if(fragment.momentAdapter == null || (wasEmpty && !fragment.moments.isEmpty())){
                    fragment.momentAdapter = new FeedAdapter(fragment.moments, fragment.hostActivity, fragment.listMode, fragment);
                    fragment.momentAdapter.setGroupHxId(fragment.groupHxId);
                    fragment.momentAdapter.setGroupRole(fragment.groupInfo.getRole());
                    fragment.listView.setAdapter(fragment.momentAdapter);
                }else{
                    // The adapter already on the list holds this same moments list, so a notify is
                    // enough to show the appended items.
                    fragment.momentAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.hostActivity, code, fragment.groupInfo.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
