/*
 * Follows a shop scanned from a QR code and sends the user on according to the server's answer.
 * doInBackground calls ApiRequests.setShopCollection with the shop id and the "qrCode" source.
 * onPostExecute dismisses the progress dialog and treats "000" (followed) and "333" (already
 * followed) alike, opening the shop detail page unless fromSource is "maidan". For any other code
 * it reports the error and resumes the camera preview for another scan.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注商铺task
 */
class FollowShopTask extends AsyncTask<String, Integer, JSONObject> {

    final CaptureActivity activity;
    final String shopId;
    /**
     * Compared only with "maidan". A null value would throw inside the result handler and end in
     * its catch, which resumes the preview.
     */
    final String fromSource;


    FollowShopTask(CaptureActivity activity, String shopId, String fromSource) {
        this.activity = activity;
        this.shopId = shopId;
        this.fromSource = fromSource;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return requestFollowShop(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleFollowShopResult(jsonObject);
    }


    @Override
    protected void onPreExecute() {

        activity.showProgressDialog("添加关注中", null);
        super.onPreExecute();
    }

    protected JSONObject requestFollowShop(String... params) {
        JSONObject responseObject = null;
        try {
            responseObject = ApiRequests.setShopCollection(shopId, true, "qrCode");
        } catch (Exception e) {
            try {
                // A failed request becomes a JSON object whose code is "9999", so the handler
                // takes the error branch.
                responseObject = new JSONObject("{code:\"9999\"}");
            } catch (JSONException e1) {
            }
            e.printStackTrace();
        }

        return responseObject;

    }

    protected void handleFollowShopResult(JSONObject jsonObject) {
        try {
            activity.dismissProgressDialog();
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if ("000".equals(code)) {
                ToastUtils.showText("关注成功");
                if (!fromSource.equals("maidan")) {
                    activity.goToShopDetailPage(shopId);
                }

            } else if ("333".equals(code)) {
                ToastUtils.showText("已关注");
                if (!fromSource.equals("maidan")) {
                    activity.goToShopDetailPage(shopId);
                }

            } else {
                AppUtils.handleApiErrorNoCallback(activity, code, msg);
                activity.continuePreview();
            }
        } catch (Exception ex) {
            activity.continuePreview();
            ex.printStackTrace();
        }

        super.onPostExecute(jsonObject);
    }

    @Override
    protected void onCancelled() {
        // Cancelling skips onPostExecute, so the dialog must be dismissed here as well.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
