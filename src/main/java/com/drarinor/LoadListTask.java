/*
 * Fetches the selectable stages for one card and opens the stage selection dialog with them.
 * fetchList copies code, message and the remaining amount into a ResponseHolder and turns each
 * element of the data array into a RiceRollStage with Gson. handleListResult runs on the UI thread
 * and either shows a new SelectDialog built from the whole holder or reports the error. The
 * progress dialog uses the fragment's cancelListener, and onCancelled closes it.
 */
package com.drarinor;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.drarinor.views.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadListTask extends AsyncTask<String, Integer, ResponseHolder> {

	final TTDrariNorFragment fragment;

	final DrariNorInfo info;

	LoadListTask(TTDrariNorFragment fragment, DrariNorInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	protected ResponseHolder<List<RiceRollStage>> fetchList(String... params) {
		final ResponseHolder result = new ResponseHolder();
		try {
			final JSONObject json = ApiRequests.getRiceRollStage(
					info.mSharedUserId, "grab", info.mTableId);
			result.code = json.optString("code");
			result.message = json.optString("msg");
			// leftAmt travels as an extra, not in data, so it is kept even when the stage array is
			// empty.
			result.putExtra("leftAmt", json.optString("leftAmt"));
			final JSONArray array = json.optJSONArray("data");
			// A missing or empty array leaves data null while the code can still be "000", so the
			// dialog is still created with a null list.
			if (array != null && array.length() > 0) {
				List<RiceRollStage> data = new ArrayList<RiceRollStage>();
				for (int i = 0; i < array.length(); i++) {
					final JSONObject item = array.optJSONObject(i);
					// A null array element makes item.toString() throw. That discards the whole
					// list and turns the result into "9999".
					Gson gson = new Gson();
					data.add(gson.fromJson(item.toString(),
							RiceRollStage.class));
				}
				result.data = data;
			}
		} catch (Exception e) {
			result.code = "9999";
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("", fragment.cancelListener);
		super.onPreExecute();
	}

	@Override
	protected ResponseHolder doInBackground(String... params) {
		return fetchList(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(ResponseHolder result) {
		try {
			handleListResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	protected void handleListResult(final ResponseHolder<List<RiceRollStage>> result) {
		try {
			fragment.dismissProgressDialog();
			if ("000".equals(result.code)) {
				// Replaces fragment.selectDialog, the same dialog that a successful GrabTask later
				// dismisses.
				fragment.selectDialog = new SelectDialog(fragment.getActivity(),
						result, fragment);
				fragment.selectDialog.show();
			} else if ("101".equals(result.code)
					|| "804".equals(result.code)) {
				fragment.showPopupTip(fragment.leftButton, 1, result.message);
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		fragment.dismissProgressDialog();
		super.onCancelled();
	}

}// end of LoadListTask
