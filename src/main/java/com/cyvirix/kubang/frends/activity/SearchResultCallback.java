/*
 * Receives friend search results and replaces the adapter's items with the returned list; a null
 * response or an error leaves the list unchanged.
 */
package com.cyvirix.kubang.frends.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.FriendListResponse;

class SearchResultCallback extends ResultCallback<FriendListResponse> {

	SearchResultCallback(AddFrendActivity addFrendActivity) {
		this.activity = addFrendActivity;
	}

	@Override
	public void onSuccess(FriendListResponse data) {
		if (data != null) {
			activity.adapter.setItems(data.getList());
			activity.adapter.notifyDataSetChanged();
		}
	}

	final AddFrendActivity activity;

	@Override
	public void onError(String message) {

	}

}
