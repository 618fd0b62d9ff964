/*
 * Reply with two separate member lists, data and list; each getter returns its own field, and
 * either may be null.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupMember;

import java.util.List;

public class GroupListResponse extends BaseResponse {
    List<GroupMember> data;
    List<GroupMember> list;

    public List<GroupMember> getData() {
        return data;
    }

    public List<GroupMember> getList() {
        return list;
    }
}
