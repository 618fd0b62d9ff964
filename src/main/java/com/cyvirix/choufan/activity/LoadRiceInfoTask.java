/*
 * Loads a rice record and the list shown under it in one background run, in two stages.
 * loadRiceInfo fetches the record and publishes it, so applyRiceInfo updates the header on the UI
 * thread while a second request fetches either nearby users or the first page of comments.
 * onPostExecute then installs the matching adapter, tab labels and bottom-bar flag, and may show a
 * share dialog. Activity fields such as isMine and sysCommentPageNo are written both from the
 * worker thread and from the UI thread.
 */
package com.cyvirix.choufan.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceListAdapter;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class LoadRiceInfoTask extends AsyncTask
{

    final RiceInfoActivity activity;
    final String riceId;

    LoadRiceInfoTask(RiceInfoActivity riceinfoactivity, String riceId)
    {
        super();
        activity = riceinfoactivity;
        this.riceId = riceId;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadRiceInfo((String[])params);
    }

    @Override
    protected void onProgressUpdate(Object values[])
    {
        applyRiceInfo((ResponseHolder[])values);
    }

    // Publishes the rice info as progress, then loads the list shown below it
    protected Object loadRiceInfo(String params[])
    {
        ResponseHolder responseholder = new ResponseHolder();
        try
        {
            // The holder made above is there so that if this call throws, the catch can still set
            // "9999" on it and publish it.
            responseholder = ApiRequests.fetchCurrentGame(riceId);
        }
        catch (Exception exception)
        {
            responseholder.code = "9999";
            exception.printStackTrace();
        }
        // The record is published before the list request so the header can appear without
        // waiting; applyRiceInfo runs later on the UI thread.
        publishProgress(new ResponseHolder[] {
            responseholder
        });
        try
        {
            if ("000".equals(responseholder.code))
            {
                RiceBegRecord record = (RiceBegRecord)responseholder.data;
                int status;
                if (record != null)
                    status = record.status;
                else
                    status = 0;
                // The flag can only turn true here: once set, a record with another user_id does
                // not clear it.
                if (record != null && !TextUtils.isEmpty(record.user_id))
                    activity.isMine = activity.isMine || record.user_id.equals(AppPrefs.getUserId());
                // Only the owner of a status-1 record gets nearby users; everyone else gets page 1
                // of comments, 10 per page.
                if (status == 1)
                {
                    if (activity.isMine)
                        return ApiRequests.getRaiseAroundUsersWithNearby(record.provider_id, record.game_id);
                    activity.sysCommentPageNo = 1;
                    return ApiRequests.fetchGameComments(riceId, activity.sysCommentPageNo, 10, true);
                } else
                {
                    activity.sysCommentPageNo = 1;
                    return ApiRequests.fetchGameComments(riceId, activity.sysCommentPageNo, 10, true);
                }
            }
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
        // Null means the record call failed or threw, so onPostExecute only closes the dialog.
        return null;
    }

    protected void applyRiceInfo(ResponseHolder holders[])
    {
        try
        {
            ResponseHolder responseholder = holders[0];
            if (responseholder != null && "000".equals(responseholder.code))
            {
                int addedAmt = 0;
                RiceBegRecord ricebegrecord = (RiceBegRecord)responseholder.data;
                if (ricebegrecord != null)
                {
                    if (activity.mRiceInfoBean != null)
                        addedAmt = ricebegrecord.current_amt - activity.mRiceInfoBean.current_amt;
                    activity.mRiceInfoBean = ricebegrecord;
                    activity.riceHeadView.setRiceInfo(activity.mRiceInfoBean);
                    boolean reachedMax;
                    // Exchange is allowed once the current amount reaches the maximum, so 100 of
                    // 100 gives true and 99 gives false.
                    if (activity.mRiceInfoBean.current_amt >= activity.mRiceInfoBean.max_amt)
                        reachedMax = true;
                    else
                        reachedMax = false;
                    activity.canexchange = reachedMax;
                    activity.setIsMineMode(activity.isMine);
                    if (addedAmt > 0)
                    {
                        // The broadcast carries the gain and the game id, so a list holding this
                        // game can add the difference.
                        Intent intent = new Intent("ricelist_refreshitem");
                        intent.putExtra("giveAmt", addedAmt);
                        intent.putExtra("gameId", activity.mRiceInfoBean.game_id);
                        activity.sendBroadcast(intent);
                    }
                }
            } else
            {
                AppUtils.handleApiErrorNoCallback(activity, responseholder.code, responseholder.message);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onProgressUpdate(holders);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        try
        {
            activity.dismissProgressDialog();
            if (result != null)
            {
                // The result is the holder returned by one of the list requests, and its data is
                // cast to a List in every branch below.
                if (result instanceof ResponseHolder)
                {
                    ResponseHolder responseholder = (ResponseHolder)result;
                    if ("000".equals(responseholder.code))
                    {
                        // The choice here must match the branch taken in loadRiceInfo: a status-1
                        // owner got nearby users and everyone else got comments.
                        if (activity.mRiceInfoBean != null && activity.mRiceInfoBean.status == 1)
                        {
                            activity.canBottomBar = true;
                            if (activity.isMine)
                            {
                                List nearPeople = (List)responseholder.data;
                                activity.nearPeopleAdapter = new RiceListAdapter(activity, activity, nearPeople);
                                activity.mListView.setAdapter(activity.nearPeopleAdapter);
                                activity.riceHeadView.setTabLabels("找人打赏", "评论", true);
                            } else
                            {
                                List comments = (List)responseholder.data;
                                activity.sysCommentAdapter = new RiceCommentAdapter(activity, comments);
                                activity.mListView.setAdapter(activity.sysCommentAdapter);
                                // Page 1 is now on screen, so the next load-more asks for page 2.
                                activity.sysCommentPageNo = 2;
                                activity.riceHeadView.setTabLabels("打赏的人", "评论", true);
                            }
                        } else
                        {
                            activity.canBottomBar = false;
                            List comments = (List)responseholder.data;
                            activity.sysCommentAdapter = new RiceCommentAdapter(activity, comments);
                            activity.mListView.setAdapter(activity.sysCommentAdapter);
                            activity.sysCommentPageNo = 2;
                            activity.riceHeadView.setTabLabels("打赏的人", "评论", true);
                        }
                        // A non-empty popurl on the record triggers the share dialog once the list
                        // is in place.
                        if (activity.mRiceInfoBean != null && !TextUtils.isEmpty(activity.mRiceInfoBean.popurl))
                            activity.showCreateShareDialog(activity.mRiceInfoBean.popurl);
                    }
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
    protected void onPreExecute()
    {
        activity.showProgressDialog("", activity);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled()
    {
        // A cancelled task skips onPostExecute, so the progress dialog is closed here instead.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
