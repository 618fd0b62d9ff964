/*
 * Loads a shop's detail and its comment list for ShopDetailPageActivity in the background and
 * writes both into activity fields. Each finished stage publishes a progress value, 1 for the
 * detail and 2 for the comments, so onLoadProgress can update views on the UI thread while loading
 * continues. The progress dialog opened in onPreExecute is closed on completion or cancellation.
 */
package com.cyvirix.search;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

class LoadShopDetailTask extends AsyncTask<String, Integer, Integer> {
    final ShopDetailPageActivity activity;
    final String shopId;

    LoadShopDetailTask(ShopDetailPageActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        activity.dismissProgressDialog();
        super.onPostExecute(integer);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("加载店铺信息中", null);
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return loadShopDetail(params);
    }

    @Override
    protected void onCancelled() {
        activity.dismissProgressDialog();
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onLoadProgress(values);
    }

    protected Integer loadShopDetail(String... params) {
        // Cleared first, so a failed request leaves null instead of the previous shop's detail.
        activity.mShopDetailInfo = null;
        try {
            // 获取店铺详细
            activity.mShopDetailInfo = ApiRequests.getShopDetail(shopId);
            if (activity.mShopDetailInfo != null) {
                publishProgress(1);
                // A table info that already exists is kept; only a missing one is built from the
                // detail's campaign, provider, name and position fields.
                if (activity.mTableInfo == null) {
                    activity.mTableInfo = new TableInfo();
                    activity.mTableInfo.setCampaignId(activity.mShopDetailInfo.campaignId);
                    activity.mTableInfo.setProviderId(activity.mShopDetailInfo.providerId);
                    activity.mTableInfo.setProviderName(activity.mShopDetailInfo.providerName);
                    activity.mTableInfo.setXpos(activity.mShopDetailInfo.xpos);
                    activity.mTableInfo.setYpos(activity.mShopDetailInfo.ypos);

                }

                // The discount text is refreshed from the new detail even when the table info
                // already existed.
                activity.mTableInfo.mDiscountText = activity.mShopDetailInfo.bonusText;
            }

            // 获取评论
            activity.mCommonInfoList = ApiRequests.getProviderPostList(shopId, 1, 3);

            if (activity.mCommonInfoList != null) {

                publishProgress(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onLoadProgress(Integer... values) {
        try {
            switch (values[0]) {
                case 1:
                    // A published 1 only means a response object arrived; its code still decides
                    // between filling the views and calling the error handler.
                    if ("000".equals(activity.mShopDetailInfo.code)) {
                        activity.setViewData();
                    } else {

                        AppUtils.handleApiErrorNoCallback(activity, activity.mShopDetailInfo.code, activity.mShopDetailInfo.msg);
                    }
                    break;
                // 评论列表
                case 2:
                    activity.addCommentView();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(values);
    }
}
