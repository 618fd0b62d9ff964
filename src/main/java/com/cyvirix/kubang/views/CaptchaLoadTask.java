/*
 * Fetches a captcha image in the background and shows it in a CaptchaDialogView: onPreExecute
 * blanks the image, doInBackground gets a typed result map, and onPostExecute shows a bitmap or
 * toasts a server message.
 */
package com.cyvirix.kubang.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 验证码读取
 * 
 */
class CaptchaLoadTask extends AsyncTask {

	/**
	 * Returns the map from ApiRequests.fetchCaptcha, or null if it throws; the arguments are
	 * ignored.
	 */
	protected Map<String, Object> loadCaptchaData(String... args) {
		try {
			return ApiRequests.fetchCaptcha();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	protected void showCaptchaResult(Map<String, Object> result) {
		try {
			if (result != null) {
				// Both keys must be present: type "bitmap" sets the image, type "string" is parsed
				// as JSON and its non-empty "msg" is toasted, and any other type changes nothing.
				if (result.containsKey("type") && result.containsKey("data")) {
					String dataType = (String) result.get("type");
					Object data = result.get("data");
					if ("bitmap".equals(dataType)) {
						view.captchaImage.setImageBitmap((Bitmap) data);
					} else if ("string".equals(dataType)) {
						JSONObject jsonObject = new JSONObject((String) data);
						String captchaMessage = jsonObject.getString("msg");
						if (!TextUtils.isEmpty(captchaMessage)) {
							ToastUtils.showToast(captchaMessage);
						}
					}
				}
			} else {
				// Null means the fetch threw, so a load-failure toast is shown.
				ToastUtils.showToast("验证码加载失败");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		view.captchaImage.setImageBitmap(null);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return loadCaptchaData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCaptchaResult((Map<String, Object>) result);
	}

	final CaptchaDialogView view;

	CaptchaLoadTask(CaptchaDialogView captchaDialogView) {
		view = captchaDialogView;
	}
}
