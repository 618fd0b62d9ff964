/*
 * Adapts the attributes of a ChatImgTxtReceive's message to the PushAction interface, mostly as
 * direct attribute reads with defaults.
 */
package com.cyvirix.chat.ui;

import com.easemob.exceptions.EaseMobException;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushAction;

import java.util.Map;

class ReceiveImgTxtParams implements PushAction {

    final ChatImgTxtReceive owner;

    ReceiveImgTxtParams(ChatImgTxtReceive receive) {
        owner = receive;
    }

    /**
     * When "isclick" is true, the wap_url is passed through AppUtils.appendQueryString and
     * "&assitUserId=" plus the current user id is appended. Otherwise the raw wap_url is returned.
     * If reading "isclick" throws, both catches fall through to the raw wap_url below.
     */
    @Override
    public String getWapUrl() {
        try {
            if (owner.message.getBooleanAttribute("isclick")) {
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
        // Unlike the other getters, this one defaults to null rather than an empty string.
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
