/*
 * Sends a reward for the shown rice record in the background and reflects it across the screen on
 * success. onPreExecute logs an analytics event and shows the progress dialog, and requestReward
 * calls claimVirtualGameReward. On code "000", showRewardResult shows the message, adds the amount
 * to the header, inserts a local comment, sends a chat message to the owner and broadcasts
 * "ricelist_refreshitem". Other codes go to handleApiError with a RewardCallback.
 */
package com.cyvirix.choufan.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

class RewardTask extends AsyncTask
{

    final RiceInfoActivity activity;
    final boolean autoRefresh;

    RewardTask(RiceInfoActivity riceinfoactivity, boolean autoRefresh)
    {
        super();
        activity = riceinfoactivity;
        this.autoRefresh = autoRefresh;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return requestReward((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showRewardResult((ResponseHolder)result);
    }

    protected ResponseHolder<JSONObject> requestReward(String params[])
    {
        ResponseHolder<JSONObject> responseholder = new ResponseHolder<>();
        JSONObject jsonobject;
        try
        {
            // The autoRefresh flag from the constructor is sent with the owner's user_id and
            // game_id; RewardCallback makes a new task with true.
            jsonobject = ApiRequests.claimVirtualGameReward(activity.mRiceInfoBean.user_id, activity.mRiceInfoBean.game_id, autoRefresh, null);
            responseholder.code = jsonobject.optString("code");
            responseholder.message = jsonobject.optString("msg");
            // Only the nested "data" object is kept, so if it is missing data stays null and the
            // success path shows just the dialog.
            responseholder.data = jsonobject.optJSONObject("data");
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
        HashMap hashmap = new HashMap();
        // The event is tagged with where the reward came from, so this screen can be told apart
        // from other places that send rewards.
        hashmap.put("rewardplace", "riceInfoActivity");
        AnalyticsHelper.recordEventWithParams(activity, "dashang", hashmap);
        super.onPreExecute();
    }

    protected void showRewardResult(ResponseHolder<JSONObject> responseholder)
    {
        try
        {
            activity.dismissProgressDialog();
            if ("000".equals(responseholder.code))
            {
                activity.showSimpleDialog(null, responseholder.message);
                if (responseholder.data != null)
                {
                    int giveAmt = responseholder.data.optInt("giveAmt");
                    activity.riceHeadView.addAmount(giveAmt);
                    // This inner try means a failure building the local comment does not stop the
                    // chat message or the broadcast below.
                    try
                    {
                        // Show the reward at the top of the comment list right away
                        RiceComment ricecomment = new RiceComment();
                        UserInfo userinfo = AppPrefs.loadUser();
                        ricecomment.user_id = userinfo.getUserId();
                        ricecomment.name = userinfo.getName();
                        ricecomment.icon = userinfo.getIcon();
                        // The text joins a fixed prefix, the amount formatted by AmountFormatter
                        // and a unit suffix.
                        ricecomment.content = (new StringBuilder("打赏")).append(AmountFormatter.format(giveAmt)).append("元").toString();
                        ricecomment.type = 1;
                        // The time uses the device's default time zone and this exact pattern,
                        // which the adapter receives as plain text.
                        ricecomment.post_time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
                        ricecomment.is_reply = 0;
                        // The comment is added at position 0 only when the comment adapter exists;
                        // owners viewing nearby users have none.
                        if (activity.sysCommentAdapter != null)
                            activity.sysCommentAdapter.addComment(ricecomment, 0, true);
                    }
                    catch (Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                    JSONObject begRes = responseholder.data.optJSONObject("begRes");
                    // With no "begRes" in the reply, a fixed default text is sent instead.
                    String begMsg = begRes != null ? begRes.optString("msg") : "赏你了";
                    EMMessage emmessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    TextMessageBody textmessagebody = new TextMessageBody(begMsg);
                    emmessage.setAttribute("msg_type", ChatMsgType.MSGTYPE_DASHANG.toInt());
                    emmessage.addBody(textmessagebody);
                    // The recipient is the record owner's chat id, taken from the bean rather than
                    // from the reply.
                    emmessage.setReceipt(activity.mRiceInfoBean.hx_user_id);
                    if (NetUtils.hasNetwork(activity))
                        emmessage.status = EMMessage.Status.CREATE;
                    else
                        emmessage.status = EMMessage.Status.FAIL;
                    try
                    {
                        EMChatManager.getInstance().sendMessage(emmessage, null);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    // Same action and extras as in LoadRiceInfoTask, so the receiver treats a
                    // reward and a reloaded gain alike.
                    Intent intent = new Intent("ricelist_refreshitem");
                    intent.putExtra("giveAmt", giveAmt);
                    intent.putExtra("gameId", activity.mRiceInfoBean.game_id);
                    activity.sendBroadcast(intent);
                }
            } else
            {
                AppUtils.handleApiError(activity, responseholder.code, responseholder.message, new RewardCallback(this));
            }
        }
        catch (Exception exception2)
        {
            exception2.printStackTrace();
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
