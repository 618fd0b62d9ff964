/*
 * Applies a full refresh reply to the fragment. The body is parsed into fragment.groupInfo, and on
 * code "000" the title, header icon, role views, list mode, both headers and the moment list are
 * updated, with a fresh adapter when moments came back. Other codes go to the shared API error
 * handler.
 */
package com.cyvirix.group.fragment;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.view.FeedSourceType;

class GroupInfoRefreshResponseListener implements Response.Listener<String> {
    final GroupInfoFragment fragment;

    GroupInfoRefreshResponseListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Cleared before parsing, so a body that fails to parse still lets the next request
            // start.
            fragment.loading = false;
            String jsonStr = AppUtils.ensureJson(response);
            Gson gson = new Gson();
            // Stored before the code is checked, so an error reply also replaces the previous
            // groupInfo.
            fragment.groupInfo = gson.fromJson(jsonStr, GroupInfo.class);
            String code = fragment.groupInfo.getCode();
            if ("000".equals(code)) {
                fragment.topBar.setTitle(fragment.groupInfo.getName(), null);
                // Reloads the header image only when the icon URL changed, so repeated refreshes
                // of the same group keep the loaded image.
                if (fragment.groupIcon == null || !fragment.groupIcon.equals(fragment.groupInfo.getIcon())) {
                    fragment.groupIcon = fragment.groupInfo.getIcon();
                    ImageLoader.displayResource(fragment.groupInfo.getIcon(), fragment.headerImage, R.drawable.vplus_blank);
                }
                fragment.updateRoleViews(fragment.groupInfo.getRole());
                // The role picks the feed mode: manager, owner and member hide the join button,
                // and any other role, including null, is treated as a visitor and shows it.
                if(GroupRole.MANAGER == fragment.groupInfo.getRole()){
                    fragment.listMode = FeedSourceType.GROUP_MANAGER;
                    fragment.joinButton.setVisibility(View.GONE);
                }else if(GroupRole.OWNER == fragment.groupInfo.getRole()){
                    fragment.listMode = FeedSourceType.GROUP_OWNER;
                    fragment.joinButton.setVisibility(View.GONE);
                }else if(GroupRole.MEMBER == fragment.groupInfo.getRole()){
                    fragment.listMode = FeedSourceType.GROUP_MEMBER;
                    fragment.joinButton.setVisibility(View.GONE);
                }else{
                    fragment.listMode = FeedSourceType.GROUP_VISITOR;
                    fragment.joinButton.setVisibility(View.VISIBLE);
                }
                // Kept in step with the GroupRole event handler, which writes the same field.
                fragment.role = fragment.groupInfo.getRole();

                // 加载群组成员信息
                fragment.groupHeaderView.setGroupInfo(fragment.groupInfo);
                fragment.groupDetailView.setGroupInfo(fragment.groupInfo);

                //加载消息
                fragment.moments.clear();
                fragment.moments.addAll(fragment.groupInfo.getGroupMomentList());
                // An empty page shows the placeholder and leaves the load-more footer as it was.
                if (fragment.moments.size() <= 0) {
                    fragment.listView.setAdapter(fragment.placeholderAdapter);
                } else {
                    fragment.loadMoreView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each refresh so it takes the listMode just chosen;
                    // setting it also replaces the placeholder.
                    fragment.momentAdapter = new FeedAdapter(fragment.moments, fragment.hostActivity, fragment.listMode, fragment);
                    fragment.momentAdapter.setGroupHxId(fragment.groupHxId);
                    fragment.momentAdapter.setGroupRole(fragment.groupInfo.getRole());
                    fragment.listView.setAdapter(fragment.momentAdapter);
                }
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.hostActivity, code, fragment.groupInfo.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
