/*
 * Saves edits to an existing group. In the background it uploads a new avatar only when
 * groupAvatarCache is set, then calls updateGroupInfo with the name, description, tags, permission
 * and any upload fields. On success it flags GroupFragment for refresh and posts IntHolder(1). It
 * also copies the new values into groupInfoBean, returns that bean as the "group_info" extra with
 * RESULT_OK, and finishes the activity.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class UpdateGroupTask extends AsyncTask<String, String, ResponseHolder<GroupSummary>> {
    final CreateGroupActivity activity;
    final String groupDescription;
    final String groupName;

    UpdateGroupTask(CreateGroupActivity activity, String groupName, String groupDescription) {
        this.activity = activity;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
    }

    protected ResponseHolder<GroupSummary> updateGroup(String... params) {
        ResponseHolder result;
        String channel = null;
        String thumbUrl = null;
        String picurl = null;
        // groupAvatarCache only decides whether to upload. The file actually uploaded is the one
        // at avatarTempUri.
        if (this.activity.groupAvatarCache != null) {
            try {
                ShareContent shareContent = ApiRequests.saveOtherImage(this.activity.avatarTempUri.getPath(), null, 199, 640, 5);
                channel = shareContent.channel;
                thumbUrl = shareContent.thumbUrl;
                picurl = shareContent.content;
                // icon is set here, before updateGroupInfo runs, so the bean holds the new channel
                // value even if the update then fails.
                this.activity.groupInfoBean.icon = shareContent.channel;
            } catch (Exception e) {
                e.printStackTrace();
                // An upload failure returns at once, so no update request is made and the handler
                // takes the error branch.
                return new ResponseHolder();
            }
        }
        try {
            // Without a new avatar, channel, thumbUrl and picurl are all sent as null.
            result = ApiRequests.updateGroupInfo(this.activity.groupInfoBean.grouphxid, this.groupName, this.groupDescription, this.activity.tags, channel, thumbUrl, this.activity.isPublic, picurl);
        } catch (Exception e) {
            result = new ResponseHolder();
            e.printStackTrace();
        }
        return result;
    }

    protected ResponseHolder<GroupSummary> doInBackground(String... params) {
        return updateGroup(params);
    }

    protected void onPreExecute() {
        this.activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleUpdateResult(ResponseHolder<GroupSummary> result) {
        this.activity.dismissProgressDialog();
        try {
            if ("000".equals(result.code)) {
                // Static flag set on GroupFragment before the result is returned.
                GroupFragment.isRefreshing = true;
                // The server's own message is shown as the success toast.
                ToastUtils.showToast(result.message);
                EventBus.getDefault().post(new IntHolder(1));
                Intent data = new Intent();
                // When groupInfoBean is null, the result intent is still sent with RESULT_OK but
                // carries no extras.
                if (this.activity.groupInfoBean != null) {
                    this.activity.groupInfoBean.name = this.groupName;
                    this.activity.groupInfoBean.description = this.groupDescription;
                    this.activity.groupInfoBean.tags = this.activity.tags;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group_info", this.activity.groupInfoBean);
                    data.putExtras(bundle);
                }
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
            } else {
                AppUtils.handleApiErrorNoCallback(this.activity, result.code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    protected void onPostExecute(ResponseHolder<GroupSummary> result) {
        handleUpdateResult(result);
    }
}
