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

/**
 * Loads a rice entry in two steps so the header can be drawn before the slower list request
 * finishes.
 */
class LoadRiceInfoTask extends AsyncTask
{

    final RiceInfoActivity activity;
    final String riceId;

    LoadRiceInfoTask(RiceInfoActivity riceinfoactivity, String s)
    {
        super();
        activity = riceinfoactivity;
        riceId = s;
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
    protected Object loadRiceInfo(String as[])
    {
        ResponseHolder responseholder = new ResponseHolder();
        try
        {
            responseholder = ApiRequests.fetchCurrentGame(riceId);
        }
        catch (Exception exception)
        {
            responseholder.code = "9999";
            exception.printStackTrace();
        }
        // publishProgress is delivered before onPostExecute, so mRiceInfoBean is updated before
        // onPostExecute reads its status.
        publishProgress(new ResponseHolder[] {
            responseholder
        });
        try
        {
            // If the entry failed, null is returned and onPostExecute only dismisses the progress
            // dialog.
            if ("000".equals(responseholder.code))
            {
                RiceBegRecord ricebeglist = (RiceBegRecord)responseholder.data;
                int i;
                if (ricebeglist != null)
                    i = ricebeglist.status;
                else
                    i = 0;
                // isMine only grows: once true it stays true even if the user ids differ.
                if (ricebeglist != null && !TextUtils.isEmpty(ricebeglist.user_id))
                    activity.isMine = activity.isMine || ricebeglist.user_id.equals(AppPrefs.getUserId());
                if (i == 1)
                {
                    // An owner of an active entry (status 1) gets nearby users to ask; everyone
                    // else gets the first page of 10 comments.
                    if (activity.isMine)
                        return ApiRequests.getRaiseAroundUsersWithNearby(ricebeglist.provider_id, ricebeglist.game_id);
                    // Paging restarts at 1; onPostExecute moves it to 2 once this page is shown.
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
        return null;
    }

    protected void applyRiceInfo(ResponseHolder aresponseholder[])
    {
        try
        {
            ResponseHolder responseholder = aresponseholder[0];
            if (responseholder != null && "000".equals(responseholder.code))
            {
                int i = 0;
                RiceBegRecord ricebegrecord = (RiceBegRecord)responseholder.data;
                if (ricebegrecord != null)
                {
                    // The increase since the last load, e.g. 30 before and 45 now gives 15. The
                    // first load has no previous bean, so it stays 0.
                    if (activity.mRiceInfoBean != null)
                        i = ricebegrecord.current_amt - activity.mRiceInfoBean.current_amt;
                    activity.mRiceInfoBean = ricebegrecord;
                    activity.riceHeadView.setRiceInfo(activity.mRiceInfoBean);
                    boolean flag;
                    // Exchange is allowed once the goal is reached, e.g. 100 of a max_amt of 100.
                    if (activity.mRiceInfoBean.current_amt >= activity.mRiceInfoBean.max_amt)
                        flag = true;
                    else
                        flag = false;
                    activity.canexchange = flag;
                    activity.setIsMineMode(activity.isMine);
                    // Only increases are broadcast; an unchanged or lower amount sends nothing.
                    if (i > 0)
                    {
                        Intent intent = new Intent("ricelist_refreshitem");
                        intent.putExtra("giveAmt", i);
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
        super.onProgressUpdate(aresponseholder);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        Object obj1 = obj;
        try
        {
            activity.dismissProgressDialog();
            if (obj1 != null)
            {
                // Anything that is not a ResponseHolder is ignored.
                boolean flag = obj1 instanceof ResponseHolder;
                if (flag)
                {
                    ResponseHolder responseholder = (ResponseHolder)obj1;
                    if ("000".equals(responseholder.code))
                    {
                        if (activity.mRiceInfoBean != null && activity.mRiceInfoBean.status == 1)
                        {
                            // The bottom bar is enabled only for an active entry.
                            activity.canBottomBar = true;
                            if (activity.isMine)
                            {
                                List list1 = (List)responseholder.data;
                                activity.nearPeopleAdapter = new RiceListAdapter(activity, activity, list1);
                                activity.mListView.setAdapter(activity.nearPeopleAdapter);
                                activity.riceHeadView.setTabLabels("找人打赏", "评论", true);
                            } else
                            {
                                List list2 = (List)responseholder.data;
                                activity.sysCommentAdapter = new RiceCommentAdapter(activity, list2);
                                activity.mListView.setAdapter(activity.sysCommentAdapter);
                                // Page 1 is now shown, so the next load-more asks for page 2.
                                activity.sysCommentPageNo = 2;
                                activity.riceHeadView.setTabLabels("打赏的人", "评论", true);
                            }
                        } else
                        {
                            activity.canBottomBar = false;
                            List list = (List)responseholder.data;
                            activity.sysCommentAdapter = new RiceCommentAdapter(activity, list);
                            activity.mListView.setAdapter(activity.sysCommentAdapter);
                            activity.sysCommentPageNo = 2;
                            activity.riceHeadView.setTabLabels("打赏的人", "评论", true);
                        }
                        // A non-empty popurl opens the share dialog after the list is set.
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
        super.onPostExecute(obj1);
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
        // Dismissed here because onPostExecute does not run after cancellation.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
