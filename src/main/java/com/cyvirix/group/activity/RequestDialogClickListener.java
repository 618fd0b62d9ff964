/*
 * Routes clicks in the dialog opened for one join request. Each of the three action buttons calls
 * requestCallBackUrl with its own action number, 1, 2 or 3, and then closes the dialog, while the
 * dialog root and the cancel text only close it; other ids are ignored.
 */
package com.cyvirix.group.activity;

import android.app.Dialog;
import android.view.View;

import com.cyvirix.group.model.GroupJoinRequest;

class RequestDialogClickListener implements View.OnClickListener {
    final GroupRequestListActivity activity;
    final GroupJoinRequest request;
    final Dialog dialog;

    RequestDialogClickListener(GroupRequestListActivity activity, GroupJoinRequest request, Dialog dialog) {
        this.activity = activity;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.dialog_assist_tv_notagree:
                    activity.requestCallBackUrl(request, 1);
                    dialog.dismiss();
                    break;
                case R.id.dialog_assist_tv_delete:
                    activity.requestCallBackUrl(request, 2);
                    dialog.dismiss();
                    break;
                case R.id.dialog_assist_tv_backgroundmsg:
                    activity.requestCallBackUrl(request, 3);
                    dialog.dismiss();
                    break;
                case R.id.dialog_root:
                case R.id.dialog_tv_cancel:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
