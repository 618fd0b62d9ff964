/*
 * Removes one member from GroupMemberActivity's group through the exitGroup API, with a progress
 * dialog shown during the request. On code 000 the member is taken out of the adapter and recorded
 * in the activity's removedDatalist. Any other code goes to the app's error handler.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class RemoveMemberTask extends AsyncTask<String, Object, ResponseHolder<JSONObject>>{
	final GroupMemberActivity activity;
	final GroupMember member;
RemoveMemberTask(GroupMemberActivity activity, GroupMember member){
this.activity = activity;
this.member = member;
}
	@Override
	protected ResponseHolder<JSONObject> doInBackground(
			String... params) {
		ResponseHolder<JSONObject> result = null;
		try {
			result = ApiRequests
					.exitGroup(activity.groupInfo.grouphxid,
							member.userid, member.userhxid);
		} catch (Exception e) {
			// A thrown call yields an empty holder whose code fails the 000 check, so handleResult
			// reports an error instead of throwing.
			result = new ResponseHolder<JSONObject>();
			e.printStackTrace();
		}
		return result;
	}
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("",null);
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute(ResponseHolder<JSONObject> result) {
		handleResult(result);
	}
	protected void handleResult(ResponseHolder<JSONObject> result) {
		activity.dismissProgressDialog();
		try {
			if ("000".equals(result.code)) {
				activity.adapter.removeItem(member);
				activity.adapter.notifyDataSetChanged();
				// The member is recorded after the adapter update, so an exception in removeItem
				// skips the record through the catch below.
				activity.removedDatalist.add(member);
			} else {
				AppUtils.handleApiErrorNoCallback(activity,result.code, result.message);
			}
		} catch (Exception e) {
		   e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
