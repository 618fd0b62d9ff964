/*
 * Fetches one page of RobbedUser entries using the fragment's pageNo and pageSize, then fills the
 * fragment's adapter and list view. A progress dialog is shown only for page 1, but it is
 * dismissed on every page. Page 1 replaces the adapter's items and sets the adapter on the list,
 * and later pages append. pageNo advances after every "000" response, including one with no items.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RobbedListLoadTask extends AsyncTask
{

    final RobedByMeFragment fragment;

    RobbedListLoadTask(RobedByMeFragment robedByMeFragment)
    {
        fragment = robedByMeFragment;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadRobbedUsers((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showRobbedUsers((ResponseHolder)result);
    }

    protected ResponseHolder<List<RobbedUser>> loadRobbedUsers(String param[])
    {
        ResponseHolder holder;
        try
        {
            holder = ApiRequests.getRobbedMeList(fragment.pageNo, fragment.pageSize);
        }
        catch (Exception exception)
        {
            // An exception becomes code "9999", which showRobbedUsers skips, so pageNo is not
            // advanced.
            holder = new ResponseHolder();
            holder.code = "9999";
            exception.printStackTrace();
        }
        return holder;
    }

    @Override
    protected void onPreExecute()
    {
        if (fragment.pageNo == 1)
        {
            fragment.showProgressDialog("", null);
        }
        super.onPreExecute();
    }

    protected void showRobbedUsers(ResponseHolder result)
    {
        try
        {

            fragment.dismissProgressDialog();
            if ("000".equals(result.code))
            {
                if (fragment.pageNo == 1)
                {
                    // Setting the adapter again on page 1 makes the list rebuild from the new
                    // items. Later pages only append through addItems.
                    fragment.adapter.setItems((ArrayList)result.data);
                    fragment.listView.setAdapter(fragment.adapter);
                }
                else
                {
                    fragment.adapter.addItems((Collection)result.data);
                }
                // Example: a "000" answer for page 1 sets pageNo to 2. A failed answer leaves it
                // at 1, so the next run requests page 1 again.
                fragment.pageNo = 1 + fragment.pageNo;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
