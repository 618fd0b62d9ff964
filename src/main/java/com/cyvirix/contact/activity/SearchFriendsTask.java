/*
 * Runs a friend search for a keyword on a background thread, turns the JSON reply into a list of
 * ContactInfo, then updates the search screen. A "000" reply with results hides the contact and
 * empty panels and shows the list. The adapter is created on the first such reply and reused
 * after. A "000" reply with no results shows the empty panel. Other codes go to the shared error
 * handler. The progress dialog covers the request and is dismissed on result or on cancel.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchFriendsTask extends AsyncTask{

	/**
	 * The keyword comes from the constructor; the execute arguments are ignored.
	 */
	final String keyword;
	final SearchKzhuoFriendActivity activity;
	
	SearchFriendsTask(SearchKzhuoFriendActivity search, String key) {
		activity = search;
		keyword = key;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return searchFriends((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((ResponseHolder) result);
	}

	protected ResponseHolder searchFriends(String[] params) {

		ResponseHolder holder = new ResponseHolder();
		try {
			JSONObject json = ApiRequests.searchFriends(keyword);
			// optString yields "" for a missing field, which fails the "000" check.
			holder.code = json.optString("code");
			holder.message = json.optString("msg");
			if ("000".equals(holder.code)) {
				JSONArray jsonArray = json.optJSONArray("list");
				// A missing or empty list leaves data null, which showResult treats as no results.
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
					JSONObject item;
					ContactInfo user;
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object entry gives a null item, and the next call then throws. The
						// whole search then becomes code "9999".
						item = jsonArray.optJSONObject(i);
						user = new ContactInfo();
						user.age = item.optInt("age");
						user.cyvirixUserId = item.optString("userId");
						user.userNickName = item.optString("name");
						user.gender = item.optString("gender");
						user.signature = item.optString("signature");
						user.constellation = item.optString("constellation");
						user.avatarUrl = item.optString("icon");
						// attentionType takes isAttention as an int; SearchResultViewHolder treats
						// 1 and 2 as already followed.
						user.attentionType = item.optInt("isAttention");
						list.add(user);
					}
					holder.data = list;
				}
			}

		} catch (Exception e) {
			// Any failure yields "9999". The message may still hold the server's msg if parsing
			// got that far.
			holder.code = "9999";
			e.printStackTrace();
		}
		return holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The activity is the dialog's dismiss listener, so dismissing the dialog cancels this
		// search through onDismiss.
		activity.showProgressDialog("搜索中",activity);
	}

	protected void showResult(ResponseHolder<ArrayList<ContactInfo>> holder) {
		try {
			activity.dismissProgressDialog();
			if ("000".equals(holder.code)) {
				if (null != holder.data && holder.data.size() > 0) {
					activity.contactBtnContainer.setVisibility(View.GONE);
					activity.nonePeopleContainer.setVisibility(View.GONE);

					// The first successful search attaches a new adapter; later searches only swap
					// its data.
					if (activity.searchAdapter == null) {
						activity.searchAdapter = new SearchFriendAdapter(activity, holder.data);
						activity.mListView.setAdapter(activity.searchAdapter);
					} else {
						activity.searchAdapter.setResults(holder.data);
						activity.searchAdapter.notifyDataSetChanged();
					}
					activity.mListView.setVisibility(View.VISIBLE);
				} else {
					activity.contactBtnContainer.setVisibility(View.GONE);
					activity.nonePeopleContainer.setVisibility(View.VISIBLE);
					activity.mListView.setVisibility(View.GONE);
				}
				// The keyboard is hidden only after a "000" reply, whether or not it had results.
				AppUtils.hideSoftInput(activity);
			} else {
				AppUtils.handleApiErrorNoCallback(activity, holder.code, holder.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(holder);
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		super.onCancelled();
	}

}
