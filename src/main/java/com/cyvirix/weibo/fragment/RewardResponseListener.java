/*
 * Handles a reward request's reply for one moment. On code "000" it shows a toast, closes
 * selectDialog and updates the moment in place: it is marked rewarded, the awarded amount is added
 * to its count, and the current user is put first in its reward list before onListChanged redraws.
 */
package com.cyvirix.weibo.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.RewarderInfo;

import org.json.JSONObject;

class RewardResponseListener implements Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	final Moment rewardBean;

	RewardResponseListener(BaseWeiboListFragment fragment, Moment rewardBean) {
		this.fragment = fragment;
		this.rewardBean = rewardBean;
	}

	@Override
	public void onResponse(String response) {
		fragment.dismissProgressDialog();
		try {
			String jsonString = AppUtils.ensureJson(response);
			JSONObject obj = new JSONObject(jsonString);
			final String code = obj.optString("code", "");
			final String msg = obj.optString("msg", "");
			if ("000".equals(code)) {
				ToastUtils.showToast("打赏成功");

				int riceRollNumber = 0;

				if (!TextUtils.isEmpty(rewardBean.getHxUserId())) {
					JSONObject data = obj.optJSONObject("data");
					if (data != null) {
						data.optString("begMsg", "赏你了");
						String riceRollString = data.optString("num", "");
						try {
							// A missing or non-numeric num leaves riceRollNumber at 0, so the
							// stored count is written back unchanged.
							riceRollNumber = Integer.parseInt(riceRollString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				fragment. selectDialog.dismiss();

				rewardBean.setIsReward("1");
				// Example: a stored count of "12" and num "5" give "17". A non-numeric stored
				// count throws here, and the outer catch then leaves the count unchanged and skips
				// the reward-list update and onListChanged.
				rewardBean.setRewardRiceRollNumer(new StringBuilder().append(
						riceRollNumber
								+ Integer.valueOf(rewardBean
										.getRewardRiceRollNumer())).toString());
				rewardBean.setRewardList(rewardBean.getRewardList());
				rewardBean.getRewardList().add(
						0,
						new RewarderInfo(AppPrefs.getUserId(), AppPrefs
								.loadUser().getIcon()));
				fragment.onListChanged();
			} else {
				AppUtils.handleApiErrorNoCallback(fragment.hostActivity,
						code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
