/*
 * Loads one page of groups for SearchGroupActivity: the keyword search when isSearchMode is set,
 * and recommended groups otherwise. The activity owns the paging state. pageNo picks the page and
 * rises after each "000" response, so a new search sets it to 1 first. On the UI thread, refresh
 * and load-more are stopped, the header text appears only outside search mode, and the adapter is
 * created or filled.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class SearchGroupTask extends AsyncTask<String, Void, Object> {
	final SearchGroupActivity activity;
	final String keyword;

	SearchGroupTask(SearchGroupActivity activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return searchInBackground(params);
	}

	@Override
	protected void onPostExecute(Object response) {
		showSearchResult((ResponseHolder<List<GroupSummary>>) response);
	}

	protected ResponseHolder<List<GroupSummary>> searchInBackground(
			String... params) {
		ResponseHolder<List<GroupSummary>> result;
		try {
			if (activity.isSearchMode) {
				result = ApiRequests.searchGroups(keyword, activity.pageNo,
						activity.pageSize);
			} else {
				result = ApiRequests
						.getRecommendGroups(activity.pageNo, activity.pageSize, "search");
			}
		} catch (Exception e) {
			result = new ResponseHolder<List<GroupSummary>>();
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void showSearchResult(ResponseHolder<List<GroupSummary>> result) {
		try {
			activity.dismissProgressDialog();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			// Removing the header before it may be added back keeps it to at most one copy per
			// result when modes change.
			activity.listView.removeHeaderView(activity.textView);
			if (!activity.isSearchMode) {
				activity.listView.addHeaderView(activity.textView);
			}
			if ("000".equals(result.code)) {
				// The first result creates the adapter and sets the empty state without looking at
				// pageNo.
				if (activity.adapter == null) {
					activity.adapter = new GroupListAdapter(activity,
							result.data);
					activity.adapter.setRedtipEnabled(false);
					activity.listView.setAdapter(activity.adapter);
					if (activity.adapter.getCount() == 0) {
						activity.showEmpty(true);
					} else {
						activity.showEmpty(false);
					}
				} else {
					// Page 1 replaces the items; with pageSize 20, eight results turn load-more
					// off. Later pages are appended.
					if (activity.pageNo <= 1) {
						if (result.data != null
								&& result.data.size() < activity.pageSize) {
							activity.listView.setPullLoadEnable(false);
						}
						activity.adapter.setItems(result.data);
						if (activity.adapter.getCount() == 0) {
							activity.showEmpty(true);
						} else {
							activity.showEmpty(false);
						}
					} else {
						activity.adapter.addItems(result.data);
					}
				}
				activity.adapter.notifyDataSetChanged();
				++activity.pageNo;
			} else {
				AppUtils.handleApiErrorNoCallback(activity, result.code,
						result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}
}
