/*
 * Dismisses the progress dialog, then parses the set-password HTTP reply as JSON into a BaseMsg.
 * Code "000" records, both in preferences and in the payment manager, that a pay password exists,
 * then shows a dialog whose button continues through SetPayPasswordResultClickListener. Other
 * codes go to the shared API error handler. Any exception, including one from reading a null parse
 * result, shows a toast saying the outcome is unknown.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;

class SetPayPasswordResponseListener implements Response.Listener<String> {
	final SetPayPasswordActivity activity;

	SetPayPasswordResponseListener(SetPayPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			activity.dismissProgressDialog();
			response = AppUtils.ensureJson(response);
			Gson gson = new Gson();
			BaseMsg kPayBaseResult = gson.fromJson(response, BaseMsg.class);
			String code = kPayBaseResult.code;
			if ("000".equals(code)) {
				AppPrefs.setConsumePwd(activity, true);
				KPayManager.getInstance().setPayPwdSet(true);
				activity.showDialog("确定", new SetPayPasswordResultClickListener(SetPayPasswordResponseListener.this),
						null, null, kPayBaseResult.getMsg(), null);
			} else {
				AppUtils.handleApiErrorNoCallback(activity, code, kPayBaseResult.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "设置支付密码结果未知，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
