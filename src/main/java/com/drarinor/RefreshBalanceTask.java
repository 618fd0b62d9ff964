/*
 * Reloads the stamina and reward balance through CachedLoader's hooks: create runs loadBalance,
 * restore passes its Boolean to updateViews, and dispose passes it to onRefreshFailed, which is
 * empty. loadBalance asks for page 1 with size 0, reads only the balance fields of the reply and
 * writes them to fragment fields that UpdateInfoTask and LoadDataTask also write.
 */
package com.drarinor;

import android.view.View;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.callback.CachedLoader;
import com.cyvirix.kubang.newbietools.NewbieTools;
import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONObject;

/**
 * 加载体力值和抢饭补金额
 * 
 */
class RefreshBalanceTask extends CachedLoader {
	final TTDrariNorFragment fragment;

	RefreshBalanceTask(TTDrariNorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void dispose(Object data) {
		onRefreshFailed((Boolean) data);
	}

	@Override
	protected Object create() {
		return loadBalance();
	}

	@Override
	protected void restore(Object data) {
		updateViews((Boolean) data);
	}

	protected void onRefreshFailed(Boolean success) {
	}

	protected Boolean loadBalance() {
		try {
			// Stores the location on the fragment so later requests, such as UpdateInfoTask,
			// reuse the same longitude and latitude.
			final String[] location = fragment.dataHelper.getValues(2000);
			fragment.longitude = location[0];
			fragment.latitude = location[1];
			final JSONObject json = ApiRequests
					.drariNor("" + fragment.longitude, "" + fragment.latitude, -1.0, -1.0, 1, 0, false,
							true);
			fragment.strength = json.optInt("remainCount");
			fragment.totalGrabAmount = json.optInt("bonusBalance");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a location array shorter than two, returns false, and
			// updateViews then changes nothing.
			return false;
		}
		return true;
	}

	protected void updateViews(Boolean resultValue) {
		if (resultValue) {
			fragment.showStrength(fragment.strength);
			fragment.showGrabAmount(fragment.totalGrabAmount);
			fragment.bottomLayout.setVisibility(View.VISIBLE);
			fragment.doNothing();
			if (NewbieTools.shouldShow("buymanal")
					&& !GuideDialog.shouldGuide(GuideType.ROB)) {
				NewbieTools.showTip(1,
						fragment.findView(R.id.buyButton), "体力值不够，点这里买");
			}
		}
	}
}
