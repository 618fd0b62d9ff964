/*
 * Calls ApiRequests.getJoinedGroups in the background and applies the result to
 * ShardGroupListFragment by writing its adapter, list view and empty-layout visibility directly.
 * The fragment starts it from loadGroups, whose showProgress flag decides whether onPreExecute
 * opens the progress dialog.
 */
package com.cyvirix.choufan.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

/**
 * get grouplist async task
 */
class GroupListLoadTask extends
		AsyncTask<String, ResponseHolder<List<GroupSummary>>, ResponseHolder<List<GroupSummary>>> {

	GroupListLoadTask(ShardGroupListFragment instance, boolean showProgress) {
		fragment = instance;
		this.showProgress = showProgress;
	}

	protected ResponseHolder<List<GroupSummary>> doInBackground(String... params) {
		return loadGroups(params);
	}

	protected void onPostExecute(ResponseHolder<List<GroupSummary>> result) {
		onGroupsLoaded(result);
	}

	protected ResponseHolder<List<GroupSummary>> loadGroups(String... params) {
		ResponseHolder<List<GroupSummary>> result;
		try {
			result = ApiRequests.getJoinedGroups();
		} catch (Exception e) {
			result = new ResponseHolder<List<GroupSummary>>();
			e.printStackTrace();
		}
		return result;
	}

	protected void onPreExecute() {
		if (showProgress) {
			fragment.showProgressDialog("", null);
		}
		super.onPreExecute();
	}

	protected void onGroupsLoaded(ResponseHolder<List<GroupSummary>> result) {
		try {
			// The dialog is dismissed and the refresh is stopped before the result is checked, so
			// both end on success, on empty data or on error.
			fragment.dismissProgressDialog();
			fragment.listView.stopRefresh();
			if ("000".equals(result.code)) {
				if (result.data != null && result.data.size() > 0) {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyLayout.setVisibility(View.GONE);
					// The first result creates and attaches the adapter, and later results replace
					// its items. Both paths re-sort by latest group message.
					if (fragment.groupAdapter == null) {
						fragment.groupAdapter = new GroupListAdapter(
								fragment.getActivity(), result.data);
						fragment.sortGroups();
						fragment.listView.setAdapter(fragment.groupAdapter);
					} else {
						fragment.groupAdapter.setItems(result.data);

						fragment.sortGroups();

					}

				} else {
					fragment.listView.setVisibility(View.GONE);
					fragment.emptyLayout.setVisibility(View.VISIBLE);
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

	final ShardGroupListFragment fragment;
	final boolean showProgress;
}
