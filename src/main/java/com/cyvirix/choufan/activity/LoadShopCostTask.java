/*
 * Fetches the game types for the given category and shows the first type's minimum consumption and
 * power in the activity title. The title is switched off before the request. It is switched back
 * on only when the response has code 000 and a non-empty list; on any failure it stays off. The
 * first entry is also kept as shopCostData.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.cyvirix.choufan.rice.RiceGameType;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class LoadShopCostTask extends AsyncTask<String, Integer, Object> {
	final TigerRiceActivity activity;

	final String category;

	LoadShopCostTask(TigerRiceActivity tigerRiceActivity, String category) {
		this.activity = tigerRiceActivity;
		this.category = category;
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchShopCost(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleShopCost((ResponseHolder<List<RiceGameType>>) result);
	}

	protected ResponseHolder<List<RiceGameType>> fetchShopCost(String... params) {
		ResponseHolder<List<RiceGameType>> responseHolder = null;
		try {
			responseHolder = ApiRequests.getGameTypes(category);
		} catch (Exception e) {
			responseHolder = new ResponseHolder<List<RiceGameType>>();
			// An explicit non-000 code makes the handler's check fail, so the title stays off.
			responseHolder.code = "9999";
			e.printStackTrace();
		}
		return responseHolder;
	}

	@Override
	protected void onPreExecute() {
		activity.setTigerTitle(false, 0, 0);
		super.onPreExecute();
	}

	protected void handleShopCost(ResponseHolder<List<RiceGameType>> result) {
		try {
			if (result != null && "000".equals(result.code)
					&& result.data != null && result.data.size() > 0) {
				// Only the first type is used; later entries are ignored.
				RiceGameType firstGameType = result.data.get(0);
				activity.shopCostData = firstGameType;
				activity.setTigerTitle(true, firstGameType.minConsumeAmt, firstGameType.power);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
