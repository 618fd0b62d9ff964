package com.cyvirix.group.model;

/**
 * Pairs a GroupMember with a free-text note; both start null.
 */
public class GroupMemberEntry {
    private String note;
    private GroupMember member;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setMember(GroupMember member) {
        this.member = member;
    }

    public GroupMember getMember() {
        return member;
    }
}
