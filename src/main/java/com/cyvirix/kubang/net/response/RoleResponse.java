/*
 * Returns the role held in data, or GroupRole.VISITOR when the reply carried no data.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.group.model.GroupRole;

public class RoleResponse extends BaseResponse {
    private RoleData data;

    public GroupRole getRole() {
        return data != null ? data.toRole() : GroupRole.VISITOR;
    }
}
