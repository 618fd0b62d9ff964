/*
 * Fetches the current user's charge records for the fragment's page and shows them in its record
 * adapter. doInBackground stores the response on the fragment and sets fetched when a list comes
 * back. onPostExecute then replaces the records (mode 0) or extends them (mode 1), and hides the
 * loading views. By result, it shows the empty view or an end-of-records toast, or hands off to
 * error handling.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kubang.api.ChargeRecordResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

class RecordDetailLoadTask extends
		AsyncTask<Integer, Integer, ChargeRecordResponse> {

	final RecordDetailFragment fragment;
	/** 首次加载或者分页加载标记，0代表首次加载 1代表分页加载 */
	private int mode;
	/** Set once the request has returned a list. */
	private boolean fetched;

	public RecordDetailLoadTask(RecordDetailFragment recordDetailFragment, int mode) {

		this.fragment = recordDetailFragment;
		this.mode = mode;
	}

	@Override
	protected ChargeRecordResponse doInBackground(Integer... params) {

		try {
			// fragment.page is read here on the background thread, so it has to be set before
			// execute.
			fragment.chargeResponse = (ApiRequests.getChargeRecords(AppPrefs.loadUser().getUserId(), fragment.page +"", "purchaseList?")); // 充值记录
			fetched = fragment.chargeResponse.getList() != null;
		} catch (Exception ex) {
			// A timeout is tagged 408 and any other failure 9999; fetched stays false, so the
			// record list is not touched.
			fragment.chargeResponse = new ChargeRecordResponse();
			if (ex instanceof TimeoutException) {
				fragment.chargeResponse.setCode("408");
			} else {
				fragment.chargeResponse.setCode("9999");
			}
		}
		return fragment.chargeResponse;
	}

	@Override
	protected void onCancelled() {

		// A cancelled task never reaches onPostExecute, so the dialog is closed here.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		if (mode == 0) {// 首次加载
			fragment.showLoading("加载充值记录中");
		}
	}

	@Override
	protected void onPostExecute(ChargeRecordResponse result) {

		super.onPostExecute(result);
		try {
			if (fetched) {
				if (mode == 0) {
					fragment.records = result.getList();
				} else if (mode == 1) {
					fragment.records.addAll(result.getList());
				}
			}
			fragment.loadMoreView.setVisibility(View.INVISIBLE);

			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			// A null code throws here and goes to the error report in the catch.
			if (result.getCode().equals("000")) {
				// The count arrives as a string, and "0" shows the empty view. A nonzero count
				// with an empty page clears canLoadMore, which stops EndlessScrollListener from
				// asking for more pages; the toast therefore shows once.
				if (result.getCount().equals("0")) {
					fragment.emptyView.setVisibility(View.VISIBLE);
				} else if (!result.getCount().equals("0")
						&& result.getList().isEmpty() && fragment.canLoadMore) {
					fragment.canLoadMore = false;
					Toast.makeText(fragment.getActivity(), "没有更多充值记录",
							Toast.LENGTH_SHORT).show();
				}
				// The adapter is refreshed for every 000 response, including the empty cases.
				fragment.recordAdapter.setRecords(fragment.records);
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),
						result.getCode(), result.getMessage());
			}
		} catch (Exception ex) {
			AppUtils.reportError(fragment.getActivity()
					.getApplicationContext(), ex);
			ex.printStackTrace();
		} finally {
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
