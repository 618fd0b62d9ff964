package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupInfo2;

/**
 * Carries the group details under data; it stays null when the reply omits it.
 */
public class GroupInfoResponse extends BaseResponse {
    private GroupInfo2 data;

    public GroupInfo2 getData() {
        return data;
    }
}
