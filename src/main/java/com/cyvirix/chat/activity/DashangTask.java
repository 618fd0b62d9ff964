/*
 * Claims a reward for a group member in the background and, on success, sends that member a reward
 * text message. onPreExecute shows a progress dialog and records a "dashang" analytics event with
 * place groupOnLine. doInBackground posts the claim together with the group's hxId. onPostExecute
 * dismisses the dialog, then either sends the message or passes the error to AppUtils with a
 * RewardCallback that can start the claim again through the activity.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DashangTask extends AsyncTask {
    DashangTask(ChatActivity activity, GroupMember member, boolean flag) {
        this.activity = activity;
        group = member;
        sendFlag = flag;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchReward((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleReward((ResponseHolder<JSONObject>) result);
    }

    protected ResponseHolder<JSONObject> fetchReward(String... strings) {
        // The raw JSON reply is unpacked into a ResponseHolder: code comes from "code", message
        // from "msg" and data from the "data" object.
        ResponseHolder<JSONObject> resp = new ResponseHolder<JSONObject>();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("groupHxId", activity.hxId);
            JSONObject json = ApiRequests.claimVirtualGameReward(group.userid, null, sendFlag, params);
            resp.code = json.optString("code");
            resp.message = json.optString("msg");
            resp.data = json.optJSONObject("data");
        } catch (Exception e) {
            // Any exception becomes code 9999. That code is not "000", so handleReward takes the
            // error path.
            resp.code = "9999";// 程序内部发生异常
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("", null);
        HashMap<String, String> _umengMap = new HashMap<String, String>();
        _umengMap.put("rewardplace", "groupOnLine");
        AnalyticsHelper.recordEventWithParams(activity, "dashang", _umengMap);
        super.onPreExecute();
    }

    protected void handleReward(ResponseHolder<JSONObject> response) {
        try{

            activity.dismissProgressDialog();

            if ("000".equals(response.code)) {
                // On success with no data object, nothing is sent.
                if (response.data != null) {
                    JSONObject begRes = response.data.optJSONObject("begRes");
                    // The text is begRes.msg from the reply when begRes exists; otherwise the
                    // fixed default text is used.
                    String text = begRes != null ? begRes.optString("msg") : "赏你了";
                    EMMessage emmessage = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
                    com.easemob.chat.TextMessageBody textmessagebody = new TextMessageBody(text);
                    // The msg_type attribute tags the text as a dashang message, so it can be told
                    // apart from ordinary text.
                    emmessage.setAttribute("msg_type", ChatMsgType.MSGTYPE_DASHANG.toInt());
                    emmessage.addBody(textmessagebody);
                    // The receiver is the member's Easemob id, so the message goes to that member
                    // and not to the group.
                    emmessage.setReceipt(group.userhxid);
                    // With no network, the message is marked FAIL before it is handed to the chat
                    // manager; otherwise it starts as CREATE.
                    if (NetUtils.hasNetwork(activity))
                        emmessage.status = EMMessage.Status.CREATE;
                    else
                        emmessage.status = EMMessage.Status.FAIL;
                    try {
                        EMChatManager.getInstance().sendMessage(emmessage, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // If the handler invokes RewardCallback, startReward runs again for the same
                // member with true, which can trigger another claim.
                AppUtils.handleApiError(activity, response.code, response.message, new RewardCallback(this));
            }
        }catch(Exception _ex)
        {
            _ex.printStackTrace();
        }
        super.onPostExecute(response);
    }

    final ChatActivity activity;
    final GroupMember group;
    final boolean sendFlag;
}
