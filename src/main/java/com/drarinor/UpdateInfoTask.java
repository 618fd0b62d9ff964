/*
 * Refreshes the stamina and reward balance shown by the fragment without fetching a new location.
 * doInBackground writes strength and totalGrabAmount into fragment fields. onPostExecute, which
 * AsyncTask runs on the UI thread afterwards, shows them, makes the bottom layout visible and may
 * show the buy tip.
 */
package com.drarinor;

import android.os.AsyncTask;
import android.view.View;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.newbietools.NewbieTools;
import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONObject;

class UpdateInfoTask extends AsyncTask<String, Integer, Boolean> {

	final TTDrariNorFragment fragment;

	UpdateInfoTask(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return queryInBackground(params);
	}

	/**
	 * Reuses the longitude and latitude already on the fragment instead of fetching new ones.
	 * The last argument is false here, where RefreshBalanceTask passes true.
	 */
	protected Boolean queryInBackground(String... params) {
		try {
			final JSONObject json = ApiRequests
					.drariNor("" + fragment.longitude, "" + fragment.latitude, -1.0, -1.0, 1, 0, false,
							false);
			fragment.strength = json.optInt("remainCount");
			fragment.totalGrabAmount = json.optInt("bonusBalance");
		} catch (Exception e) {
			e.printStackTrace();
			// The fields are written only after the request succeeds, so on failure they keep
			// their previous values and updateViews leaves the views alone.
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean resultValue) {
		try {
			updateViews(resultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(resultValue);
	}

	protected void updateViews(boolean resultValue) {
		if (resultValue) {
			fragment.showStrength(fragment.strength);
			fragment.showGrabAmount(fragment.totalGrabAmount);
			fragment.bottomLayout.setVisibility(View.VISIBLE);
			// The buy tip needs both the newbie flag and no pending ROB guide.
			if (NewbieTools.shouldShow("buymanal")
					&& !GuideDialog.shouldGuide(GuideType.ROB)) {
				NewbieTools.showTip(1,
						fragment.findView(R.id.buyButton), "体力值不够，点这里买");
			}
			fragment.doNothing();
		}
	}
}
