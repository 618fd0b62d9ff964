/*
 * Continues a keyword search started by NearShopListLoadTask, with the same keyword, stored
 * location and page size of 30. After a successful append it sets the footer text. While the
 * adapter holds fewer shops than the server's match count, it advances pageNumber; otherwise it
 * sets stopLoad.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the next page of keyword search results at listView.pageNumber and appends it to the secondary
 * adapter.
 */
class NearShopLoadMoreTask extends
		AsyncTask<String, Void, ResponseHolder<List<TableInfo>>> {

	final NearShopListView listView;
	NearShopLoadMoreTask(NearShopListView nearShopListView) {

		listView = nearShopListView;
	}

	@Override
	protected ResponseHolder<List<TableInfo>> doInBackground(String... params) {

		return loadMoreShops(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<TableInfo>> result) {

		handleLoadMoreResult(result);
	}

	protected ResponseHolder<List<TableInfo>> loadMoreShops(String... params) {

		ResponseHolder<List<TableInfo>> responseHolder = new ResponseHolder<List<TableInfo>>();
		try {
			String locationX = AppPrefs.getLocationX();
			String locationY = AppPrefs.getLocationY();
			// pageNumber is read on the background thread and advanced only after a page has been
			// appended.
			TableModelReturn result = ApiRequests.search(listView.pageNumber,
					"30", listView.keyword, locationX, locationY, -1.0,
					-1.0, false);
			responseHolder.code = (result.getCode());
			responseHolder.message = (result.getMsg());
			responseHolder.data = (result.getTables());
			// The match count is stored as an extra and read back in handleLoadMoreResult to
			// decide whether more pages remain.
			responseHolder.putExtra("MatchCount", result.getCount());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {

		listView.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleLoadMoreResult(ResponseHolder<List<TableInfo>> result) {

		try {
			listView.dismissProgressDialog();
			if ("000"
					.equals(result.code)) {
				if (result.data != null && result.data.size() > 0) {
					// Without an existing search adapter, the fetched page is dropped with no
					// message.
					if (listView.secondaryAdapter != null) {
						listView.secondaryAdapter.appendShops((ArrayList<TableInfo>) result.data);
						// Example: 60 shops shown of 75 matches keeps paging; at 75 of 75, loading
						// stops. A missing MatchCount makes the unboxing throw, which the catch
						// prints.
						if (listView.secondaryAdapter.getCount() < (Integer) result
								.getExtra("MatchCount")) {
							listView.footerText
									.setText("上拉加载更多");
							listView.footerText.setVisibility(View.VISIBLE);
							listView.pageNumber++;
						} else {
							listView.footerText.setText("已经够远了~");
							listView.footerText.setVisibility(View.VISIBLE);
							listView.stopLoad = true;
						}
					}
				}
			} else {
				AppUtils.handleApiErrorNoCallback(listView.getActivity(),
						result.code, result.message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
