package com.cyvirix.group.model;

import com.cyvirix.weibo.model2.Moment;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the group page (groupDetail), parsed whole by Gson: code/msg, the group's own fields
 * under the keys GroupSummary uses, the viewer's role as an id 0-3, the members shown and one page
 * of the group's moments.
 */
public class GroupInfo implements Serializable {
    private String code;
    private String msg;
    private String name;
    private String icon;
    private String description;
    private String tags;
    private String groupid;
    private String grouphxid;
    private int currentmember;
    private int role;
    private List<GroupMember> groupMemberList;
    private List<Moment> groupMomentList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getGroupId() {
        return groupid;
    }

    public String getGroupHxId() {
        return grouphxid;
    }

    public int getCurrentMember() {
        return currentmember;
    }

    /** Null for an id outside 0-3. */
    public GroupRole getRole() {
        return GroupRole.valueOf(role);
    }

    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public List<Moment> getGroupMomentList() {
        return groupMomentList;
    }
}
