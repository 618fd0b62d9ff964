/*
 * Handles the result of a role change request for aimUserId in the group groupHxId. On success the
 * new role is saved in GroupDao and in activity.aimRole, and on error the manager switch is set
 * back.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.BaseResponse;

class SetRoleCallback extends ResultCallback<BaseResponse> {
    final PersonInfoMoreActivity activity;
    final GroupRole role;
    final boolean opened;

    SetRoleCallback(PersonInfoMoreActivity activity, GroupRole role, boolean opened) {
        this.activity = activity;
        this.role = role;
        this.opened = opened;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        GroupDao.getInstance().setMemberRole(activity.groupHxId, activity.aimUserId, role);
        activity.aimRole = role;
    }

    @Override
    public void onError(String error) {
        // An error sets the switch to the opposite of opened: true closes it and false opens it.
        if (opened) {
            activity.manager.setOpened(false);
        } else {
            activity.manager.setOpened(true);
        }
    }
}
