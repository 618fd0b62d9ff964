/*
 * Exchanges the current game rice in the background and, on success, updates the screen and shows
 * a reward dialog. requestExchange makes two calls, exchangeGameRice and then getCampaignId for
 * the provider, and stores the campaign id in the reply JSON so the UI thread can read it back. On
 * "000", showExchangeResult sets the bean's status to 2, refreshes the header and bottom bar, and
 * fills the dialog from the reply and the bean.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class ExchangeTask extends AsyncTask
{

    final RiceInfoActivity activity;

    ExchangeTask(RiceInfoActivity riceinfoactivity)
    {
        super();
        activity = riceinfoactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return requestExchange((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showExchangeResult((ResponseHolder)result);
    }

    protected ResponseHolder<JSONObject> requestExchange(String params[])
    {
        ResponseHolder<JSONObject> responseholder = new ResponseHolder<>();
        try
        {
            JSONObject jsonobject = ApiRequests.exchangeGameRice(activity.mRiceInfoBean.game_id);
            responseholder.code = jsonobject.optString("code");
            responseholder.message = jsonobject.optString("msg");
            responseholder.data = jsonobject;
            // This runs after code is already copied, so if getCampaignId throws, the catch
            // replaces the code with "9999" and the exchange is reported through the error path.
            String campaignId = ApiRequests.getCampaignId(activity.mRiceInfoBean.provider_id);
            // The key is spelled "campaginId" here and in showExchangeResult; the two must match
            // or the dialog gets an empty campaign id.
            responseholder.data.put("campaginId", campaignId);
        }
        catch (Exception exception)
        {
            responseholder.code = "9999";
            exception.printStackTrace();
        }
        return responseholder;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showProgressDialog("", activity);
        super.onPreExecute();
    }

    protected void showExchangeResult(ResponseHolder<JSONObject> responseholder)
    {
        try
        {
            activity.dismissProgressDialog();
            if ("000".equals(responseholder.code))
            {
                activity.mRiceInfoBean.status = 2;
                activity.riceHeadView.setRiceInfo(activity.mRiceInfoBean);
                activity.refreshBottombar(1, null);
                // The dialog is built once on first success and kept on the activity, so later
                // exchanges reuse it through setData.
                if (activity.exChangeSuccessDialog == null)
                    activity.exChangeSuccessDialog = new com.cyvirix.choufan.view.RewardDialog(activity, R.style.dialog_bottom);
                // The amount is in the nested "data" object; if it is missing, optJSONObject
                // returns null and the next line throws into the catch below, so no dialog
                // appears.
                JSONObject jsonobject = responseholder.data.optJSONObject("data");
                int exchangeAmt = jsonobject.optInt("exchangeAmt");
                String campaignId = responseholder.data.optString("campaginId");
                String providerId = activity.mRiceInfoBean.provider_id;
                String providerName = activity.mRiceInfoBean.provider_name;
                String message = responseholder.message;
                activity.exChangeSuccessDialog.setData(exchangeAmt, campaignId, providerId, providerName, message);
                activity.exChangeSuccessDialog.show();
            } else
            {
                AppUtils.handleApiErrorNoCallback(activity, responseholder.code, responseholder.message);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(responseholder);
    }

    @Override
    protected void onCancelled()
    {
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
