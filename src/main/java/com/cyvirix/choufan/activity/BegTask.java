package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Asks another user to give to a rice entry, marks the selected option row as waiting, and
 * notifies that user by chat when the server names them.
 */
class BegTask extends AsyncTask
{

    final RiceInfoActivity activity;
    final String gameId;
    final boolean withFlag;
    final String userId;

    BegTask(RiceInfoActivity riceinfoactivity, String s, String s1, boolean flag)
    {
        super();
        activity = riceinfoactivity;
        userId = s;
        gameId = s1;
        withFlag = flag;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return requestBeg((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showBegResult((ResponseHolder)result);
    }

    protected ResponseHolder<JSONObject> requestBeg(String as[])
    {
        ResponseHolder<JSONObject> responseholder;
        try
        {
            JSONObject jsonobject = ApiRequests.begFriend(userId, gameId, withFlag);
            responseholder = new ResponseHolder<>();
            responseholder.code = jsonobject.optString("code");
            responseholder.message = jsonobject.optString("msg");
            responseholder.data = jsonobject;
        }
        catch (Exception exception)
        {
            // No error code is assigned here, unlike the other tasks that use "9999".
            responseholder = new ResponseHolder<>();
            exception.printStackTrace();
        }
        return responseholder;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void showBegResult(ResponseHolder<JSONObject> responseholder)
    {
        ResponseHolder<JSONObject> responseholder1 = responseholder;
        try
        {
            activity.dismissProgressDialog();
            String s = responseholder.code;
            String s1 = responseholder.message;
            if ("000".equals(s))
            {
                JSONObject jsonobject;
                JSONObject jsonobject1;
                String s2;
                String s3;
                EMMessage emmessage;
                TextMessageBody textmessagebody;
                // The option row is redrawn only when one is selected; the toast and chat message
                // do not depend on it.
                if (activity.currentOptionItemView != null)
                {
                    activity.currentOptionData.status = 1;
                    activity.currentOptionData.showText = "\u5F85\u6253\u8D4F";
                    activity.currentOptionItemView.bindRiceData(activity.currentOptionData);
                }
                jsonobject = responseholder1.data.optJSONObject("data");
                if (jsonobject != null)
                {
                    jsonobject1 = jsonobject.optJSONObject("begRes");
                    if (jsonobject1 != null)
                    {
                        s2 = jsonobject1.optString("give_user_hxid");
                        s3 = jsonobject1.optString("msg");
                        // The chat message needs both a text and a receiver id; if either is
                        // empty, nothing is sent.
                        if (!TextUtils.isEmpty(s3) && !TextUtils.isEmpty(s2))
                        {
                            // Notify the asked user through a chat message
                            emmessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            textmessagebody = new TextMessageBody(s3);
                            emmessage.addBody(textmessagebody);
                            emmessage.setReceipt(s2);
                            emmessage.setAttribute("msg_type", ChatMsgType.MSGTYPE_BEG.toInt());
                            // Offline, the message is marked FAIL but still passed to the chat
                            // manager.
                            if (NetUtils.hasNetwork(activity))
                                emmessage.status = EMMessage.Status.CREATE;
                            else
                                emmessage.status = EMMessage.Status.FAIL;
                            try
                            {
                                EMChatManager.getInstance().sendMessage(emmessage, null);
                            }
                            catch (Exception exception1)
                            {
                                exception1.printStackTrace();
                            }
                        }
                    }
                }
                // The server message is shown only when it is non-empty.
                if (!TextUtils.isEmpty(s1))
                    ToastUtils.show(s1);
            } else
            {
                // On error the callback repeats the request for the same user and game with the
                // flag set to true.
                AppUtils.handleApiError(activity, responseholder1.code, responseholder1.message, new BegCallback(this));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(responseholder1);
    }
}
