/*
 * Creates a group in two background steps: it uploads the avatar file at avatarTempUri, then calls
 * createGroup with the upload's thumbnail, channel and content fields. The upload result carries
 * its status in shareUrl and its message in title. The create request is sent only when that
 * status is "000"; otherwise the upload status becomes the task's result. On the UI thread a
 * progress dialog covers the work. Success shows a toast, posts IntHolder(1) on the default
 * EventBus and offers a close-or-invite dialog.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class CreateGroupTask extends AsyncTask<String, String, ResponseHolder<GroupSummary>> {
    final CreateGroupActivity activity;
    final String groupDescription;
    final String groupName;

    CreateGroupTask(CreateGroupActivity activity, String groupName, String groupDescription) {
        this.activity = activity;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
    }

    protected ResponseHolder<GroupSummary> uploadAndCreate(String... params) {
        ShareContent shareContent;
        try {
            shareContent = ApiRequests.saveOtherImage(activity.avatarTempUri.getPath(), null, 199, 640, 5);
        } catch (Exception e) {
            // A failed upload becomes a ShareContent with only its title set. That title is what
            // the error path later shows as the message.
            shareContent = new ShareContent();
            shareContent.setTitle("上传图片系统错误");
            e.printStackTrace();
        }
        ResponseHolder result;
        try {
            // "000" is the success code here, and it is also the value handleCreateResult checks
            // on result.code.
            if ("000".equals(shareContent.shareUrl)) {
                // tags and isPublic are read from the activity at this point, on the background
                // thread. isPublic is one of the values the permission listeners set.
                result = ApiRequests.createGroup(groupName, groupDescription, activity.tags, shareContent.thumbUrl, shareContent.channel, shareContent.content, "1", activity.isPublic);
            } else {
                // The upload's status and message are copied into the result, so the UI-thread
                // handler reports the upload failure through handleApiErrorNoCallback.
                result = new ResponseHolder();
                result.code = shareContent.shareUrl;
                result.message = shareContent.title;
            }
        } catch (Exception e) {
            // An exception from createGroup yields a fresh holder with no code or message assigned
            // here.
            result = new ResponseHolder();
            e.printStackTrace();
        }
        return result;
    }

    protected ResponseHolder<GroupSummary> doInBackground(String... params) {
        return uploadAndCreate(params);
    }

    protected void onPreExecute() {
        this.activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleCreateResult(ResponseHolder<GroupSummary> result) {
        // The progress dialog is dismissed before any branch runs, so it also closes on errors and
        // on caught exceptions.
        this.activity.dismissProgressDialog();
        try {
            if ("000".equals(result.code)) {
                ToastUtils.showToast("创建成功");
                EventBus.getDefault().post(new IntHolder(1));
                // If data is null, the exception is caught below. The toast and event have already
                // been issued by then, but the success dialog is not shown.
                String groupHxId = result.data.grouphxid;
                // "关闭" finishes the activity through DismissAndFinishListener. "邀请好友" opens the
                // invite picker for the new group's id through InviteFriendsListener.
                this.activity.showDialog("关闭", new DismissAndFinishListener(this), "邀请好友", new InviteFriendsListener(this, groupHxId), "创建成功！快找小伙伴们捧场吧", "");
            } else {
                AppUtils.handleApiErrorNoCallback(this.activity, result.code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    protected void onPostExecute(ResponseHolder<GroupSummary> result) {
        handleCreateResult(result);
    }
}
