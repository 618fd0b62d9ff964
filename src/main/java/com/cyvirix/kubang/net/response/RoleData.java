/*
 * Turns the integer roleValue into a GroupRole through GroupRole.valueOf.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupRole;

public class RoleData {
    int roleValue;

    public GroupRole toRole() {
        return GroupRole.valueOf(roleValue);
    }
}
