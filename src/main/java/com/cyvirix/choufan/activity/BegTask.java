/*
 * Sends a beg request for one user and game off the main thread and applies the reply on the UI
 * thread. onPreExecute shows a progress dialog, doInBackground runs requestBeg, and onPostExecute
 * passes its ResponseHolder to showBegResult, which closes the dialog. On code "000" it marks the
 * activity's selected option row, sends a chat message to the asked user when the reply names one,
 * and toasts the server message. Any other code goes to AppUtils.handleApiError with a BegCallback
 * that can start the flow again.
 */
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

class BegTask extends AsyncTask
{

    final RiceInfoActivity activity;
    final String gameId;
    final boolean withFlag;
    final String userId;

    BegTask(RiceInfoActivity riceinfoactivity, String userId, String gameId, boolean withFlag)
    {
        super();
        activity = riceinfoactivity;
        this.userId = userId;
        this.gameId = gameId;
        this.withFlag = withFlag;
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

    /**
     * Code and msg are copied out, but the whole reply is kept as data, so showBegResult must look
     * up the nested "data" object itself. On any exception the new holder keeps a null code, which
     * fails the "000" check and takes the error path.
     */
    protected ResponseHolder<JSONObject> requestBeg(String params[])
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
        try
        {
            activity.dismissProgressDialog();
            String code = responseholder.code;
            String message = responseholder.message;
            if ("000".equals(code))
            {
                JSONObject data;
                JSONObject begRes;
                String hxId;
                String begMsg;
                EMMessage emmessage;
                TextMessageBody textmessagebody;
                // The row's data gets status 1 and a fixed label and is rebound, so the row shows
                // the pending state without reloading the list; nothing changes when no row view
                // is selected.
                if (activity.currentOptionItemView != null)
                {
                    activity.currentOptionData.status = 1;
                    activity.currentOptionData.showText = "\u5F85\u6253\u8D4F";
                    activity.currentOptionItemView.bindRiceData(activity.currentOptionData);
                }
                // The record of who was asked sits two levels down, under "data" then "begRes"; if
                // either object is missing, no chat message is sent but the toast still shows.
                data = responseholder.data.optJSONObject("data");
                if (data != null)
                {
                    begRes = data.optJSONObject("begRes");
                    if (begRes != null)
                    {
                        hxId = begRes.optString("give_user_hxid");
                        begMsg = begRes.optString("msg");
                        // The message needs both the text and the recipient's chat id; if either
                        // is empty, the send is skipped.
                        if (!TextUtils.isEmpty(begMsg) && !TextUtils.isEmpty(hxId))
                        {
                            // Notify the asked user through a chat message
                            emmessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            textmessagebody = new TextMessageBody(begMsg);
                            emmessage.addBody(textmessagebody);
                            emmessage.setReceipt(hxId);
                            emmessage.setAttribute("msg_type", ChatMsgType.MSGTYPE_BEG.toInt());
                            // The initial status follows current connectivity, so with no network
                            // the message is marked FAIL before it is handed to the chat manager.
                            if (NetUtils.hasNetwork(activity))
                                emmessage.status = EMMessage.Status.CREATE;
                            else
                                emmessage.status = EMMessage.Status.FAIL;
                            // A send failure is caught here so that the toast below still runs.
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
                if (!TextUtils.isEmpty(message))
                    ToastUtils.show(message);
            } else
            {
                // The BegCallback lets the error handler call startBegShop again with this task's
                // user and game ids.
                AppUtils.handleApiError(activity, responseholder.code, responseholder.message, new BegCallback(this));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(responseholder);
    }
}
