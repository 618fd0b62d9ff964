package com.cyvirix.group.model;

import com.cyvirix.kubang.net.response.BaseResponse;

import java.util.List;

/**
 * Reply of the group assistant list: the join requests of one page, and lastId, the id the next
 * page and the clear call start from.
 */
public class GroupAssistantListResponse extends BaseResponse {
    private String lastId;
    private List<GroupJoinRequest> data;

    public String getLastId() {
        return lastId;
    }

    public List<GroupJoinRequest> getData() {
        return data;
    }
}
