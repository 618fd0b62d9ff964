/*
 * Fetches a group's details for an invitation and, on success, opens that group's chat.
 * onPreExecute shows the owner's progress dialog. doInBackground requests the signed URL off the
 * UI thread. onPostExecute dismisses the dialog and branches on the response code. Arguments
 * passed to execute are ignored; only the group id given at construction drives the request.
 */
package com.cyvirix.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class GroupInviteFetchTask extends AsyncTask<String, Integer, JSONObject> {
	final String groupId;
	final ChatGInviteReceive owner;
	GroupInviteFetchTask(final ChatGInviteReceive chatGInviteReceive,
			String inviteGroupId) {
		super();
		this.owner = chatGInviteReceive;
		this.groupId = inviteGroupId;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return fetchGroupInfo(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		handleGroupInfo(result);
	}

	protected JSONObject fetchGroupInfo(String... params) {
		JSONObject json = null;
		try {
			// Any exception here, such as a network failure, leaves json null, which
			// handleGroupInfo then reports under code 9999.
			String reqUrl = AppUtils.appendSignedQuery(groupId);
			json = HttpUtil.getJson(reqUrl, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPreExecute() {
		this.owner.showProgressDialog();
		super.onPreExecute();
	}

	protected void handleGroupInfo(JSONObject result) {
		try {
			// The dialog is dismissed before the result is examined, so it closes on the success,
			// error and null paths alike.
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			if (result != null) {
				String retcode = result.optString("code");
				String retmsg = result.optString("msg");
				String groupHxId = result.optString("groupHxId");
				// The data object is parsed before the code is checked, but groupSummary.role is
				// read only when the code is "000".
				GroupSummary groupSummary = GroupSummary.parse(result
						.optJSONObject("data"));
				// Only the exact string "000" counts as success; any other code, including an
				// empty one from a missing field, goes to the API error handler together with the
				// server's message.
				if ("000".equals(retcode)) {
					GroupFragment.isRefreshing = true;
					ToastUtils.show(retmsg);
					Intent chatIntent = ChatActivity.getGroupLaunchIntent(
							owner.getContext(), groupHxId, groupSummary.role);
					owner.getContext().startActivity(chatIntent);
				} else {
					AppUtils.handleApiErrorNoCallback(owner.getContext(), retcode,
							retmsg);
				}
			} else {
				// A null result, from a failed or thrown request, is reported under code 9999 with
				// no message.
				AppUtils.handleApiErrorNoCallback(owner.getContext(), "9999",
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
