/*
 * Fetches one page of group members for SelectPersonActivity and feeds them into its sortable
 * list. Paging state lives on the activity: pageNo and pageSize pick the page. The task raises
 * pageNo after each "000" answer, so callers reset pageNo to 1 before a refresh. In MANAGER mode,
 * members who already have the manager role are left out.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class LoadMembersTask extends AsyncTask<String, Void, Object> {
	final SelectPersonActivity activity;
	/**
	 * Only decides whether a progress dialog is shown; load-more passes false.
	 */
	final boolean refresh;

	LoadMembersTask(SelectPersonActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return loadMembersInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showMembersResult((ResponseHolder<List<GroupMember>>) response);
	}

	protected ResponseHolder<List<GroupMember>> loadMembersInBackground(
			String... params) {
		ResponseHolder<List<GroupMember>> result;
		try {
			result = ApiRequests.searchGroupMembers(
					activity.groupHxId, activity.pageNo, activity.pageSize,
					null, null);
		} catch (Exception e) {
			result = new ResponseHolder<List<GroupMember>>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		if (refresh) {
			activity.showProgressDialog("", null);
		}
		super.onPreExecute();
	}

	protected void showMembersResult(ResponseHolder<List<GroupMember>> result) {
		activity.dismissProgressDialog();
		// The list's refresh state is stopped before the code is checked, so it ends on error
		// responses too.
		activity.sortListView.stopRefresh();
		try {
			if ("000".equals(result.code)) {
				// Page 1 replaces the list instead of adding to it.
				if (activity.pageNo == 1) {
					activity.sortListView.clearContacts();
				}

				if (result.data != null) {
					// A short page marks the end: if pageSize is 20 and 13 members come back, no
					// further pages are requested.
					if (result.data.size() < activity.pageSize) {
						activity.sortListView.setEnd(true);
					}
					if (activity.mode == SelectPersonMode.MANAGER) {
						// existing managers are left out of the list
						for (GroupMember member : result.data) {
							if (GroupRole.MANAGER != member.role) {
								activity.sortListView.addContact(member, false);
							}
						}
						// After the members are added one by one with false, a single closing call
						// with null and true is made for the batch.
						activity.sortListView.addContact(null, true);
					}else{
						activity.sortListView.addContacts(result.data);
					}
				} else {
					activity.sortListView.setEnd(true);
				}
				// pageNo advances even when data is null, after the end flag has been set.
				++activity.pageNo;
			} else{
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
