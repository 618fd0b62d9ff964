/*
 * Loads a captcha image for the login dialog in the background and shows the result on the UI
 * thread. onPreExecute clears the dialog's captcha image. doInBackground calls the captcha API and
 * turns any exception into a null result. onPostExecute then reads the returned map: a "bitmap"
 * entry goes into the image view, and a "string" entry is parsed as JSON so its msg can be shown
 * as a toast.
 */
package com.cyvirix.login;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

class CaptchaLoadTask extends AsyncTask<String, Integer, Map<String, Object>> {

    final LoginDialog dialog;

    CaptchaLoadTask(LoginDialog owner) {
        dialog = owner;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        return fetchCaptcha(params);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        showCaptchaResult(result);
    }

    @Override
    protected void onPreExecute() {
        dialog.captchaImage.setImageBitmap(null);
    }

    protected Map<String, Object> fetchCaptcha(String... params) {
        Map<String, Object> ret;
        try {
            ret = ApiRequests.fetchCaptcha();
        } catch (Exception ex) {
            // Null is the signal showCaptchaResult reads as a load failure and reports with a
            // toast.
            ret = null;
            ex.printStackTrace();
        }
        return ret;
    }

    protected void showCaptchaResult(Map<String, Object> result) {
        try {
            if (result == null) {
                ToastUtils.show("验证码加载失败");
                return;
            }
            // A map missing either key is ignored without any message, so the image stays blank
            // after the clear in onPreExecute.
            if (!result.containsKey("type")
                    || !result.containsKey("data")) {
                return;
            }
            String type = (String) result.get("type");
            Object data = result.get("data");
            if ("bitmap".equals(type)) {
                dialog.captchaImage
                        .setImageBitmap((Bitmap) data);
            } else if ("string".equals(type)) {
                // Only a non-empty msg field is shown; JSON that is malformed or lacks msg throws,
                // and the catch below only logs it.
                JSONObject json = new JSONObject((String) data);
                String msg = json.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
