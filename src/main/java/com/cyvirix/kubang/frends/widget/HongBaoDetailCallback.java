/*
 * Receives the HongBaoResponse and hands its data to the detail view's loadHongBaoDetail, together
 * with the chat type and key captured at construction.
 */
package com.cyvirix.kubang.frends.widget;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.HongBaoResponse;

/**
 * 拿到红包的具体信息后交给详情视图显示
 */
 class HongBaoDetailCallback extends ResultCallback<HongBaoResponse> {

    HongBaoDetailCallback(HongBaoDetailView holder, EMMessage.ChatType chatType, String key) {
        this.owner = holder;
        this.chatType = chatType;
        this.key = key;
    }

    @Override
    public void onSuccess(HongBaoResponse response) {
        // A null response or missing data is dropped, so the view stays as it was; errors are
        // ignored as well.
        if (response == null || response.getData() == null) {
            return;
        }
        owner.loadHongBaoDetail(response.getData(), chatType, key);
    }

    @Override
    public void onError(String errorMessage) {
    }

    final HongBaoDetailView owner;

    final EMMessage.ChatType chatType;

    final String key;
}
