/*
 * Runs a keyword search for nearby shops and shows the hits in the near-shop list's secondary
 * adapter. onPreExecute shows a progress dialog. loadShopList asks on the background thread for
 * page 1 with 30 results, using the stored location and the list's keyword. handleResult, on the
 * UI thread, swaps the list over to the search adapter or reports an empty or failed search. The
 * list's searching flag records whether search results are on screen.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;

import com.cyvirix.kubang.adapter.ShopListAdapter;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class NearShopListLoadTask extends
		AsyncTask<String, Void, ResponseHolder<List<TableInfo>>> {

	final NearShopListView listView;
	
	NearShopListLoadTask(NearShopListView nearShopListView) {

		listView = nearShopListView;
	}

	@Override
	protected ResponseHolder<List<TableInfo>> doInBackground(String... params) {

		return loadShopList(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<List<TableInfo>> result) {

		handleResult(result);
	}

	protected ResponseHolder<List<TableInfo>> loadShopList(String... params) {

		ResponseHolder<List<TableInfo>> responseHolder = new ResponseHolder<List<TableInfo>>();
		try {
			String locationX = AppPrefs.getLocationX();
			String locationY = AppPrefs.getLocationY();
			TableModelReturn result = ApiRequests.search(1,
					"30", listView.keyword, locationX, locationY, -1.0,
					-1.0, false);
			responseHolder.code = (result.getCode());
			responseHolder.message = (result.getMsg());
			responseHolder.data = (result.getTables());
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

	protected void handleResult(ResponseHolder<List<TableInfo>> result) {

		try {
			listView.dismissProgressDialog();
			if ("000"
					.equals(result.code)) {
				if (result.data != null && result.data.size() > 0) {
					// The search adapter is created once and then reused; later searches only
					// replace its shop list.
					if (listView.secondaryAdapter == null) {
						listView.secondaryAdapter = new ShopListAdapter(
								listView.getActivity(),listView.mode);
						// The data is cast to ArrayList; if the API returns another List type, the
						// cast throws and the catch below prints it.
						listView.secondaryAdapter.setShops((ArrayList<TableInfo>) result.data);
					} else {
						listView.secondaryAdapter
								.setShops((ArrayList<TableInfo>) result.data);
					}
					listView.listView.setAdapter(listView.secondaryAdapter);
					listView.searching = true;
				} else {
					ToastUtils.show("诶哟，咋没找到呢");
					// An empty result leaves the current adapter in place and clears the searching
					// flag.
					listView.searching = false;
				}
			} else {
				// Codes other than 000, including a missing code, go to the shared API error
				// handler.
				AppUtils.handleApiErrorNoCallback(listView.getActivity(),
						result.code, result.message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
