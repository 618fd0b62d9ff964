/*
 * Receives place search results for SelectLocActivity, closes its progress dialog and shows the
 * places in addListView. The first result creates the adapter and attaches it to the list. Later
 * results replace the adapter's items and refresh the rows.
 */
package com.cyvirix.group.activity;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

class PoiSearchListener implements OnGetPoiSearchResultListener {
	final SelectLocActivity activity;
	
	PoiSearchListener(SelectLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// A detail result only closes the progress dialog; nothing is shown from it.
		activity.dismissProgressDialog();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		try {
			activity.dismissProgressDialog();
			// A null result leaves the current list as it is.
			if (result != null) {
				if (activity.poiAdapter == null) {
					activity.poiAdapter = new PoiListAdapter(activity,
							result.getAllPoi());
					activity.addListView.setAdapter(activity.poiAdapter);
				} else {
					activity.poiAdapter.setItems(result.getAllPoi());
					activity.poiAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
