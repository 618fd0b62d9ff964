/*
 * Performs the fragment's first load of nearby shops. onPreExecute hides and empties the store
 * list container and shows the animated placeholder. loadShops gets a location fix and runs the
 * search on the background thread. handleResult restores the container and passes the result to
 * the fragment. Failures are reported as codes: -1 for no network, 408 for a timeout and 9999 for
 * any other exception.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;

import java.util.concurrent.TimeoutException;

class NearShopLoadTask extends AsyncTask<String, Integer, TableModelReturn> {

	final NearShopFragment fragment;
	
	NearShopLoadTask(NearShopFragment nearShopFragment) {

		fragment = nearShopFragment;
	}

	@Override
	protected TableModelReturn doInBackground(String... params) {

		return loadShops(params);
	}

	@Override
	protected void onPostExecute(TableModelReturn result) {

		handleResult(result);
	}

	protected TableModelReturn loadShops(String... params) {

		TableModelReturn tableModelReturn;
        // Without a connection, neither the location nor the request is attempted.
        if (!HttpUtil.isNetworkConnected(fragment.getActivity())) {
        	tableModelReturn = new TableModelReturn();
        	tableModelReturn.setCode("-1");
            return tableModelReturn;
        }
		try {
			// Asks the location service for values with 2000 as its argument. The two coordinates
			// are kept on the fragment and also sent with the request.
			String[] lbxAndYbx = fragment.locationService
					.getValues(2000);
			fragment.locationX = lbxAndYbx[0];
			fragment.locationY = lbxAndYbx[1];
			// params[0] must parse as an integer, or the parse throws and the result is tagged
			// 9999. The keyword is null, so this is an unfiltered search.
			tableModelReturn = ApiRequests.search(
					Integer.valueOf(params[0]), params[1], null, fragment.locationX,
					fragment.locationY, -1.0, -1.0,
					true);
		} catch (Exception ex) {
			tableModelReturn = new TableModelReturn();
			if (ex instanceof TimeoutException) {
				tableModelReturn
						.setCode("408");
			} else {
				tableModelReturn.setCode("9999");
			}
			ex.printStackTrace();
		}
		return tableModelReturn;
	}

	@Override
	protected void onPreExecute() {

		FrameLayout fl_store_list_container = (FrameLayout) fragment.rootView
				.findViewById(R.id.fl_store_list_container);
		fl_store_list_container.setVisibility(View.GONE);
		fl_store_list_container.removeAllViews();
		fragment.placeholderView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	protected void handleResult(TableModelReturn result) {

		super.onPostExecute(result);
		try {
			fragment.placeholderView.setVisibility(View.GONE);
			// 数据加载完毕
			fragment.rootView.findViewById(R.id.fl_store_list_container).setVisibility(View.VISIBLE);
			String code = result.getCode();
			// Success needs code 000, a positive count and a table list. A 000 with no shops falls
			// through to the no-internet view.
			if ("000".equals(code) && result.getCount() > 0 && result.getTables() != null) {
				fragment.onDataLoaded(result);
			} else if(code.equals("302")){
				AppUtils.handleSessionExpired(fragment.getActivity());
			} else {
				fragment.showNoInternet();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
