/*
 * Loads one page of nearby users for NearFriendActivity and adds it to the activity's pull-to-load
 * list. Before the request it reads longitude and latitude from the activity's location client and
 * stores them on the activity, and it takes the page number and size from the activity too.
 * showFriends creates the adapter from the first non-empty page and appends later pages. pageNo is
 * increased only when items arrive, so the next run asks for the following page.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.contact.adapter.NearFriAdapter;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.Collection;
import java.util.List;

class NearFriendLoadTask extends AsyncTask {
    final NearFriendActivity activity;

    NearFriendLoadTask(NearFriendActivity nearFriendActivity) {
        activity = nearFriendActivity;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadNearFriends((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showFriends((ResponseHolder)result);
    }

    protected ResponseHolder<List<NearbyUser>> loadNearFriends(String param[])
    {
        ResponseHolder holder = new ResponseHolder();
        // Without a network connection no request is made and code "-1" is returned. showFriends
        // acts only on "000", so in that case it just dismisses the dialog.
        if (!HttpUtil.isNetworkConnected(activity))
            holder.code = "-1";
        else
            try
            {
                // getValues must return longitude at index 0 and latitude at index 1. The incoming
                // params are discarded and replaced by these values.
                param = activity.mLocationClient.getValues(1000);
                activity.mLongitude = param[0];
                activity.mLatitude = param[1];
                holder = ApiRequests.fetchNearPeople(activity.mLongitude, activity.mLatitude, activity.pageNo, activity.pageSize, true);
            }
            catch (Exception exception)
            {
                holder.code = "9999";
                exception.printStackTrace();
            }
        return holder;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showProgressDialog("\u52A0\u8F7D\u4E2D", null);
        super.onPreExecute();
    }

    protected void showFriends(ResponseHolder<List<NearbyUser>> result)
    {
        try
        {
            activity.dismissProgressDialog();
            if ("000".equals(result.code))
            {
                // An empty or null page on the first request shows empty_view and hides the list.
                // On a later page it shows a toast and turns pull-to-load off.
                if (result.data == null || result.data.size() < 1)
                {
                    if (activity.pageNo == 1)
                    {
                        activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                        activity.mListView.setVisibility(View.GONE);
                    } else{
                        ToastUtils.showToast("\u6CA1\u6709\u66F4\u591A\u4E86");
                        activity.mListView.setPullLoadEnable(false);
                    }
                } else
                {
                    // Example: page 1 with 20 users creates the adapter and sets pageNo to 2; page
                    // 2 with 20 users is appended with addItems, the list is notified, and pageNo
                    // becomes 3. An empty page 3 then shows the toast and pageNo stays 3.
                    if (activity.friAdapter == null)
                    {
                        activity.friAdapter = new NearFriAdapter(activity, (List)result.data);
                        activity.mListView.setAdapter(activity.friAdapter);
                    } else
                    {
                        activity.friAdapter.addItems((Collection)result.data);
                        activity.friAdapter.notifyDataSetChanged();
                    }
                    activity.pageNo++;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled()
    {
        // After cancel, onPostExecute does not run, so the dialog is dismissed here.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
