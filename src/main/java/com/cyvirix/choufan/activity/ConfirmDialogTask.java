/*
 * Cancels the activity's current game rice in the background and reports the result.
 * doInBackground calls ApiRequests.cancelGameRice with the bean's game_id. showConfirmDialog then
 * closes the progress dialog. On code "000" it shows a dialog with the server message whose button
 * is a FinishClickListener; other codes go to AppUtils.handleApiErrorNoCallback.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class ConfirmDialogTask extends AsyncTask
{

    final RiceInfoActivity activity;

    ConfirmDialogTask(RiceInfoActivity riceinfoactivity)
    {
        super();
        activity = riceinfoactivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return requestCancelRice((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showConfirmDialog((ResponseHolder)result);
    }

    protected ResponseHolder<JSONObject> requestCancelRice(String params[])
    {
        ResponseHolder<JSONObject> responseholder;
        try
        {
            responseholder = ApiRequests.cancelGameRice(activity.mRiceInfoBean.game_id);
        }
        catch (Exception exception)
        {
            responseholder = new ResponseHolder<>();
            // If the request throws, the holder gets code "9999", so the UI thread always takes
            // the error branch and never mistakes it for success.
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

    protected void showConfirmDialog(ResponseHolder<JSONObject> responseholder)
    {
        try
        {
            activity.dismissProgressDialog();
            if ("000".equals(responseholder.code))
            {
                // The FinishClickListener is given this task so that, on click, it can reach the
                // activity to broadcast and finish.
                activity.showDialog("\u786E\u5B9A", new FinishClickListener(this), null, null, responseholder.message, null);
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
        // A cancelled task never reaches onPostExecute, so the progress dialog has to be closed
        // here as well.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
