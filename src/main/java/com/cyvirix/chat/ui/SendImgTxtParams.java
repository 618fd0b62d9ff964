/*
 * Adapts the attributes of a ChatImgTxtSend's message to the PushAction interface; it mirrors the
 * receive-side adapter, with the same defaults for each attribute.
 */
package com.cyvirix.chat.ui;

import com.easemob.exceptions.EaseMobException;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushAction;

import java.util.HashMap;
import java.util.Map;

class SendImgTxtParams implements PushAction {

    final ChatImgTxtSend owner;

    SendImgTxtParams(ChatImgTxtSend send) {
        owner = send;
    }

    /**
     * When "isclick" is true, the wap_url goes through AppUtils.appendQueryString and gets
     * "&assitUserId=" plus the current user id. Otherwise, or if reading "isclick" throws, the raw
     * wap_url is returned. The map built in the first branch is not used to form the URL.
     */
    @Override
    public String getWapUrl() {
        try {
            if (owner.message.getBooleanAttribute("isclick")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId",owner.message.getStringAttribute("userId", ""));
                map.put("gameId",owner.message.getStringAttribute("gameId", ""));
                String wapurl = AppUtils.appendQueryString(owner.message.getStringAttribute("wap_url", null));
                wapurl += "&assitUserId=" + AppPrefs.getUserId();
                return wapurl;
            } else {
                return owner.message.getStringAttribute("wap_url", null);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return owner.message
                .getStringAttribute("wap_url", null);
    }

    @Override
    public String getUserId() {
        return owner.message.getStringAttribute("userId", "");
    }

    @Override
    public String getProviderId() {
        // Defaults to null where the other getters default to an empty string.
        return owner.message.getStringAttribute("providerid", null);
    }

    @Override
    public String getHxId() {
        return owner.message.getStringAttribute("hxId", "");
    }

    @Override
    public String getGameId() {
        return owner.message.getStringAttribute("gameId", "");
    }

    @Override
    public String getTopicId() {
        return owner.message.getStringAttribute("topicId", "");
    }

    @Override
    public Map getcommentID() {
        // No comment ids are provided for this message type.
        return null;
    }

    @Override
    public int getFunType() {
        // A missing function_type reads as 0.
        return owner.message.getIntAttribute("function_type",0);
    }
}
