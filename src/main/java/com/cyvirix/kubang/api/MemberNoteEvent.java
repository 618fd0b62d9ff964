/*
 * Carries a member's hxId, note name and group role in public fields, all null after construction.
 */
package com.cyvirix.kubang.api;

import com.cyvirix.group.model.GroupRole;

public class MemberNoteEvent {

    @SuppressWarnings("unused")
    public String hxId;
    @SuppressWarnings("unused")
    public String noteName;
    @SuppressWarnings("unused")
    public GroupRole role;
    public MemberNoteEvent(){

    }

}
