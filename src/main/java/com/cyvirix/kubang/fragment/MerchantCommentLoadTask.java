/*
 * Loads a page of a provider's comments in the background and shows them in the comment fragment's
 * adapter. doInBackground stores both the response and the updated list on the fragment.
 * onPreExecute marks the fragment as loading and shows a dialog only on the first load.
 * onPostExecute hides the loading views and, by result code, shows a toast, updates the adapter or
 * hands off to error handling. The fragment's isLoading flag is cleared on completion and on
 * cancellation.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kubang.api.ListResponse;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

class MerchantCommentLoadTask extends AsyncTask<Integer, Integer, ListResponse> {

	final MerchantcommentFragment fragment;
	/** 首次加载或者分页加载标记，0代表首次加载 1代表分页加载 */
	private int mode;
	private String providerId;

	public MerchantCommentLoadTask(MerchantcommentFragment fragment, int mode, String providerId) {

		this.fragment = fragment;
		this.mode = mode;
		this.providerId = providerId;
	}

	@Override
	protected ListResponse doInBackground(Integer... params) {

		try {
			// At least two execute arguments are needed, and both are passed on in order. Fewer
			// throws an exception and ends in the catch below.
			fragment.commentData = ApiRequests.getProviderPostList(providerId, params[0],
					params[1]);
			// Mode 0 replaces the comment list and mode 1 appends the new page to a copy of it, as
			// the adapter still shows the old list until onPostExecute. Any other mode leaves the
			// list as it is.
			if (mode == 0) {
				fragment.comments = fragment.commentData.getItems();
			} else if (mode == 1) {
				fragment.comments = new ArrayList<>(fragment.comments);
				fragment.comments.addAll(fragment.commentData.getItems());
			}
		} catch (Exception e) {
			// Any failure leaves an empty response and an empty list. A timeout is tagged 408, so
			// onPostExecute routes it to the API error handler. Other failures keep the new
			// response's default code.
			fragment.commentData = new ListResponse();
			fragment.comments = new ArrayList<>();
			if (e instanceof TimeoutException) {
				fragment.commentData
						.setCode("408");
			}
		}
		return fragment.commentData;
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
		// A cancelled task never reaches onPostExecute, so the loading flag and the dialog are
		// cleared here instead.
		fragment.isLoading = false;
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		fragment.isLoading = true;
		if (mode == 0) {// 首次加载
			fragment.showLoading("加载评论中");
		}
	}

	@Override
	protected void onPostExecute(ListResponse result) {

		super.onPostExecute(result);
		try {
			// The finally block sets this view to INVISIBLE afterwards, which is the state left
			// behind.
			fragment.loadMoreView.setVisibility(View.GONE);
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			// Code 000 is success. A count of 0 means there are no comments at all. A nonzero
			// count with an empty page after an upward swipe means the last page was passed.
			// Anything else pushes the accumulated list to the adapter.
			if (result.getCode() != null && result.getCode().equals("000")) {
				if (result.getCount() == 0) {
					Toast.makeText(fragment.getActivity(), "没有评论记录",
							Toast.LENGTH_SHORT).show();
				} else if (result.getCount() != 0 && result.getItems().isEmpty() && fragment.swipedUp) {
					// The swipe flag is cleared so the end-of-list toast appears once per swipe.
					fragment.swipedUp = false;
					Toast.makeText(fragment.getActivity(), "没有更多记录了",
							Toast.LENGTH_SHORT).show();
				} else {
					fragment.commentAdapter.updateReviews(fragment.comments);
				}
			} else if (result.getCode() == null) {
				Toast.makeText(fragment.getActivity(), "网络异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
				fragment.swipedUp = false;
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),
						result.getCode(), result.getMsg());
			}
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity()
					.getApplicationContext(), e);
			e.printStackTrace();
		} finally {
			// Runs even when the body throws, so the loading views are always hidden and the next
			// page may load.
			fragment.isLoading = false;
			try {
				fragment.loadMoreView.setVisibility(View.INVISIBLE);
				if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
					fragment.progressDialog.dismiss();
				}
			} catch (Exception ex) {
				AppUtils.reportError(fragment.getActivity()
						.getApplicationContext(), ex);
				ex.printStackTrace();
			}
		}
	}

}
