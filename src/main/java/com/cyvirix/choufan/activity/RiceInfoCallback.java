/*
 * Share data bound to the activity's current game. It sends the game_id as gameId when a game
 * exists. When the share response carries a positive addAmt, it raises the game's max_amt and
 * redraws the wheel digits, then hands the response to ShareData's own parsing.
 */
package com.cyvirix.choufan.activity;

import java.util.HashMap;
import java.util.Map;

import com.cyvirix.kubang.share2.ShareData;

import org.json.JSONObject;

class RiceInfoCallback extends ShareData {
	final TigerRiceActivity activity;

	RiceInfoCallback(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public boolean fromMap(Map<String, String> params) {
		if (activity.mRiceInfoBean != null) {
			params.put("gameId", activity.mRiceInfoBean.game_id);
		}
		return true;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> params = new HashMap<String, String>();
		if (activity.mRiceInfoBean != null) {
			params.put("gameId", activity.mRiceInfoBean.game_id);
		}
		return params;
	}

	@Override
	public boolean parseJson(JSONObject reponse) {
		if (reponse != null) {
			int addAmt = reponse.optInt("addAmt");
			if (addAmt > 0) {
				// Requires mRiceInfoBean to be set; for example, max_amt 12000 plus addAmt 500
				// gives 12500, shown as 1, 2, 5.
				activity.mRiceInfoBean.max_amt += addAmt;
				int tenValue = activity.mRiceInfoBean.max_amt / 100;
				activity.setTigerWheelValue(1, tenValue / 100, (tenValue % 100) / 10, (tenValue % 100) % 10);
			}
		}
		return super.parseJson(reponse);
	}
}
