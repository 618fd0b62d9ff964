/*
 * Hands group ownership to one member in the background for SelectPersonActivity. The request
 * carries the group's hx id, the member's userid and userhxid, and the activity's transferMode. On
 * code "000", the static GroupFragment.isRefreshing flag is set to true, the server message is
 * toasted and the activity finishes. Other codes go to the shared API error handler.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class TransferOwnerTask extends AsyncTask<String, Void, Object> {
	final SelectPersonActivity activity;
	final GroupMember member;

	TransferOwnerTask(SelectPersonActivity activity, GroupMember member) {
		super();
		this.activity = activity;
		this.member = member;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return transferOwnerInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showTransferResult((ResponseHolder<JSONObject>) response);
	}

	protected ResponseHolder<JSONObject> transferOwnerInBackground(
			String... params) {
		ResponseHolder<JSONObject> result;
		try {
			result = ApiRequests.transferGroup(activity.groupHxId,
					member.userid, member.userhxid, activity.transferMode);
		} catch (Exception e) {
			// A thrown request becomes an empty holder, so the UI step still dismisses the
			// progress dialog.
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

	protected void showTransferResult(ResponseHolder<JSONObject> result) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				// The static flag is set before the screen closes, so GroupFragment can read it
				// afterwards.
				GroupFragment.isRefreshing = true;
				// Only when transferMode is GroupSettingActivity.exitGroup is GroupRole.VISITOR
				// handed to the default EventBus.
				if (activity.transferMode == GroupSettingActivity.exitGroup) {
					EventBus.getDefault().post(GroupRole.VISITOR);
				}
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
