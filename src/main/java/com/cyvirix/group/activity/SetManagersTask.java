/*
 * Gives the manager role to the chosen group members in one request and returns the selection to
 * the caller. The background step joins the members' userid and userhxid values into two
 * comma-separated strings in the same order. It then calls setGroupRole with GroupRole.MANAGER. On
 * code "000", the list's selected data is put in the result intent under "selectedData" with
 * RESULT_OK, and the activity finishes.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class SetManagersTask extends AsyncTask<String, Void, Object> {
	final SelectPersonActivity activity;
	/**
	 * Every element must be a GroupMember.
	 */
	final ArrayList members;

	SetManagersTask(SelectPersonActivity activity, ArrayList members) {
		super();
		this.activity = activity;
		this.members = members;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return setManagersInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showManagerResult((ResponseHolder<JSONObject>) response);
	}

	protected ResponseHolder<JSONObject> setManagersInBackground(String... params) {

		ResponseHolder<JSONObject> result;
		StringBuilder sb = new StringBuilder();
		StringBuilder membersHxIdSb = new StringBuilder();
		// Commas go only between items: three members give "a,b,c", one member gives no comma, and
		// an empty list sends two empty strings.
		for (int i = 0; i < members.size(); i++) {
			GroupMember member = (GroupMember) members.get(i);
			sb.append(member.userid);
			membersHxIdSb.append(member.userhxid);
			if (i != members.size() - 1) {
				sb.append(",");
				membersHxIdSb.append(",");
			}
		}
		// The loop is outside the try, so a cast failure there is not turned into an empty holder.
		try {
			result = ApiRequests.setGroupRole(activity.groupHxId, sb.toString(),
					membersHxIdSb.toString(), GroupRole.MANAGER);
		} catch (Exception e) {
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

	protected void showManagerResult(ResponseHolder<JSONObject> result) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(result.code)) {
				ArrayList<ContactDetail> managers = activity.sortListView
						.getSelectDatas();
				// If nothing is selected, the activity stays open and no result is set.
				if (managers != null && managers.size() > 0) {
					Intent reData = new Intent();
					reData.putExtra("selectedData", managers);
					activity.setResult(Activity.RESULT_OK, reData);
					activity.finish();
				}
			} else{
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
