/*
 * Demotes one manager by setting their group role to MEMBER in the background. On success it drops
 * them from the manager list, decrements the activity's currentManager count, which is kept as a
 * decimal string, and either updates the count header or removes it.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import org.json.JSONObject;

class RemoveManagerTask extends AsyncTask<String, String, ResponseHolder<JSONObject>> {
    final ManagerListAdapter adapter;
    final GroupMember member;

    RemoveManagerTask(ManagerListAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    protected ResponseHolder<JSONObject> removeManager(String... params) {
        ResponseHolder<JSONObject> result;
        try {
            // Both the member's user id and hx id are sent, along with the activity's group id.
            result = ApiRequests.setGroupRole(this.adapter.activity.groupHxId, this.member.userid, this.member.userhxid, GroupRole.MEMBER);
        } catch (Exception e) {
            // An exception yields an empty holder, so the handler takes the error branch and the
            // list is left unchanged.
            result = new ResponseHolder<JSONObject>();
            e.printStackTrace();
        }
        return result;
    }

    protected ResponseHolder<JSONObject> doInBackground(String... params) {
        return removeManager(params);
    }

    protected void onPreExecute() {
        this.adapter.activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleRemoveResult(ResponseHolder<JSONObject> result) {
        this.adapter.activity.dismissProgressDialog();
        try {
            if ("000".equals(result.code)) {
                this.adapter.removeItem(this.member);
                GroupMangerListActivity groupMangerListActivity = this.adapter.activity;
                ManagerListAdapter managerListAdapter = this.adapter;
                // A non-numeric currentManager throws here. That exception is caught below after
                // the item has already been removed from the list.
                String newCount = String.valueOf(Integer.valueOf(this.adapter.activity.currentManager).intValue() - 1);
                // Both assignments write the same field of the same activity, since both locals
                // hold adapter.activity.
                managerListAdapter.activity.currentManager = newCount;
                groupMangerListActivity.currentManager = newCount;
                // The header stays only while count minus one is above zero. For example, "3"
                // becomes "2", 2-1=1, and the header reads "管理员 (2/max)"; "2" becomes "1", 1-1=0,
                // and the header is removed.
                if (Integer.valueOf(this.adapter.activity.currentManager).intValue() - 1 > 0) {
                    this.adapter.activity.headV.setText("管理员 (" + this.adapter.activity.currentManager + "/" + this.adapter.activity.maxManager + ")");
                } else {
                    this.adapter.activity.listView.removeHeaderView(this.adapter.activity.headV);
                }
                this.adapter.notifyDataSetChanged();
            } else {
                AppUtils.handleApiErrorNoCallback(this.adapter.activity, result.code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    protected void onPostExecute(ResponseHolder<JSONObject> result) {
        handleRemoveResult(result);
    }
}
