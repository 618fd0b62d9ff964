/*
 * Invites a list of contacts into the activity's group off the UI thread and reports the outcome
 * on it. onPreExecute shows a progress dialog. The background step turns the contacts into two id
 * arrays and calls the invite API with groupHxId. onPostExecute dismisses the dialog, then either
 * toasts a message and closes the activity or passes the code to the shared API error handler.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class InviteMembersTask extends AsyncTask<String, Void, Object> {
	final SelectPersonActivity activity;
	/**
	 * Raw list; each element is cast to ContactInfo in the background, and a ClassCastException
	 * from another type is caught there.
	 */
	final ArrayList members;

	InviteMembersTask(SelectPersonActivity activity, ArrayList contactInfos) {
		super();
		this.activity = activity;
		members = contactInfos;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return inviteInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showInviteResult((ResponseHolder<JSONObject>) response);
	}

	protected ResponseHolder<JSONObject> inviteInBackground(String... params) {
		ResponseHolder<JSONObject> result;
		try {
			// Parallel arrays: index i of both holds the two ids of the same contact, so members
			// [A, B] give [A.cyvirixUserId, B.cyvirixUserId] and [A.hxUserId, B.hxUserId].
			String[] cyvirixUserIds = new String[members.size()];
			String[] membersHxIds = new String[members.size()];
			for (int i = 0; i < members.size(); i++) {
				ContactInfo contact = (ContactInfo) members.get(i);
				cyvirixUserIds[i] = contact.cyvirixUserId;
				membersHxIds[i] = contact.hxUserId;
			}
			result = ApiRequests.inviteMembers(
					activity.groupHxId,
					cyvirixUserIds, membersHxIds);
		} catch (Exception e) {
			// A thrown request becomes an empty holder, so onPostExecute still gets a result and
			// dismisses the dialog.
			result = new ResponseHolder<JSONObject>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void showInviteResult(ResponseHolder<JSONObject> result) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				// When the server sends no message, a fixed text is toasted instead.
				if (TextUtils.isEmpty(result.message))
					result.message = "发送邀请成功";
				ToastUtils.show(result.message);
				activity.finish();
			} else{
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
