package com.cyvirix.group.model;

/**
 * Pairs a GroupMember2 with a free-text note; both start null.
 */
public class GroupMemberEntry {
    private String note;
    private GroupMember2 member;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setMember(GroupMember2 member) {
        this.member = member;
    }

    public GroupMember2 getMember() {
        return member;
    }
}
