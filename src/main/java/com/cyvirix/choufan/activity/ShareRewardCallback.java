/*
 * Share data that sends the current game's id. When the share response arrives, it closes
 * sharePopDialog; on code 000 it toasts any server message and adds a positive addAmt to the
 * game's max_amt before redrawing the wheel. Other codes go to the shared error handler. parseJson
 * always returns true.
 */
package com.cyvirix.choufan.activity;

import android.text.TextUtils;

import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

class ShareRewardCallback extends ShareData {
	final TigerRiceActivity activity;

	ShareRewardCallback(TigerRiceActivity tigerRiceActivity) {
		this.activity = tigerRiceActivity;
	}

	@Override
	public boolean fromMap(Map<String, String> params) {
		// Requires mRiceInfoBean to be set before the share request is built.
		params.put("gameId", activity.mRiceInfoBean.game_id);
		return true;
	}

	@Override
	public Map<String, String> toMap() {
		return null;
	}

	@Override
	public boolean parseJson(JSONObject reponse) {
		try {
			activity.sharePopDialog.dismiss();
			String code = reponse.optString("code");
			String msg = reponse.optString("msg");
			if ("000".equals(code)) {
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.showToast(msg);
				}
				int addAmt = reponse.optInt("addAmt");
				if (addAmt > 0) {
					activity.mRiceInfoBean.max_amt += addAmt;
					// Same digit split as the other wheel updates: max_amt 20300 gives 203, shown
					// as 2, 0, 3.
					int tenValue = activity.mRiceInfoBean.max_amt / 100;
					activity.setTigerWheelValue(1, tenValue / 100, (tenValue % 100) / 10, (tenValue % 100) % 10);
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
