/*
 * Sends a follow request for the user whose id is stored in the clicked button's tag, and shows
 * the activity's progress dialog while it runs. A "000" reply turns the button gray, labels it as
 * followed and disables it. Any other code goes to the shared API error handler. A thrown request
 * becomes code "9999", so the result step still runs and dismisses the dialog.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class AddAttentionTask extends AsyncTask {
	final SearchKzhuoFriendActivity activity;
	final TextView button;

	AddAttentionTask(SearchKzhuoFriendActivity search, TextView btn) {
		activity = search;
		button = btn;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestAddAttention((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showAttentionResult((ResponseHolder<Object>) result);
	}

	/**
	 * The execute arguments are ignored; the only input is the button tag.
	 */
	protected ResponseHolder<Object> requestAddAttention(String[] params) {
		// The tag is the cyvirixUserId set by SearchResultViewHolder.bind.
		String fansId = (String) button.getTag();
		ResponseHolder holder;
		try {
			holder = ApiRequests.addAttention(fansId,null,null);
		} catch (Exception e) {
			// A failed call yields code "9999" with no message, which takes the error branch in
			// showAttentionResult.
			holder = new ResponseHolder<Object>();
			holder.code = "9999";
			e.printStackTrace();
		}
		return holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog("添加关注中",null);

	}

	protected void showAttentionResult(ResponseHolder<Object> holder) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(holder.code)) {
				button.setBackgroundResource(R.color.friends_gray_bg);
				button.setText("已关注");
				button.setEnabled(false);
			} else {
				AppUtils.handleApiErrorNoCallback(activity, holder.code, holder.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(holder);
	}

	/**
	 * After cancellation onPostExecute does not run, so the dialog must be dismissed here.
	 */
	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

}
