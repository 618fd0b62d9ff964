/*
 * Loads one page of ten comments for the activity's riceId in the background and merges it into
 * one of two adapters on the activity's list view, chosen by isSysComment. The page counters
 * sysCommentPageNo and allCommentPageNo live on the activity and are shared with it. A refresh
 * resets the chosen counter to 1 before fetching, and each non-empty successful page advances it
 * by one. onPreExecute shows a progress dialog that onCommentsLoaded or onCancelled dismisses.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class RiceCommentLoadTask extends AsyncTask<String, ResponseHolder<List<RiceComment>>, ResponseHolder<List<RiceComment>>> {

	RiceCommentLoadTask(RiceInfoActivity instance, boolean isRefresh,
			boolean isSystemComment) {
		activity = instance;
		this.isRefresh = isRefresh;
		isSysComment = isSystemComment;
	}

	protected ResponseHolder<List<RiceComment>> doInBackground(String... params) {
		return loadComments(params);
	}

	protected void onPostExecute(ResponseHolder<List<RiceComment>> result) {
		onCommentsLoaded(result);
	}

	protected ResponseHolder<List<RiceComment>> loadComments(String... params) {
		ResponseHolder<List<RiceComment>> result = new ResponseHolder<List<RiceComment>>();
		try {

			// A refresh restarts from the first page. A load-more keeps the counter where the last
			// successful page left it, so after pages 1 and 2 it fetches page 3.
			if (isRefresh) {
				if (isSysComment) {
					activity.sysCommentPageNo = 1;
				} else {
					activity.allCommentPageNo = 1;
				}
			}
			int pageno = isSysComment ? activity.sysCommentPageNo
					: activity.allCommentPageNo;
			result = ApiRequests.fetchGameComments(activity.riceId, pageno, 10,
					isSysComment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onCommentsLoaded(ResponseHolder<List<RiceComment>> result) {
		try {
			activity.mListView.stopLoadMore();
			activity.dismissProgressDialog();
			if (result == null) {
			} else {
				if ("000".equals(result.code)) {
					// An empty or failed page changes neither the adapter nor the counter, so the
					// next load-more asks for the same page again.
					if (result.data != null && result.data.size() > 0) {
						if (isSysComment) {

							if (activity.sysCommentAdapter == null) {
								activity.sysCommentAdapter = new RiceCommentAdapter(
										activity, result.data);
							} else if (isRefresh) {
								activity.sysCommentAdapter
										.setComments(result.data);
							} else {
								activity.sysCommentAdapter
										.removeSelectedComments();
								activity.sysCommentAdapter
										.appendComments(result.data);
							}
							activity.sysCommentPageNo++;
							// The adapter is attached only when the list is not already showing
							// it, as when switching from the other comment set.
							if (activity.mListView.getWrappedAdapter() != activity.sysCommentAdapter) {
								activity.mListView
										.setAdapter(activity.sysCommentAdapter);
							}
						} else {

							if (activity.allCommentAdapter == null) {
								activity.allCommentAdapter = new RiceCommentAdapter(
										activity, result.data);
							} else if (isRefresh) {
								activity.allCommentAdapter
										.setComments(result.data);
							} else {
								activity.allCommentAdapter
										.removeSelectedComments();
								activity.allCommentAdapter
										.appendComments(result.data);
							}
							activity.allCommentPageNo++;
							if (activity.mListView.getWrappedAdapter() != activity.allCommentAdapter) {
								activity.mListView
										.setAdapter(activity.allCommentAdapter);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		try {

			activity.showProgressDialog("", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		try {
			activity.mListView.stopLoadMore();
			activity.dismissProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCancelled();
	}

	final boolean isRefresh;
	final RiceInfoActivity activity;
	final boolean isSysComment;
}
