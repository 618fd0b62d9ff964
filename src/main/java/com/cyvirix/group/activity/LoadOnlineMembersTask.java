/*
 * Fetches one page of a group's online members and merges it into GroupOnlineFragment's list. The
 * request reads groupHxId, pageNo and lastIndex from the fragment, so the caller must set the
 * paging state before execute. handleResult creates the adapter on the first load, or else
 * replaces or appends items depending on the page. It then reports the new count to the fragment's
 * listener when one is set.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class LoadOnlineMembersTask extends
		AsyncTask<String, Object, ResponseHolder<List<GroupMember>>> {

	final GroupOnlineFragment fragment;

	LoadOnlineMembersTask(GroupOnlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ResponseHolder<List<GroupMember>> doInBackground(
			String... params) {
		return loadOnlineMembers(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<GroupMember>> result) {
		handleResult(result);
	}

	protected ResponseHolder<List<GroupMember>> loadOnlineMembers(
			String... params) {
		ResponseHolder<List<GroupMember>> result = null;
		try {
			result = ApiRequests.getOnlineMembers(fragment.groupHxId,
					fragment.pageNo, fragment.lastIndex);
		} catch (Exception e) {
			// The fresh holder carries no success code, so the 000 check fails and the response
			// goes to the error handler.
			result = new ResponseHolder<List<GroupMember>>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		// The blocking dialog appears only while the list has no rows, so later pages and
		// refreshes load quietly.
		if (fragment.adapter == null||fragment.adapter.getCount() == 0) {
			fragment.showProgressDialog("", null);
		}
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<List<GroupMember>> result) {
		fragment.dismissProgressDialog();
		try {
			fragment.listView.stopRefresh();
			if ("000".equals(result.code)) {
				if (fragment.adapter == null) {
					// On the first response the adapter is created and the header text shows the
					// count, e.g. 12 members gives "在线列表(12)".
					fragment.adapter = new GroupOnlineAdapter(fragment, result.data);
					fragment.listView.setAdapter(fragment.adapter);
					if (fragment.emptyText != null) {
						fragment.emptyText.setText("在线列表" + "("
								+ fragment.adapter.getCount() + ")");
					}
				} else {
					// Page 1 means a refresh and replaces the rows; any later page is appended.
					if (fragment.pageNo == 1) {
						fragment.adapter.setItems(result.data);
					} else {
						fragment.adapter.addItems(result.data);
					}
					fragment.adapter.notifyDataSetChanged();
				}
				if (fragment.listener != null) {
					fragment.listener.onSelected(fragment.adapter.getCount());
				}
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),
						result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
