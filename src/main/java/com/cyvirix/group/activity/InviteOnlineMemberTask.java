/*
 * Sends a group invitation to one online member in the background. onPreExecute shows the
 * fragment's progress dialog, the background step calls the invitation API with the fragment's
 * group id and the member's userid and userhxid, and the result handler closes the dialog and
 * either toasts the server message on code "000" or passes code and message to the shared error
 * handler. The member is fixed at construction, so each task invites one user, and as an AsyncTask
 * it runs once.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class InviteOnlineMemberTask extends AsyncTask<String, Integer, ResponseHolder<JSONObject>> {
    final GroupOnlineFragment fragment;
    final GroupMember member;

    InviteOnlineMemberTask(GroupOnlineFragment fragment, GroupMember member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    protected ResponseHolder<JSONObject> doInBackground(String... params) {
        return requestInvitation(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<JSONObject> responseHolder) {
        handleInvitationResult(responseHolder);
    }

    /**
     * If the request throws, an empty ResponseHolder is returned instead of null, so
     * handleInvitationResult always has an object to read.
     */
    protected ResponseHolder<JSONObject> requestInvitation(String... params) {
        ResponseHolder<JSONObject> result;
        try {
            result = ApiRequests.sendGroupInvitation(fragment.groupHxId, member.userid, member.userhxid);
        } catch (Exception e) {
            result = new ResponseHolder<JSONObject>();
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleInvitationResult(ResponseHolder<JSONObject> resultJson) {
        fragment.dismissProgressDialog();
        try {
            String code = resultJson.code;
            if ("000".equals(code)) {
                ToastUtils.showToast(resultJson.message);
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), resultJson.code, resultJson.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base onPostExecute is reached even when reading the result throws, because the catch
        // above swallows the exception.
        super.onPostExecute(resultJson);
    }
}
