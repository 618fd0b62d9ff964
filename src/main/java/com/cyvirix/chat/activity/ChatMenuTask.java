/*
 * Loads the server's data for one dynamic chat-menu module in the background and acts on it.
 * onPreExecute shows a progress dialog. doInBackground queries the module for the current private
 * or group chat. onPostExecute dismisses the dialog and handles the reply. A reply of type "send"
 * becomes a message sent through the activity's Commendsend with a wap_url extension. Any other
 * type with a non-empty url opens PushCampaignCenterActivity on that url. Both branches build the
 * same query from chat type, title, content, icon, hxId and the server's ext entries, and codes
 * other than "000" go to the AppUtils error handler.
 */
package com.cyvirix.chat.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.ChatMenudata;
import com.cyvirix.kubang.bean.ExtEntity;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

class ChatMenuTask extends AsyncTask {
    ChatMenuTask(ChatActivity activity, DynamicModules dynamicModules) {
        this.activity = activity;
        module = dynamicModules;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // fetchMenu does not use its arguments; the request depends only on the activity's chat
        // state and on the module.
        return fetchMenu((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleMenu((ResponseHolder<ChatMenudata>) result);
    }

    protected ResponseHolder<ChatMenudata> fetchMenu(String... params) {
        ResponseHolder<ChatMenudata> resp;
        try {
            // Private chats are queried by the friend's user id and group chats by the activity's
            // hxId; both requests carry the module id.
            if (activity.chatType == ChatType.Chat)
                resp = ApiRequests.getDynamicMenuModuleInfo(activity.chatType, activity.mFriendUserInfo.getUserId(), module.getModuleId());
            else
                resp = ApiRequests.getDynamicMenuModuleInfo(activity.chatType, activity.hxId, module.getModuleId());
        } catch (Exception e) {
            // Any failure yields an empty ResponseHolder rather than an exception, so handleMenu
            // still runs and can close the progress dialog.
            resp = new ResponseHolder<ChatMenudata>();
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    protected void onPreExecute() {
        // The dialog shown here is dismissed at the start of handleMenu.
        activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleMenu(ResponseHolder<ChatMenudata> responseholder) {
        try {
            LogUtils.logWithTag("ChatActivity", String.valueOf(responseholder.data));
            activity.dismissProgressDialog();
            // Only the code "000" counts as success. Within it, data of type "send" posts a
            // message into the chat, and every other type opens a web page.
            if ("000".equals(responseholder.code)) {
                if (responseholder.data.getType().equals("send")) {
                    HashMap<String, String> ext = new HashMap<String, String>();
                    Map<String, String> param = new HashMap<String, String>();
                    // ChatType.Chat maps to privateChat; every other chat type is reported as
                    // groupChat.
                    param.put("chatType", activity.chatType == ChatType.Chat ? "privateChat" : "groupChat");
                    param.put("title", responseholder.data.getTitle());
                    param.put("content", responseholder.data.getContent());
                    param.put("icon", responseholder.data.getImageUrl());
                    param.put("hxId", activity.hxId);
                    // Server-supplied ext entries are put after the base keys, so an ext key such
                    // as title overwrites the value set above.
                    Map<String, String> ext_map = StringUtils.jsonToMap(responseholder.data.ext.toString());
                    if (ext_map != null && ext_map.size() > 0) {
                        for (Map.Entry<String, String> entry : ext_map.entrySet())
                            param.put(entry.getKey(), entry.getValue());
                    }
                    String query = AppUtils.buildPlainQuery(param);
                    // wap_url is the data url with the built query appended after a '?'. It
                    // travels in the ext map handed to Commendsend.
                    ext.put("wap_url", responseholder.data.getUrl() + "?" + query);

                    // The message's function type and msg type come from the data's sub-object
                    // parsed as ExtEntity. A failure while sending is logged and swallowed so that
                    // the task still completes.
                    ExtEntity extEntity = responseholder.data.paseSubData(ExtEntity.class);
                    try {
                        activity.Commendsend(responseholder.data.getContent(), responseholder.data.getImageUrl(),
                                responseholder.data.getTitle(), extEntity.getFunction_type(), extEntity.getMsg_type(), ext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String url = responseholder.data.getUrl();
                    // A non-send item with a null or empty url does nothing beyond dismissing the
                    // dialog.
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(activity, PushCampaignCenterActivity.class);
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("chatType", activity.chatType == ChatType.Chat ? "privateChat" : "groupChat");
                        param.put("title", responseholder.data.getTitle());
                        param.put("content", responseholder.data.getContent());
                        param.put("icon", responseholder.data.getImageUrl());
                        param.put("hxId", activity.hxId);
                        Map<String, String> map = StringUtils.jsonToMap(responseholder.data.ext.toString());
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, String> entry : map.entrySet())
                                param.put(entry.getKey(), entry.getValue());
                        }

                        // The page receives the same query as the send branch, passed in the
                        // page_url extra.
                        intent.putExtra("page_url", url + "?" + AppUtils.buildPlainQuery(param));
                        activity.startActivity(intent);
                    }
                }
            } else {
                // Errors go to AppUtils with no retry callback, unlike DashangTask, which passes
                // one.
                AppUtils.handleApiErrorNoCallback(activity, responseholder.code, responseholder.message);
            }
        }catch(Exception _ex)
        {
            // Any exception during handling, such as a missing data field, is logged and swallowed
            // so that it cannot escape onPostExecute.
            _ex.printStackTrace();
        }
        super.onPostExecute(responseholder);
    }

    final ChatActivity activity;
    final DynamicModules module;
}
