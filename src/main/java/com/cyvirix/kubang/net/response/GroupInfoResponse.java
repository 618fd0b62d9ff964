/*
 * Reply that carries one GroupSummary under data, returned without any checks.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupSummary;

public class GroupInfoResponse extends BaseResponse {
    private GroupSummary data;

    public GroupSummary getData() {
        return data;
    }
}
