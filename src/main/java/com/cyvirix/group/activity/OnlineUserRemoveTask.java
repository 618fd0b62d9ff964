/*
 * Moves one online member into the group's blacklist in the background through the addBlack API,
 * then removes that member from the online list. The fragment's progress dialog is shown before
 * the request and dismissed when the result arrives; on code "000" the member object held by the
 * task is removed from the adapter and the list is redrawn. Other codes go to the shared error
 * handler with the fragment's host activity.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class OnlineUserRemoveTask extends AsyncTask<String, Integer, ResponseHolder<JSONObject>> {
    final GroupOnlineFragment fragment;
    final GroupMember member;

    OnlineUserRemoveTask(GroupOnlineFragment fragment, GroupMember member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    protected ResponseHolder<JSONObject> doInBackground(String... params) {
        return requestRemoveUser(params);
    }

    @Override
    protected void onPostExecute(ResponseHolder<JSONObject> responseHolder) {
        handleRemoveResult(responseHolder);
    }

    protected ResponseHolder<JSONObject> requestRemoveUser(String... params) {
        ResponseHolder<JSONObject> result = null;
        try {
            result = ApiRequests.addBlack(fragment.groupHxId, member.userid, member.userhxid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleRemoveResult(ResponseHolder<JSONObject> resultJson) {
        fragment.dismissProgressDialog();
        try {
            String code = resultJson.code;
            if ("000".equals(code)) {
                fragment.adapter.removeItem(member);
                fragment.adapter.notifyDataSetChanged();
            } else {
                AppUtils.handleApiErrorNoCallback(fragment.getActivity(), resultJson.code, resultJson.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(resultJson);
    }
}
