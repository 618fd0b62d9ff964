/*
 * Fetches the details of a scanned shop. On success it opens ChoosePayActivity in usual-pay mode
 * for that shop and closes the scanner. doInBackground calls ApiRequests.getShopDetail.
 * onPostExecute dismisses the progress dialog and builds a TableInfo for the launch intent from
 * the shop's campaign, provider, position, discount and bonus text. For any other code the error
 * is reported and the camera preview resumes.
 */
package com.cyvirix.my.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.PayModeType;
import com.cyvirix.kubang.api.ShopDetail;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 获取店铺信息task
 */
class LoadShopInfoTask extends AsyncTask<String, Integer, ShopDetail> {

    final CaptureActivity activity;
    final String shopId;

    LoadShopInfoTask(CaptureActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    protected ShopDetail doInBackground(String... params) {
        return loadShopInfo(params);
    }

    @Override
    protected void onPostExecute(ShopDetail shopDetail) {
        handleShopInfo(shopDetail);
    }

    @Override
    protected void onPreExecute() {

        activity.showProgressDialog("加载店铺信息中", null);
        super.onPreExecute();
    }

    protected ShopDetail loadShopInfo(String... params) {
        ShopDetail shopDetail;
        try {
            shopDetail = ApiRequests.getShopDetail(shopId);
            if (shopDetail != null) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setCampaignId(shopDetail.campaignId);
                tableInfo.setProviderId(shopDetail.providerId);
                tableInfo.setProviderName(shopDetail.providerName);
                tableInfo.setXpos(shopDetail.xpos);
                tableInfo.setYpos(shopDetail.ypos);
            }
        } catch (Exception e) {
            // A request that throws becomes a ShopDetail with code "9999", so the UI step takes
            // the error path.
            shopDetail = new ShopDetail();
            shopDetail.code = "9999";
            e.printStackTrace();
        }

        return shopDetail;

    }

    protected void handleShopInfo(ShopDetail shopDetail) {
        activity.dismissProgressDialog();
        try {


            if ("000".equals(shopDetail.code)) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setCampaignId(shopDetail.campaignId);
                tableInfo.setProviderId(shopDetail.providerId);
                tableInfo.setProviderName(shopDetail.providerName);
                tableInfo.setXpos(shopDetail.xpos);
                tableInfo.setYpos(shopDetail.ypos);
                // The discount and bonus texts are also copied into the TableInfo that goes into
                // the launch intent.
                tableInfo.setmDiscountText(shopDetail.discountText);
                tableInfo.setBonusText(shopDetail.bonusText);

                Intent intent = ChoosePayActivity.getLaunchIntent(activity, tableInfo, PayModeType.USUALLY_PAY);
                activity.startActivity(intent);
                // Finishing after the launch removes the scanner from the back stack.
                activity.finish();
            } else {
                // Only the code is passed here; no server message is given.
                AppUtils.handleApiErrorNoCallback(activity, shopDetail.code, null);
                activity.continuePreview();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        super.onPostExecute(shopDetail);
    }

    @Override
    protected void onCancelled() {
        // Cancellation skips onPostExecute, so the dialog is closed here instead.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
