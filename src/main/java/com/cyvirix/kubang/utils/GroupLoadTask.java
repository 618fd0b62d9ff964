/*
 * AsyncTask that fetches one group's summary and opens a screen for it. onPreExecute shows a
 * progress dialog on the UI thread, doInBackground calls ApiRequests.getGroupInfo(groupId), and
 * onPostExecute passes the holder to showResult, which closes the dialog before it navigates. A
 * code of "000" opens GroupInfoActivity when type is "1" and otherwise a group ChatActivity; any
 * other code goes to AppUtils.handleApiErrorNoCallback.
 */
package com.cyvirix.kubang.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.api.ResponseHolder;

final class GroupLoadTask extends AsyncTask<String, Integer, ResponseHolder<GroupSummary>> {
	final String groupId;
	final Context ctx;
	final String type;

	/**
	 * Set in onPreExecute and dismissed in either showResult or onCancelled, whichever runs.
	 */
	private ProgressDialog progressDialog = null;

	GroupLoadTask(String groupId, Context ctx, String type) {
		this.groupId = groupId;
		this.ctx = ctx;
		this.type = type;
	}

	@Override
	protected ResponseHolder<GroupSummary> doInBackground(String... params) {
		return loadGroup(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<GroupSummary> result) {
		showResult(result);
	}

	/**
	 * Ignores params and uses the groupId given to the constructor; on an exception it returns an
	 * empty ResponseHolder, so showResult still runs and can close the dialog.
	 */
	protected ResponseHolder<GroupSummary> loadGroup(String... params) {
		ResponseHolder<GroupSummary> result = null;
		try {
			result = ApiRequests.getGroupInfo(groupId);
		} catch (Exception e) {
			result = new ResponseHolder<GroupSummary>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgressDialog(ctx, "", null);
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCancelled();
	}

	protected void showResult(ResponseHolder<GroupSummary> result) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Calling equals on the constant does not throw when result.code is null; such a
			// result takes the error branch.
			if ("000".equals(result.code)) {
				if (type.equals("1")) {
					Intent intent = GroupInfoActivity.getLaunchIntent(ctx, result.data);
					ctx.startActivity(intent);
				} else {
					Intent intent = ChatActivity.getGroupLaunchIntent(ctx, groupId, result.data.role);
					ctx.startActivity(intent);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(ctx, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
