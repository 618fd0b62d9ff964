package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupMember2;

import java.util.List;

/**
 * Both data and list hold members; which one is filled depends on the key the reply uses.
 */
public class GroupListResponse extends BaseResponse {
    List<GroupMember2> data;
    List<GroupMember2> list;

    public List<GroupMember2> getData() {
        return data;
    }

    public List<GroupMember2> getList() {
        return list;
    }
}
