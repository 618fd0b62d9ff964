/*
 * Handles reply-page requests for a moment's detail screen, with the load mode set at construction
 * picking the path. Mode 1 replaces selectedMessage with the returned moment, binds the header and
 * fills replies. Mode 2 appends older replies to the existing list. Any other mode on a "000"
 * reply changes nothing.
 */
package com.cyvirix.weibo.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.MomentResult;
import com.cyvirix.weibo.model2.ReplyItem;

import java.util.List;

class WeiboReplyResponseListener implements Response.Listener<String> {

	final WeiboDetailFragment fragment;
	/**
	 * This is the cursor the request was sent with, and only its emptiness is checked, in mode 1.
	 */
	final String cursor;
	final int loadMode;

	WeiboReplyResponseListener(WeiboDetailFragment fragment, int mode, String cursorString) {
		this.fragment = fragment;
		loadMode = mode;
		cursor = cursorString;
	}

	@Override
	public void onResponse(String jsonString) {
		fragment.dismissProgressDialog();
		fragment.listView.stopLoadMore();
		fragment.listView.stopRefresh();
		try {
			String ensureJson = AppUtils.ensureJson(jsonString);
			MomentResult result = new Gson().fromJson(ensureJson,
					MomentResult.class);
			final String code = result.getCode();
			if ("000".equals(code)) {
				switch (loadMode) {
				// load the message with its first page of replies
				case 1:
					fragment.selectedMessage = result.getData();
					final List<ReplyItem> items = fragment.selectedMessage
							.getReplyList();

					fragment.headerView.bindWeibo(fragment.selectedMessage);

					// With no replies, emptyAdapter is shown and replies keeps its previous
					// contents.
					if (items == null || items.size() == 0) {
						fragment.listView.setAdapter(fragment.emptyAdapter);
						break;
					}

					fragment.replies.clear();
					fragment.replies.addAll(items);

					fragment.listView.setAdapter(fragment.replyAdapter);

					// Example: with a non-empty cursor, a reply count of "30" and 20 items
					// returned, the hint toast is shown. With an empty cursor it never is.
					if (!TextUtils.isEmpty(cursor)
							&& Integer.parseInt(fragment.selectedMessage
									.getReplyCount()) > items.size()) {
						ToastUtils.showToast("下拉刷新查看最新评论");
					}

					break;
				// append the next page of replies
				case 2:
					List<ReplyItem> olderItems = result.getData().getReplyList();
					if (olderItems != null && olderItems.size() > 0) {
						fragment.replies.addAll(olderItems);
						fragment.replyAdapter.notifyDataSetChanged();
					}
					break;
				}
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, result.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("加载失败");
		}
	}
}
