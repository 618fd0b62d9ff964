/*
 * Fetches discount result strings in the background and feeds them to the activity's list adapter,
 * appending them or, with reload, replacing the current items. After each successful load it
 * advances shopPageNo, refreshes the selection state and scrolls toward five rows from the end.
 * That is the row AutoScrollTask's first step targets, since its offset starts at 4 and is raised
 * to 5 before scrolling. No progress dialog is shown.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

/**
 * 加载虎比Activity商家列表的异步类
 * 
 */
class LoadShopListTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;

	final boolean reload;

	LoadShopListTask(TigerRiceActivity tigerRiceActivity, boolean reload) {
		this.activity = tigerRiceActivity;
		this.reload = reload;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchShopList(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleShopList((ResponseHolder<List<String>>) result);
	}

	protected ResponseHolder<List<String>> fetchShopList(String... params) {
		ResponseHolder<List<String>> responseHolder = null;
		try {
			responseHolder = ApiRequests.getDiscountResults();
		} catch (Exception e) {
			responseHolder = new ResponseHolder<List<String>>();
			e.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void handleShopList(ResponseHolder<List<String>> responseHolder) {
		try {
			// Stopped before the code check, so a failed load also ends the load-more indicator.
			activity.mListView.stopLoadMore();
			if ("000".equals(responseHolder.code)) {
				if (!reload) {
					activity.riceAdapter.addItems(responseHolder.data);
				} else {
					activity.riceAdapter.clearItems();
					activity.riceAdapter.addItems(responseHolder.data);
				}
				activity.riceAdapter.notifyDataSetChanged();
				activity.shopPageNo++;
				activity.refreshShopSelectedSataus();
				// Once more than five pages have loaded, each response's data is added to the
				// adapter a second time.
				if (activity.shopPageNo > 5) {
					activity.riceAdapter.addItems(responseHolder.data);
				}
				// The target is five rows before the end of the list, with a duration of 0.
				activity.mListView.smoothScrollToPositionFromTop(activity.mListView.getCount() - 5, 0, 0);
			} else {
				AppUtils.handleApiErrorNoCallback(activity, responseHolder.code,
						responseHolder.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(responseHolder);
	}
}
